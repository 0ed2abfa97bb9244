/*
 * In-memory list behind an advanced list. setItems replaces all items at once, removeItem drops
 * one by position, and no row ever reports as checked.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.ArrayList;
import java.util.List;

public class DataSourceDataProvider implements CheckableDataProvider<DatasourceItem> {

    private final List<DatasourceItem> items = new ArrayList<>();

    @Override
    public DatasourceItem getItem(int position) {
        // Out-of-range positions such as -1 or size return null instead of throwing.
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public boolean isItemChecked(int position) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * The contents are copied into this provider's own list, so later changes to newItems do not
     * show here.
     */
    public void setItems(List<DatasourceItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Unlike getItem, this throws IndexOutOfBoundsException for a position outside the list.
     */
    public void removeItem(int position) {
        items.remove(position);
    }
}
