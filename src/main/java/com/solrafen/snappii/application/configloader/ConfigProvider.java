/*
 * Abstract source of raw config text with a version and a remote flag; reading may throw.
 */
package com.solrafen.snappii.application.configloader;

public abstract class ConfigProvider {
    public abstract ConfigVersion getVersion();

    public abstract String getConfig() throws Exception;

    public abstract boolean isRemote();
}
