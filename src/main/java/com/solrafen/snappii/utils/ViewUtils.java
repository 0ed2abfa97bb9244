/*
 * View helpers that read and set visibility as a boolean and swap one view for another in the same
 * place.
 */
package com.solrafen.snappii.utils;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void setVisible(View view, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the layout.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void replaceView(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        int index = parent.indexOfChild(oldView);
        ViewGroup.LayoutParams params = oldView.getLayoutParams();
        // Reusing the old index and layout params keeps the new view in the same slot with the
        // same sizing; oldView must have a ViewGroup parent.
        parent.removeViewAt(index);
        parent.addView(newView, index, params);
    }
}
