/*
 * Presents a list of data-source items and reacts to taps and deletions on it. loadData shows
 * progress, runs a select query on an IO thread, then on the main thread stores the items in the
 * data provider and tells the view to redraw. Positions from the view index that same provider. A
 * tap turns the item's raw values into a form and pushes it, and a delete removes the item from
 * storage, the provider and the view, in that order.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import android.annotation.SuppressLint;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.view.AdvancedControlView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;
import com.solrafen.snappii.values.SValueFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AdvancedListPresenterImpl {

    private final AdvancedControl control;
    private final DataSourceDataProvider dataProvider;
    private final DataLoader dataLoader;
    private final NewSnappiiRequestor requestor;
    private final DataSourceInteractor dataSourceInteractor;
    protected AdvancedControlView view;

    public AdvancedListPresenterImpl(AdvancedControl control, DatasourceItem parentItem,
                                     DataSourceDataProvider dataProvider,
                                     DataLoader dataLoader,
                                     NewSnappiiRequestor requestor,
                                     DataSourceInteractor dataSourceInteractor,
                                     AdvancedControlView view) {
        this.control = control;
        this.dataProvider = dataProvider;
        this.dataLoader = dataLoader;
        this.requestor = requestor;
        this.dataSourceInteractor = dataSourceInteractor;
        this.view = view;
    }

    protected AdvancedControlView getView() {
        return view;
    }

    public DataSourceDataProvider getDataProvider() {
        return dataProvider;
    }

    public NewSnappiiRequestor getRequestor() {
        return requestor;
    }

    public AdvancedControl getControl() {
        return control;
    }

    /**
     * The Disposable returned by subscribe is not kept, and this annotation silences the lint
     * check for an ignored result.
     */
    @SuppressLint("CheckResult")
    public void loadData() {
        view.showProgress();
        // The query runs on the IO scheduler and both callbacks run on the main thread, so the
        // view and the data provider are only touched there. On error the progress row is hidden
        // and the items stay as they were.
        dataLoader.load(createSelectQuery())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<DatasourceItem>>() {
                    @Override
                    public void accept(List<DatasourceItem> items) {
                        view.hideProgress();
                        // Items are stored before showItems, so the adapter's full rebind reads
                        // the new list.
                        dataProvider.setItems(items);
                        view.showItems();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Timber.e(throwable);
                        view.hideProgress();
                    }
                });
    }

    /**
     * Each raw-value key is paired with the control registered as listId-field; for list "orders"
     * and key "total" the lookup is "orders-total". Fields without such a control give null and
     * are left out of the form.
     */
    public void onItemClick(int position) {
        DatasourceItem item = dataProvider.getItem(position);
        SFormValue form = new SFormValue(control.getControlId());
        for (String field : item.getRawValues().keySet()) {
            SValue value = SValueFactory.createControlValue(
                    SnappiiApplication.getConfig().getControlById(control.getControlId() + "-" + field), item);
            if (value != null) {
                form.addControlValue(value);
            }
        }
        SnappiiApplication.getFormManager().pushForm(form);
    }

    /**
     * The item is read by position before it is removed. The provider is shortened before the view
     * is notified, so the adapter's count already matches the removal.
     */
    public void deleteItem(int position) {
        dataSourceInteractor.deleteItem(dataProvider.getItem(position));
        dataProvider.removeItem(position);
        view.removeItem(position);
    }

    /**
     * Subclasses may override this; the base query names only the data source id.
     */
    protected SelectDataQuery createSelectQuery() {
        return new SelectDataQuery(control.getDataSourceId());
    }
}
