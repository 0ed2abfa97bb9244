/*
 * Location value with coordinates and address text. The public constructor marks the value
 * non-empty, while createEmpty returns one with zero coordinates that still counts as empty.
 */
package com.solrafen.snappii.values;

public class SLocationValue extends SFileValue {
    private double latitude;
    private double longitude;
    /**
     * Boxed, so isDefault() returns null until setDefault has been called.
     */
    private Boolean isDefault;

    private SLocationValue() {
    }

    public SLocationValue(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        // The address becomes the SValue text, so toString shows it.
        setTextValue(address);
        setEmpty(false);
    }

    public static SLocationValue createEmpty() {
        return new SLocationValue();
    }

    public SLocationValue clone(String controlId) {
        // Shallow copy through SValue.copyWithControlId that keeps the coordinates, address, path
        // and flags.
        return (SLocationValue) copyWithControlId(controlId);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
