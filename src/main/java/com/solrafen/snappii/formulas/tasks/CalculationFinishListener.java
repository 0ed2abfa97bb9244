/*
 * Listener notified with a calculation's final value, its session id and its index once that
 * calculation finishes.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.values.SValue;

public interface CalculationFinishListener {
    void onFinished(Calculation calculation, SValue value, String sessionId, Integer index);
}
