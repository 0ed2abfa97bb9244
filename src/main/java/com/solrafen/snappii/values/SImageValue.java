/*
 * An image file value; createEmpty returns an empty instance, and clone copies a value under
 * another control id.
 */
package com.solrafen.snappii.values;

public class SImageValue extends SFileValue {

    public static SImageValue createEmpty() {
        return new SImageValue();
    }

    public SImageValue clone(String controlId) {
        return (SImageValue) copyWithControlId(controlId);
    }
}
