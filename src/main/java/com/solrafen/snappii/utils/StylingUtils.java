/*
 * Returns the platform's default typeface for app text.
 */
package com.solrafen.snappii.utils;

import android.graphics.Typeface;

public class StylingUtils {
    public static Typeface getAppTypeFace() {
        return Typeface.DEFAULT;
    }
}
