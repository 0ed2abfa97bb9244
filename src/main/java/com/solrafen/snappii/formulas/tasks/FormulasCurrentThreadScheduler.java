/*
 * Runs each task synchronously on the calling thread and delivers its result directly on that same
 * thread; it never reports being shut down.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.values.SValue;

public class FormulasCurrentThreadScheduler implements FormulasScheduler {
    @Override
    public void execute(final BaseCalculationTask task) {
        task.run();
    }

    @Override
    public void notifyResult(final CalculationFinishListener listener, final Calculation calculation, final SValue value, final String sessionId, final Integer index) {
        listener.onFinished(calculation, value, sessionId, index);
    }

    @Override
    public boolean isShutdown() {
        return false;
    }
}
