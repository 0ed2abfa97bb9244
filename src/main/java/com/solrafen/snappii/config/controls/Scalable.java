/*
 * Lets callers ask any control for its Android image scale type.
 */
package com.solrafen.snappii.config.controls;

import android.widget.ImageView;

public interface Scalable {
    ImageView.ScaleType getImageScaleType();
}
