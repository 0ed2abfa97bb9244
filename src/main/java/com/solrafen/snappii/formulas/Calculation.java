/*
 * Bundles what one formula evaluation needs: the control that owns the formula, the formula, the
 * goal and an optional child id. It is immutable and is passed to the calculation task and back to
 * the finish callback.
 */
package com.solrafen.snappii.formulas;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.Formula;

public class Calculation {
    private final Control control;
    private final Formula formula;
    private final CalculationGoal goal;
    private final String childId;

    public Calculation(Control control, Formula formula, CalculationGoal goal, String childId) {
        this.control = control;
        this.formula = formula;
        this.goal = goal;
        this.childId = childId;
    }

    public Control getControl() {
        return control;
    }

    /**
     * Reads through to the control, so this returns the control's current id rather than a copy
     * taken at construction.
     */
    public String getControlId() {
        return control.getControlId();
    }

    public Formula getFormula() {
        return formula;
    }

    public CalculationGoal getGoal() {
        return goal;
    }

    public String getChildId() {
        return childId;
    }
}
