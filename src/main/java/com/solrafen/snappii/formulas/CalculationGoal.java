/*
 * Purposes a calculation can serve; only computing a control's value is defined.
 */
package com.solrafen.snappii.formulas;

public enum CalculationGoal {
    VALUE
}
