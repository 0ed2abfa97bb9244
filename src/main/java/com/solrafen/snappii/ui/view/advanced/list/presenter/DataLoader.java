/*
 * Wraps a data-source select in a lazy Single. The query runs only when subscribed, on whatever
 * scheduler the subscriber picks, and an exception thrown by select ends up on the Single's error
 * path.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

public class DataLoader {

    public Single<List<DatasourceItem>> load(final SelectDataQuery query) {
        return Single.fromCallable(new Callable<List<DatasourceItem>>() {
            @Override
            public List<DatasourceItem> call() {
                return DataSourceManager.getInstance().select(query);
            }
        });
    }
}
