/*
 * Maps scale type names from the configuration onto Android ImageView scale types, with FIT_XY as
 * the default.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public enum ImageScaleType {
    FIT_XY(ImageView.ScaleType.FIT_XY),
    FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
    CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
    CENTER_INSIDE(ImageView.ScaleType.CENTER_INSIDE);

    private final ImageView.ScaleType scaleType;

    ImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ImageView.ScaleType getScaleType() { return scaleType; }

    /**
     * Underscores are dropped from the constant name only, then compared ignoring case. So
     * "centerCrop" matches CENTER_CROP but "center_crop" does not. A missing key or no match gives
     * FIT_XY.
     */
    public static ImageScaleType parseFromJson(JsonObject c) {
        JsonElement je = c.get("imageScaleType");
        if (je != null) {
            for (ImageScaleType type : values()) {
                if (type.name().replace("_", "").equalsIgnoreCase(je.getAsString())) {
                    return type;
                }
            }
        }
        return FIT_XY;
    }
}
