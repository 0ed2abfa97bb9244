/*
 * Image control holding the field id of its image, a keep-original-ratio flag and a scale type.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

import com.solrafen.snappii.config.FieldId;

public class Image extends SnappiiButton implements Scalable {
    private FieldId imageFieldId;
    private boolean keepOriginalRatio;
    private ImageScaleType imageScaleType;

    public Image(SnappiiButton control) {
        super(control);
    }

    public void setImageFieldId(FieldId imageFieldId) { this.imageFieldId = imageFieldId; }

    public void setKeepOriginalRatio(boolean keepOriginalRatio) { this.keepOriginalRatio = keepOriginalRatio; }

    public void setImageScaleType(ImageScaleType imageScaleType) { this.imageScaleType = imageScaleType; }

    /**
     * Unlike FormInput, this has no FIT_XY fallback, so setImageScaleType must run first. Passing
     * the result of ImageScaleType.parseFromJson, which never returns null, meets that need.
     */
    @Override
    public ImageView.ScaleType getImageScaleType() { return imageScaleType.getScaleType(); }
}
