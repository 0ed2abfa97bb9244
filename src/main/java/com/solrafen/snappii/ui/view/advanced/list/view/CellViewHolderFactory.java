/*
 * Creates holders for the two row kinds: the progress row and data rows that wrap an ItemCellView.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.view.View;

public interface CellViewHolderFactory {

    CellViewHolder createProgressHolder(View progressView);

    CellViewHolder createDataHolder(ItemCellView view);
}
