/*
 * Evaluates one formula calculation as a Runnable: run asks the subclass's canBeCalculated whether
 * it handles the goal, gets a value from the subclass's recalculate, and passes it with the
 * session id and index to the callback. Subclasses can call the protected recalculate(String,
 * DataType), which replaces each variable matched by FormulasEngine.variablesPattern with text
 * taken from the form's control values, the parent form or the form's data source item. It then
 * expands SUM(...), TOTAL and PRIMARYKEY and hands the expression to FormulasEngine. The callback
 * and session id are set after construction, and the session id reaches the callback as null if it
 * was never set. Equality uses only control id, goal and child id, so the scheduler can find a
 * queued task for the same target.
 */
package com.solrafen.snappii.formulas.tasks;

import com.google.common.base.Function;
import com.google.common.collect.FluentIterable;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.TableSelectionControl;
import com.solrafen.snappii.config.controls.TableSelectionDataMapping;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.formulas.Calculation;
import com.solrafen.snappii.formulas.CalculationGoal;
import com.solrafen.snappii.formulas.FormulasEngine;
import com.solrafen.snappii.values.SCalculatedFieldValue;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SListValue;
import com.solrafen.snappii.values.STableValueBase;
import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public abstract class BaseCalculationTask implements Runnable {
    protected Calculation calculation;
    private Map<String, String> controlNames;
    private SFormValue formValue;
    private CalculationCallback callback;
    private String sessionId;
    /**
     * Passed unchanged to the callback with the result.
     */
    private final Integer index;

    /**
     * When true, isParentFormValue is always false, so "parentfield" variables are not looked up
     * in the parent form.
     */
    private boolean notRecalculateParent;

    BaseCalculationTask(final Calculation calculation, Map<String, String> controlNames, final SFormValue formValue, boolean notRecalculateParent, final Integer index) {
        this.calculation = calculation;
        this.controlNames = controlNames;
        this.formValue = formValue;
        this.notRecalculateParent = notRecalculateParent;
        this.index = index;
    }

    public void setCallback(final CalculationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final Control control = calculation.getControl();
        final String fieldName = control == null ? "null" : control.getName();
        final String controlId = calculation.getControlId();
        final String formula = calculation.getFormula().getFormula();

        Timber.d("Calculation for:" + fieldName + "|Id=" + controlId + "|thread=" + Thread.currentThread().getName());
        // A rejected goal returns before the callback, so no result at all is reported for this
        // task.
        if (!canBeCalculated(calculation.getGoal())) {
            Timber.e("Goal is wrong");
            return;
        }
        SValue value = recalculate(formula, control, controlId);
        // The result, including null, goes to the callback only if one is set.
        if (callback != null) {
            callback.onResult(calculation, value, sessionId, index);
        }
    }

    /**
     * Tells whether this subclass handles the given goal; run does nothing else when it returns
     * false.
     */
    abstract boolean canBeCalculated(final CalculationGoal goal);

    abstract SValue recalculate(final String formula, final Control control, final String controlId);

    protected SFormValue getFormValue() {
        return formValue;
    }

    protected Map<String, String> getControlNames() {
        return controlNames;
    }

    /**
     * Substitutes variables in the formula text and evaluates it for the given data type.
     */
    protected String recalculate(String formula, final DataType dataType) {
        final SFormValue formValue = getFormValue();

        Timber.d("Formula before replace: %s", formula);
        // The matcher walks the original string, so reassigning formula below does not disturb the
        // search.
        final Matcher matcher = FormulasEngine.variablesPattern.matcher(formula);
        while (matcher.find()) {
            final String originalVar = matcher.group(0);
            final String varField = matcher.group(1);
            final String varAlias = getVariableValue(varField, formValue, dataType);

            Timber.d("Field: " + varField + " : " + varAlias);

            // String.replace swaps every occurrence of the token at once; a variable that resolves
            // to null stays in the text as written.
            if (varAlias != null) {
                formula = formula.replace(originalVar, varAlias);
            }
        }
        Timber.d("Formula after replace: %s", formula);

        final String result = executeExpression(formula, dataType);

        Timber.d("Result: %s", result);

        return result;
    }

    /**
     * Splits the reference at its first '.', for example "grid_16.Kiwi" into control name
     * "grid_16" and field "Kiwi". The branches are tried in order (named control, parent field,
     * data source item), and the first that applies decides the result even when it yields null. A
     * null config makes every variable unresolved.
     */
    private String getVariableValue(final String varField, final SFormValue formValue, final DataType dataType) {
        final DatasourceItem datasourceItem = formValue.getDatasourceItem();
        String varFieldName = null;
        String result = null;
        int i = varField.indexOf('.');
        if (i > -1) {
            varFieldName = varField.substring(i + 1);
        }
        final String varRealField = i > -1 ? varField.substring(0, i) : varField;

        final Config config = SnappiiApplication.getConfig();
        if (config == null) {
            Timber.e("Config is null");
            return null;
        }
        // The map goes from control name to control id; without a sub-field the whole value is
        // formatted through its own control.
        if (getControlNames().containsKey(varRealField)) {
            final String controlId = getControlNames().get(varRealField);

            final SValue singleValue = formValue.getValueByControlId(controlId);
            if (singleValue != null) {
                if (StringUtils.isNotEmpty(varFieldName)) {
                    result = getFieldFromValue(singleValue, varFieldName, dataType);
                } else {
                    final Control control = config.getControlById(controlId);
                    result = FormulasEngine.valueToString(control, singleValue);
                }
            }
        } else if (isParentFormValue(varField)) {
            final SValue parentValue = getParentFieldValue(varField, formValue);
            if (parentValue != null) {
                Timber.w("Parent field value is undefined");
                final Control control = config.getControlById(parentValue.getControlId());
                if (control != null) {
                    result = FormulasEngine.valueToString(control, parentValue);
                } else {
                    Timber.w("Parent form control info is undefined");
                }
            }
        } else if (datasourceItem != null) {
            // If the helper resolves the reference to an item with a data source id, that data
            // source's field formats the value; otherwise the whole reference is used as a key
            // into the current item's own values.
            final DSFormulaValue dsValue = FormulasHelper.getFormulaValueFromItem(varField, datasourceItem);
            if (dsValue != null && dsValue.item.getDataSourceId() != null) {
                final DataSource dataSource = config.getDataSourceById(dsValue.item.getDataSourceId());
                final DataField dataField = dataSource.getFieldById(dsValue.fieldName);
                if (dataField != null) {
                    result = FormulasEngine.valueToString(dataField, dsValue.value);
                }
            } else {
                final SValue singleValue = datasourceItem.getValues().get(varField);
                if (singleValue != null && datasourceItem.getDataSourceId() != null) {
                    final DataSource dataSource = config.getDataSourceById(datasourceItem.getDataSourceId().intValue());
                    final DataField dataField = dataSource.getFieldById(varField);
                    result = FormulasEngine.valueToString(dataField, singleValue);
                }
            }
        } else {
            Timber.e("Invalid field:%s", varField);
        }
        return result;
    }

    /**
     * Reads a named field from a calculated or list value through its data source. Calculated
     * values, and list values with a non-null item set, give "" rather than null when nothing is
     * found, so the variable is blanked. Any other value type returns null and leaves the variable
     * in place.
     */
    private String getFieldFromValue(final SValue singleValue, final String varField, final DataType dataType) {
        String result = null;
        if (singleValue instanceof SCalculatedFieldValue) {
            final SCalculatedFieldValue tableChildGroupFieldValue = (SCalculatedFieldValue) singleValue;
            final DatasourceItem item = tableChildGroupFieldValue.getDatasourceItem();
            if (item != null) {
                final DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(item.getDataSourceId());
                final DataField dataField = dataSource != null ? dataSource.getFieldById(varField) : null;
                if (dataField != null) {
                    result = FormulasEngine.valueToString(dataField, item.getValues().get(varField));
                }
            }
            if (result == null) {
                result = "";
            }
        } else if (singleValue instanceof SListValue) {
            final SListValue tableChildGroupFieldValue = (SListValue) singleValue;
            if (tableChildGroupFieldValue.getDataSourceItems() != null) {
                final Set<DatasourceItem> items = tableChildGroupFieldValue.getDataSourceItems();
                if (!items.isEmpty()) {
                    // The data source of whichever item the set yields first is used to find the
                    // field for all items.
                    final Integer dataSourceId = items.iterator().next().getDataSourceId();
                    final DataSource dataSource = SnappiiApplication.getConfig().getDataSourceById(dataSourceId);
                    final DataField dataField = dataSource != null ? dataSource.getFieldById(varField) : null;
                    if (dataField != null) {
                        final FluentIterable<SValue> values = FluentIterable.from(items).transform(new Function<DatasourceItem, SValue>() {
                            @Override
                            public SValue apply(final DatasourceItem input) {
                                return input != null ? input.getValues().get(varField) : null;
                            }
                        });
                        // Several items are joined by valuesArrayToString using the data type;
                        // exactly one is formatted on its own.
                        if (items.size() > 1) {
                            result = FormulasEngine.valuesArrayToString(dataField, values, dataType);
                        } else {
                            result = FormulasEngine.valueToString(dataField, values.get(0));
                        }
                    }
                }
                if (result == null) {
                    result = "";
                }
            }
        }
        return result;
    }

    /**
     * Expands SUM first, then TOTAL, then PRIMARYKEY, and only then calls the engine.
     */
    private String executeExpression(final String formula, final DataType dataType) {
        final DatasourceItem item = getFormValue().getDatasourceItem();
        String expression = formula;
        final ArrayList<String> sumMatches = new ArrayList<>();

        // get all SUM functions field names
        final String[] sumTokens = expression.split("SUM\\(");
        if (sumTokens.length > 1) {
            for (int i = 1; i < sumTokens.length; i++) {
                final String sumToken = sumTokens[i];
                if (sumToken.contains(")")) {
                    sumMatches.add("SUM(" + sumToken.split("\\)")[0] + ")");
                }
            }
        }

        for (final String sumMatch : sumMatches) {
            // convert SUM value
            final Double tableSum = getTableSum(sumMatch.replace("SUM(<", "").replace(">)", ""));
            // One SUM that cannot be resolved makes the whole formula evaluate to "" without
            // calling the engine.
            if (tableSum == null) {
                return "";
            }
            // The pattern "#.#####" keeps at most five fraction digits, so a sum of 3.0 is written
            // as "3".
            expression = expression.replace(sumMatch, com.solrafen.snappii.utils.StringUtils.createFormatWithDecimalSeparator("#.#####").format(tableSum));
        }

        // TOTAL is the row count of the current item's data source, or 0 when the form has no
        // item or the item has no data source.
        if (expression.contains("TOTAL")) {
            int count = 0;
            if (item != null && item.getDataSourceId() != null) {
                count = DataSourceManager.getInstance().getDatasourceTotalCount(item.getDataSourceId().intValue());
            }
            // replaceAll treats "TOTAL" as a pattern and replaces every occurrence.
            expression = expression.replaceAll("TOTAL", Integer.toString(count));
        }
        if (expression.contains("PRIMARYKEY")) {
            if (item != null) {
                expression = expression.replaceAll("PRIMARYKEY", item.getPrimaryKey());
            } else {
                // Without an item, the primary key is written as -1.
                expression = expression.replaceAll("PRIMARYKEY", "-1");
            }
        }
        return FormulasEngine.executeExpression(expression, dataType);
    }

    /**
     * id example: grid_16.Kiwi
     * SUM(R.Quantity) Sum of cells from the row Quantity
     */
    private Double getTableSum(final String formula) {
        final Config config = SnappiiApplication.getConfig();
        // Only the first two dot-separated parts are used, so "grid.a.b" sums column "a". A null
        // return blanks the whole formula.
        final String[] originValues = formula.split("\\.");
        if (originValues.length < 2) {
            Timber.e("Invalid formula for sum by table: " + formula);
            return null;
        }
        final String tableName = originValues[0];
        final String fieldName = originValues[1];
        final String tableControlId = getControlNames().get(tableName);
        if (StringUtils.isEmpty(tableControlId)) {
            Timber.e("getTableSum error: can't find table control id with name " + tableName);
            return null;
        }
        final SValue tableValue = getFormValue().getValueByControlId(tableControlId);
        if (!(tableValue instanceof STableValueBase)) {
            Timber.e("getTableSum error: value for control is not STableInputValue");
            return null;
        }
        Double tableSum;
        final STableValueBase grid = (STableValueBase) tableValue;
        final Control control = config.getControlById(tableControlId);
        final List<SFormValue> rows = grid.getRows();
        // An empty table gives null rather than 0, which blanks the formula.
        if (rows.isEmpty()) {
            return null;
        }
        // Adds every cell in every row whose column name equals the field; empty cells are
        // skipped. For example, cells "2" and "3.5" give 5.5.
        tableSum = 0.;
        for (final SFormValue row : rows) {
            for (final SValue v : row.getValues()) {
                // Any exception, such as a non-numeric cell failing parseDouble, stops the sum and
                // returns null.
                try {
                    final String rowName = getTableControlName(control, v.getControlId());
                    if (fieldName.equals(rowName)) {
                        final String currentTotal = v.toString();
                        if (StringUtils.isNotEmpty(currentTotal)) {
                            tableSum = tableSum + Double.parseDouble(currentTotal);
                        }
                    }
                } catch (final Exception e) {
                    Timber.e(e);
                    return null;
                }
            }
        }

        return tableSum;
    }

    /**
     * For a table selection control, the cell's input control id is mapped to the mapped field id,
     * or "" if no mapping matches. For other tables the cell control's own name is used.
     */
    private String getTableControlName(final Control control, final String inControlId) {
        final Config config = SnappiiApplication.getConfig();
        String result = "";
        if (control instanceof TableSelectionControl) {
            for (final TableSelectionDataMapping mapping : ((TableSelectionControl) control).getFields()) {
                if (mapping.getInputFieldId().equals(inControlId)) {
                    result = mapping.getFieldId();
                    break;
                }
            }
        } else {
            final Control childControl = config.getControlById(inControlId);
            result = childControl.getName();
        }

        return result;
    }

    protected boolean isParentFormValue(final String varField) {
        return !isNotRecalculateParent() && varField.startsWith("parentfield");
    }

    /**
     * Takes the part after the first '.' as a control name and returns the first parent-form value
     * whose control has that name. Null if there is no '.', no parent form or no match.
     */
    protected SValue getParentFieldValue(final String varField, final SFormValue formValue) {
        SValue parentValue = null;
        final String[] origValues = varField.split("\\.");
        if (origValues.length > 1) {
            final String varFieldName = origValues[0];
            final String varRealField = origValues[1];
            Timber.d("Search field <" + varRealField + "> in " + "PARENT");
            final SFormValue parentForm = formValue.getParentValue();
            if (parentForm != null) {
                for (final SValue v : parentForm.getValues()) {
                    final Control control = SnappiiApplication.getConfig().getControlById(v.getControlId());
                    if (control != null && varRealField.equals(control.getName())) {
                        parentValue = v;
                        break;
                    }
                }
            }
            if (parentValue != null) {
                Timber.d("Value for field <" + varRealField + "> =" + parentValue.getTextValue());
            } else {
                Timber.d("Value for field <" + varRealField + "> is undefined");
            }
        }
        return parentValue;
    }

    public boolean isNotRecalculateParent() {
        return notRecalculateParent;
    }

    /**
     * Formula, form values and session are not compared, so a newer task for the same control,
     * goal and child equals an older one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BaseCalculationTask)) return false;
        final BaseCalculationTask that = (BaseCalculationTask) o;
        return Objects.equals(calculation.getControlId(), that.calculation.getControlId()) &&
                calculation.getGoal() == that.calculation.getGoal() &&
                Objects.equals(calculation.getChildId(), that.calculation.getChildId());
    }

    @Override
    public int hashCode() {

        return Objects.hash(calculation.getControlId(), calculation.getGoal(), calculation.getChildId());
    }

    Calculation getCalculation() {
        return calculation;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Holder filled by FormulasHelper.getFormulaValueFromItem with the resolved item, the field id
     * within its data source, and the value.
     */
    public static class DSFormulaValue {
        public DatasourceItem item;
        public String fieldName;
        public SValue value;
    }
}
