/*
 * Supplies the background drawable for the row at a given position.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.graphics.drawable.Drawable;

public interface CellViewBackgroundProvider {

    Drawable getBackground(int position);
}
