/*
 * Value that holds a set of datasource items and no text; the set passed in is stored and returned
 * as it is.
 */
package com.solrafen.snappii.values;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.Set;

public class SListValue extends SValue {
    private final Set<DatasourceItem> dataSourceItems;

    public SListValue(String controlId, Set<DatasourceItem> dataSourceItems) {
        super(controlId, null);
        this.dataSourceItems = dataSourceItems;
    }

    public Set<DatasourceItem> getDataSourceItems() {
        return dataSourceItems;
    }
}
