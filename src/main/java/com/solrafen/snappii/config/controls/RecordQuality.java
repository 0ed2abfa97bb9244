/*
 * Recording quality levels.
 */
package com.solrafen.snappii.config.controls;

public enum RecordQuality {
    LOW, MEDIUM, HIGH;

    /**
     * Matches ignoring case. A null or unknown value returns MEDIUM.
     */
    public static RecordQuality fromString(String value) {
        for (RecordQuality quality : values()) {
            if (quality.name().equalsIgnoreCase(value)) {
                return quality;
            }
        }
        return MEDIUM;
    }
}
