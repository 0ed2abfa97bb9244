/*
 * Holder of the validation regex, which FormInput.parseFromJson reads from an input's instructions
 * object and which cannot change after construction.
 */
package com.solrafen.snappii.config.controls;

public class Instructions {
    private final String validationRegex;

    public Instructions(String validationRegex) {
        this.validationRegex = validationRegex;
    }

    public String getValidationRegex() { return validationRegex; }
}
