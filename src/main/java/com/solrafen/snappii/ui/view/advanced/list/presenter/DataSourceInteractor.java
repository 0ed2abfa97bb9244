/*
 * Deletes a row from storage using the item's own data source id and primary key.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;

public class DataSourceInteractor {

    public void deleteItem(DatasourceItem item) {
        DataSourceManager.getInstance().delete(item.getDataSourceId(), item.getPrimaryKey());
    }
}
