/*
 * Connects a task's callback to the scheduler's notifyResult, then hands the task over; a null
 * task or a shut-down scheduler is ignored, and the listener is never called.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.values.SValue;

public class FormulasHandler {
    private final FormulasScheduler formulasScheduler;

    public FormulasHandler(final FormulasScheduler formulasScheduler) {
        this.formulasScheduler = formulasScheduler;
    }

    public void execute(final BaseCalculationTask task, final CalculationFinishListener listener) {
        if (task == null) {
            return;
        }
        if (formulasScheduler.isShutdown()) {
            return;
        }
        // The callback is set before execute because a scheduler such as the current-thread one
        // runs the task immediately.
        task.setCallback((calculation, value, sessionId, index) -> formulasScheduler.notifyResult(listener, calculation, value, sessionId, index));
        formulasScheduler.execute(task);
    }
}
