/*
 * Abstract scalable form input storing a resolution and a default value.
 */
package com.solrafen.snappii.config.controls;

public abstract class BasePhotoInput extends FormInput implements Scalable {
    private int resolution;
    /**
     * Transient, so Java serialization and Gson by default skip it.
     */
    private transient String defaultValue;

    protected BasePhotoInput() {
    }

    protected BasePhotoInput(SnappiiButton control) {
        super(control);
    }

    public int getResolution() { return resolution; }

    public void setResolution(int resolution) { this.resolution = resolution; }

    public void setDefaultValue(String defaultValue) { this.defaultValue = defaultValue; }
}
