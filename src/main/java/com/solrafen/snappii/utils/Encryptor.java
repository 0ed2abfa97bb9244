/*
 * Entry point for config decryption; every call throws UnsupportedOperationException naming the
 * requested asset path.
 */
package com.solrafen.snappii.utils;

import android.content.res.AssetManager;

public class Encryptor {
    public static String DecryptConfig(AssetManager assets, String assetPath) {
        throw new UnsupportedOperationException("Config decryption is not available: " + assetPath);
    }
}
