/*
 * Read access to list items by position, plus a checked flag for each position and the item count.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

public interface CheckableDataProvider<T> {

    T getItem(int position);

    boolean isItemChecked(int position);

    int getCount();
}
