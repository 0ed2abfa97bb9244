/*
 * Lists the kinds of data a form input may hold and maps configuration text onto them.
 */
package com.solrafen.snappii.config.controls;

public enum DataType {
    TEXT, EMAIL, PASSWORD, NUMBER, CURRENCY, WEB_SITE, PHONE, CUSTOM, DATETIME;

    public static DataType fromString(String value) {
        for (DataType type : values()) {
            // Underscores are dropped on both sides and case is ignored, so "website" matches
            // WEB_SITE. A value that matches nothing falls back to TEXT, and the value must be
            // non-null.
            if (type.name().replace("_", "").equalsIgnoreCase(value.replace("_", ""))) {
                return type;
            }
        }
        return TEXT;
    }
}
