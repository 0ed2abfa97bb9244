/*
 * fromInt maps 1 to TEXT, 2 to URL and any other value to NONE.
 */
package com.solrafen.snappii.config;

public enum HelpMessageMode {
    NONE, TEXT, URL;

    public static HelpMessageMode fromInt(int value) {
        return value > 0 && value < values().length ? values()[value] : NONE;
    }
}
