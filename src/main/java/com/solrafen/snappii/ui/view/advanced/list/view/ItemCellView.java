/*
 * FrameLayout container for one data row; its only constructor takes attributes, as used when it
 * is inflated from XML.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ItemCellView extends FrameLayout {

    public ItemCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
