/*
 * Four control kinds; Control keeps one in a transient field.
 */
package com.solrafen.snappii.config.controls;

public enum ControlType {
    BUTTON_IMAGE, BUTTON_TEXT, FULL_SCREEN, FRAME
}
