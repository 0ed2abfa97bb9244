/*
 * Upload control that extends SnappiiButton directly rather than FormInput, keeping only the
 * copied base settings.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class FileUploadInput extends SnappiiButton {
    public FileUploadInput(SnappiiButton control, JsonObject c, Config config) {
        super(control);
    }
}
