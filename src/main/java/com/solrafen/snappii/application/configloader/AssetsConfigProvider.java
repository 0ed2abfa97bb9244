/*
 * Supplies the app configuration from bundled assets rather than a server. getConfig picks a file
 * with getConfigFileName, decrypts it with Encryptor and caches the string after the first
 * successful read. getVersion reads the version from a string resource, and isRemote reports that
 * this source is local.
 */
package com.solrafen.snappii.application.configloader;

import android.content.Context;
import android.content.res.AssetManager;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.utils.Encryptor;
import com.solrafen.snappii.utils.Utils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.apache.commons.lang3.ArrayUtils;

public class AssetsConfigProvider extends ConfigProvider {
    private WeakReference<Context> contextWeakReference = null;
    private String configString = null;
    private Boolean isAvailable = null;
    private final Object availabilityFlagLocker = new Object();

    public AssetsConfigProvider(Context context) {
        contextWeakReference = new WeakReference<>(context);
    }

    @Override
    public ConfigVersion getVersion() {
        // The appVersion string resource is parsed as a long, so it must hold only digits or
        // Long.parseLong throws NumberFormatException.
        long version = Long.parseLong(contextWeakReference.get().getResources().getString(R.string.appVersion));
        return new ConfigVersion(version);
    }

    @Override
    public String getConfig() throws Exception {
        // Decryption runs only while nothing is cached and the context is still reachable;
        // otherwise the cached string, or null if nothing was ever loaded, is returned.
        if (configString == null && contextWeakReference.get() != null) {
            AssetManager assets = contextWeakReference.get().getAssets();
            configString = Encryptor.DecryptConfig(assets, getConfigFileName(assets));
        }

        return configString;
    }

    /**
     * Uses the config file mapped to the current device type if assets/config contains it, else
     * the file mapped to key 0. For example, a device type with no matching asset falls back to
     * "config/" plus the key-0 name.
     */
    public static String getConfigFileName(AssetManager assets) throws IOException {
        int deviceType = Utils.getDeviceType();
        String wantedConfig = Config.configFiles.get(deviceType);

        String[] assetsFiles = assets.list("config");
        String defaultConfig = Config.configFiles.get(0);
        return "config/" + (ArrayUtils.contains(assetsFiles, wantedConfig) ? wantedConfig : defaultConfig);
    }

    @Override
    public boolean isRemote() {
        return false;
    }
}
