/*
 * Decides where tasks run and on which thread their results reach the listener, so FormulasHandler
 * works the same with inline or pooled execution.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.values.SValue;

public interface FormulasScheduler {
    void execute(BaseCalculationTask task);

    void notifyResult(final CalculationFinishListener listener, final Calculation calculation, final SValue value, final String sessionId, final Integer index);

    boolean isShutdown();
}
