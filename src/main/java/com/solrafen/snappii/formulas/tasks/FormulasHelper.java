/*
 * Wraps one field of a datasource item as a DSFormulaValue that records the item, the field name
 * and the field's value.
 */
package com.solrafen.snappii.formulas.tasks;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.values.SValue;

public class FormulasHelper {

    static BaseCalculationTask.DSFormulaValue getFormulaValueFromItem(String varField, DatasourceItem item) {
        SValue value = item.getValues().get(varField);
        // A field that is missing from the item, or mapped to null, gives null rather than a
        // holder.
        if (value == null) {
            return null;
        }
        BaseCalculationTask.DSFormulaValue result = new BaseCalculationTask.DSFormulaValue();
        result.item = item;
        result.fieldName = varField;
        result.value = value;
        return result;
    }
}
