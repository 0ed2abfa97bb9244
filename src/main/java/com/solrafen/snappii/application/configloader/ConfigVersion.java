/*
 * Immutable wrapper around a long version number set at construction.
 */
package com.solrafen.snappii.application.configloader;

public class ConfigVersion {
    private final long version;

    public ConfigVersion(long version) {
        this.version = version;
    }
}
