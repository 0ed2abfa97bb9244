/*
 * An SValue with text that can also carry a DatasourceItem, which stays null until set through
 * setDatasourceItem.
 */
package com.solrafen.snappii.values;

import com.solrafen.snappii.database.DatasourceItem;

public class SCalculatedFieldValue extends SValue {
    private DatasourceItem datasourceItem;

    public SCalculatedFieldValue(String controlId, String textValue) {
        super(controlId, textValue);
    }

    public DatasourceItem getDatasourceItem() {
        return datasourceItem;
    }

    public void setDatasourceItem(DatasourceItem datasourceItem) {
        this.datasourceItem = datasourceItem;
    }
}
