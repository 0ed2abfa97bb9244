/*
 * Button with a formula read from JSON and a data type derived from its required controlType
 * string.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class CalculatedField extends SnappiiButton {
    private final DataType dataType;
    private final Formula formula;

    public CalculatedField(SnappiiButton control, JsonObject c, Config config) {
        super(control);
        String type = c.get("controlType").getAsString();
        // Case-sensitive prefix match: "NumberField" gives NUMBER, "DatetimeInput" gives DATETIME,
        // anything else TEXT.
        dataType = type.startsWith("Number") ? DataType.NUMBER
                : type.startsWith("Datetime") ? DataType.DATETIME : DataType.TEXT;
        formula = Formula.fromJson(c);
    }

    public DataType getDataType() { return dataType; }

    public Formula getFormula() { return formula; }
}
