/*
 * Abstract base holding a control's id, name and type; Config keys its control map by this id.
 */
package com.solrafen.snappii.config.controls;

public abstract class Control {
    protected String controlId;
    protected String name;
    /**
     * Transient, so Java serialization and Gson by default skip it.
     */
    protected transient ControlType controlType;

    public String getControlId() { return controlId; }

    public void setControlId(String controlId) { this.controlId = controlId; }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setControlType(ControlType controlType) { this.controlType = controlType; }
}
