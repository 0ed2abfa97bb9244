/*
 * Formula task that turns a calculation's formula into a control's value. The result is wrapped as
 * a calculated-field value for the given control id, and the task accepts only the value goal.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.config.controls.CalculatedField;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.formulas.CalculationGoal;
import com.solrafen.snappii.values.SCalculatedFieldValue;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.Map;

public class ControlValueCalculationTask extends BaseCalculationTask {

    public ControlValueCalculationTask(Calculation calculation, Map<String, String> controlNames, SFormValue formValue) {
        super(calculation, controlNames, formValue, false, null);
    }

    @Override
    boolean canBeCalculated(CalculationGoal goal) {
        // Only the VALUE goal is accepted, so this task reports every other goal as one it cannot
        // calculate.
        return goal == CalculationGoal.VALUE;
    }

    @Override
    SValue recalculate(String formula, Control control, String controlId) {
        // A data type is passed only when the control is a CalculatedField; any other control
        // passes null to the string overload.
        String result = recalculate(formula, control instanceof CalculatedField ? ((CalculatedField) control).getDataType() : null);
        return new SCalculatedFieldValue(controlId, result);
    }
}
