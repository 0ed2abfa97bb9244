/*
 * Base for form inputs, adding to the button settings a field id, required and signup flags, a
 * data type, a maximum value, a validation regex and a validation list. The static parseFromJson
 * fills the flags, data type, maximum and instructions from a Gson object into an existing input.
 * Field id, placeholder and scale type come only from setters. Every field here is transient, so
 * Gson's default serialization skips them.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.ui.validation.Validation;

import java.util.ArrayList;
import java.util.List;

public abstract class FormInput extends SnappiiButton {
    private transient FieldId fieldId;
    private transient String placeHolder;
    private transient ImageScaleType imageScaleType;
    private transient boolean required;
    private transient boolean signupField;
    /**
     * Stays TEXT unless parseFromJson finds a dataType key.
     */
    private transient DataType dataType = DataType.TEXT;
    private transient long maxValue;
    private transient Instructions instructions;
    private transient List<Validation> validations = new ArrayList<>();

    protected FormInput() {
    }

    protected FormInput(SnappiiButton control) {
        super(control);
    }

    /**
     * Only keys that are present are applied, so a missing key leaves dataType, maxValue and
     * instructions as they were. required and signupField, however, are overwritten on every call
     * and become false when their keys are missing.
     */
    public static void parseFromJson(JsonObject c, FormInput input) {
        input.required = isOn(c.get("isRequired"));
        input.signupField = isOn(c.get("isSignupField"));
        if (c.has("dataType")) {
            input.dataType = DataType.fromString(c.get("dataType").getAsString());
        }
        if (c.has("maxValue")) {
            // Read as a BigDecimal and then narrowed to long, which drops any fraction: 12.9
            // becomes 12.
            input.maxValue = c.get("maxValue").getAsBigDecimal().longValue();
        }
        // getAsJsonObject returns null for a missing key, so instructions stay unset unless an
        // instructions object with validationRegex exists.
        JsonObject jo = c.getAsJsonObject("instructions");
        if (jo != null && jo.has("validationRegex")) {
            input.instructions = new Instructions(jo.get("validationRegex").getAsString());
        }
    }

    /**
     * Only the strings "1" and "true" count as on. Because getAsString renders a JSON number 1 and
     * a boolean true as those strings, both also qualify. "TRUE", "yes" and a missing key all give
     * false.
     */
    private static boolean isOn(JsonElement je) {
        return je != null && ("1".equals(je.getAsString()) || "true".equals(je.getAsString()));
    }

    public FieldId getFieldId() { return fieldId; }

    public void setFieldId(FieldId fieldId) { this.fieldId = fieldId; }

    public void setPlaceHolder(String placeHolder) { this.placeHolder = placeHolder; }

    /**
     * Falls back to FIT_XY when no scale type has been set.
     */
    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType != null ? imageScaleType.getScaleType() : ImageView.ScaleType.FIT_XY;
    }

    public void setImageScaleType(ImageScaleType imageScaleType) { this.imageScaleType = imageScaleType; }

    public boolean isRequired() { return required; }

    public boolean isSignupField() { return signupField; }

    public DataType getDataType() { return dataType; }

    public long getMaxValue() { return maxValue; }

    public Instructions getInstructions() { return instructions; }

    /**
     * Returns the list itself, so anything a caller adds becomes part of this input's validations.
     */
    public List<Validation> getValidations() { return validations; }
}
