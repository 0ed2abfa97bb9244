/*
 * Turns control values into formula text and evaluates it. Values become strings according to
 * their data type: number and currency values are reduced to digits, dots and minus signs, and
 * other values pass through as text. Numeric expressions are evaluated with exp4j and formatted
 * with US symbols; non-numeric types return the expression unchanged.
 */
package com.solrafen.snappii.formulas;

import com.solrafen.snappii.config.controls.CalculatedField;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.DataType;
import com.solrafen.snappii.config.controls.FormInput;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.values.SValue;

import net.objecthunter.exp4j.ExpressionBuilder;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class FormulasEngine {
    /**
     * Matches a variable written as <name> and captures the name without the brackets; the name
     * cannot contain angle brackets.
     */
    public static final Pattern variablesPattern = Pattern.compile("<([^<>]+)>");

    public static String valueToString(Control control, SValue value) {
        // Only form inputs and calculated fields carry a data type; other controls format as plain
        // text.
        DataType dataType = control instanceof FormInput ? ((FormInput) control).getDataType()
                : control instanceof CalculatedField ? ((CalculatedField) control).getDataType() : null;
        return format(dataType, value);
    }

    public static String valueToString(DataField field, SValue value) {
        return format(field != null && field.getType() != null ? DataType.fromString(field.getType()) : null, value);
    }

    /**
     * For numeric types, values are joined as a parenthesised sum, so 2 and 3 give "(2+3)"; other
     * types join as comma-separated text formatted by the field's type.
     */
    public static String valuesArrayToString(DataField field, Iterable<SValue> values, DataType dataType) {
        List<String> parts = new ArrayList<>();
        for (SValue value : values) {
            parts.add(isNumeric(dataType) ? format(dataType, value) : valueToString(field, value));
        }
        return isNumeric(dataType) ? "(" + StringUtils.join(parts, '+') + ")" : StringUtils.join(parts, ", ");
    }

    public static String executeExpression(String expression, DataType dataType) {
        // A null type still tries evaluation and keeps the expression unchanged if evaluation
        // fails.
        if (dataType != null && !isNumeric(dataType)) {
            return expression;
        }
        try {
            double result = new ExpressionBuilder(expression).build().evaluate();
            // Non-finite results are treated as failures and handled by the catch below.
            if (Double.isNaN(result) || Double.isInfinite(result)) {
                throw new ArithmeticException("Result is not a finite number");
            }
            // Currency always shows two decimals, so 2.5 gives "2.50"; other numbers drop trailing
            // zeros and keep up to five decimals, so 1/3 gives "0.33333".
            String pattern = dataType == DataType.CURRENCY ? "0.00" : "#.#####";
            return new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US)).format(result);
        } catch (RuntimeException e) {
            Timber.e(e, "Cannot evaluate " + expression);
            // Typed numeric fields give an empty string on failure; untyped ones keep the original
            // text.
            return dataType == null ? expression : "";
        }
    }

    private static boolean isNumeric(DataType dataType) {
        return dataType == DataType.NUMBER || dataType == DataType.CURRENCY;
    }

    private static String format(DataType dataType, SValue value) {
        String text = value == null || value.getTextValue() == null ? "" : value.getTextValue();
        if (!isNumeric(dataType)) {
            return text;
        }
        // Removes everything except digits, dots and minus signs, so "$1,234.50" gives "1234.50";
        // text that still cannot be parsed, such as "" or "1.2.3", becomes "0".
        String number = text.replaceAll("[^0-9.\\-]", "");
        try {
            Double.parseDouble(number);
            return number;
        } catch (NumberFormatException e) {
            return "0";
        }
    }
}
