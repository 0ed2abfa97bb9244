/*
 * Registers the app's Glide module through Glide's annotation processing and turns off parsing of
 * Glide modules declared in the manifest.
 */
package com.solrafen.snappii.imageloader;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class SnappiiGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
