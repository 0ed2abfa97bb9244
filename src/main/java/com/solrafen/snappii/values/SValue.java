/*
 * Base of every form value: a control id, a text value and an enabled flag. It is Serializable and
 * can be copied under a new control id.
 */
package com.solrafen.snappii.values;

import java.io.Serializable;

public class SValue implements Serializable, Cloneable {
    private String controlId;
    private String textValue;
    private boolean enabled = true;

    public SValue() {
    }

    public SValue(String controlId, String textValue) {
        this.controlId = controlId;
        this.textValue = textValue;
    }

    public String getControlId() {
        return controlId;
    }

    public void setControlId(String controlId) {
        this.controlId = controlId;
    }

    public String getTextValue() {
        return textValue;
    }

    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Object.clone makes a shallow copy that keeps every subclass field, and then only the control
     * id is replaced.
     */
    protected SValue copyWithControlId(String controlId) {
        try {
            SValue copy = (SValue) super.clone();
            copy.controlId = controlId;
            return copy;
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable, so the checked exception
            // becomes an error.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // A null text prints as an empty string.
        return textValue == null ? "" : textValue;
    }
}
