/*
 * Drives a list of form reports. Tapping a row asks the interactor whether that report is
 * complete, downloads it only when it is, and hands the file and its content type to the view. The
 * check and the download run on the io scheduler, and results arrive on the Android main thread,
 * where the view is touched. Deleting a row also removes the report's local file, and list queries
 * carry the control's search filter.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import android.annotation.SuppressLint;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.database.query.SelectDataQuery;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.ReportNotCompleteError;
import com.solrafen.snappii.ui.view.advanced.list.view.AdvancedControlView;
import com.solrafen.snappii.ui.view.advanced.list.view.FormReportListView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import timber.log.Timber;

public class FormReportListPresenter extends AdvancedListPresenterImpl {

    private FormReportListInteractor formReportListInteractor;


    public FormReportListPresenter(AdvancedControl control, DatasourceItem parentItem,
                                   DataSourceDataProvider dataProvider,
                                   DataLoader dataLoader,
                                   NewSnappiiRequestor requestor,
                                   FormReportListInteractor formReportListInteractor,
                                   DataSourceInteractor dataSourceInteractor,
                                   AdvancedControlView view) {
        super(control, parentItem, dataProvider, dataLoader, requestor, dataSourceInteractor, view);
        this.formReportListInteractor = formReportListInteractor;
    }

    @Override
    protected FormReportListView getView() {
        return (FormReportListView) super.getView();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onItemClick(int position) {
        // No item at this position: the click is logged and ignored.
        final DatasourceItem item = getDataProvider().getItem(position);
        if (item == null) {
            Timber.e("DatasourceItem is null");
            return;
        }
        formReportListInteractor.checkReportComplete(item, getRequestor())
                .flatMap(new Function<Boolean, Flowable<File>>() {
                    @Override
                    public Flowable<File> apply(Boolean isComplete) throws Exception {
                        // An incomplete report becomes a ReportNotCompleteError, so no download is
                        // attempted and it reaches the same error consumer as a failed check or
                        // download.
                        if (isComplete) {
                            return formReportListInteractor.downloadReport(item);
                        } else {
                            return Flowable.error(new ReportNotCompleteError());
                        }

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        // The content type comes from the item's raw values under
                        // reportContentType and is passed to the view as the file's MIME type.
                        String mimeType = (String) item.getRawValues().get("reportContentType");
                        getView().showReport(file, mimeType);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error, whether the report is incomplete or the check or download
                        // failed, shows the same not-ready message.
                        view.showMessage("Report is not ready. Try again later");
                    }
                });
    }

    @Override
    public void deleteItem(int position) {
        // The item is fetched before the base deletion runs, so the local path comes from the row
        // that was at this position when the delete was requested.
        DatasourceItem item = getDataProvider().getItem(position);
        super.deleteItem(position);
        String localPath = item.getValues().get("localPath").getTextValue();
        // File.delete returns false rather than throwing when the file cannot be removed, so a
        // failure is only logged and the row deletion stands.
        if (!new File(localPath).delete()) {
            Timber.e("Error delete file " + localPath);
        }
    }

    @Override
    protected SelectDataQuery createSelectQuery() {
        SelectDataQuery query = super.createSelectQuery();
        // Applies the control's search filter to the base query before returning it.
        getControl().assignSearchFilter(query);
        return query;
    }
}
