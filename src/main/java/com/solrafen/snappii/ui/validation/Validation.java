/*
 * Single-method check of whether a string value is acceptable, so a lambda can implement it.
 */
package com.solrafen.snappii.ui.validation;

public interface Validation {
    boolean isValid(String value);
}
