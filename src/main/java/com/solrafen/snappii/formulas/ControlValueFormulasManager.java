/*
 * Keeps a form's calculated fields up to date. It maps control names to ids once, recalculates
 * every formula on demand, and on each value change stores the value and recalculates only the
 * formulas that refer to the changed control by name. Each calculation runs through the handler,
 * and its result is written into the shared form value before the listener is called.
 */
package com.solrafen.snappii.formulas;

import com.solrafen.snappii.config.controls.CalculatedField;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DSCalculatedField;
import com.solrafen.snappii.config.controls.Formula;
import com.solrafen.snappii.formulas.tasks.CalculationFinishListener;
import com.solrafen.snappii.formulas.tasks.ControlValueCalculationTask;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

public class ControlValueFormulasManager {
    private final List<Control> controls;
    private final SFormValue formValue;
    private final FormulasHandler handler;
    private final CalculationFinishListener listener;
    /**
     * Built once in the constructor; if two controls share a name, the last one's id wins.
     */
    private final Map<String, String> controlNames = new HashMap<>();

    public ControlValueFormulasManager(List<Control> controls, SFormValue formValue, FormulasHandler handler, CalculationFinishListener listener) {
        this.controls = controls;
        this.formValue = formValue;
        this.handler = handler;
        this.listener = listener;
        for (Control control : controls) {
            if (control.getName() != null) {
                controlNames.put(control.getName(), control.getControlId());
            }
        }
    }

    /**
     * Starts a calculation for every control that has a formula, in list order.
     */
    public void recalculateAll() {
        for (Control control : controls) {
            Formula formula = getFormula(control);
            if (formula != null) {
                calculate(control, formula);
            }
        }
    }

    public void onValueChanged(SValue value) {
        // The value is stored before dependent formulas are recalculated, so the tasks, which
        // receive formValue, see the new value.
        formValue.addControlValue(value);
        for (Control control : controls) {
            Formula formula = getFormula(control);
            if (formula != null && usesControl(formula.getFormula(), value.getControlId())) {
                calculate(control, formula);
            }
        }
    }

    /**
     * Scans every <...> variable and takes the part before the first dot as a control name. For
     * example, in "<price.value>*<qty>" the names "price" and "qty" are looked up, and the method
     * returns true if either maps to controlId. Unknown names map to null and never match.
     */
    private boolean usesControl(String formula, String controlId) {
        Matcher matcher = FormulasEngine.variablesPattern.matcher(formula);
        while (matcher.find()) {
            if (controlId.equals(controlNames.get(StringUtils.substringBefore(matcher.group(1), ".")))) {
                return true;
            }
        }
        return false;
    }

    private void calculate(Control control, Formula formula) {
        Calculation calculation = new Calculation(control, formula, CalculationGoal.VALUE, null);
        // A null result is not stored, so the previous value stays, but the listener is still
        // called.
        handler.execute(new ControlValueCalculationTask(calculation, controlNames, formValue), (calc, value, sessionId, index) -> {
            if (value != null) {
                formValue.addControlValue(value);
            }
            listener.onFinished(calc, value, sessionId, index);
        });
    }

    /**
     * Only CalculatedField and DSCalculatedField have formulas; any other control gives null and
     * is skipped.
     */
    private static Formula getFormula(Control control) {
        return control instanceof CalculatedField ? ((CalculatedField) control).getFormula()
                : control instanceof DSCalculatedField ? ((DSCalculatedField) control).getFormula() : null;
    }
}
