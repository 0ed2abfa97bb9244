/*
 * Frame whose own starting background doubles as its highlight: the constructor saves it, and
 * setHighlight switches between that drawable and no background.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class OverlayItemView extends FrameLayout {

    private final Drawable highlightBackground;

    public OverlayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is read before any setHighlight call, so it captures the inflated background; with
        // none set, highlighting shows nothing.
        highlightBackground = getBackground();
    }

    public void setHighlight(boolean highlight) {
        setBackground(highlight ? highlightBackground : null);
    }
}
