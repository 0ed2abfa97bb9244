/*
 * Decides whether a stored report row is ready and puts its file on the device.
 * checkReportComplete treats a row as ready unless its raw values say otherwise. For a pending row
 * it asks the requestor for the report link, writes the link back into the row in data source -1,
 * saves the row and emits true; any failure is passed on as an error. downloadReport reuses the
 * file named by the row's localPath if it is still on disk, or downloads reportUrl into the
 * reports cache and records the new path. Here only checkReportComplete fills reportUrl for a
 * pending row, so callers chain it before downloadReport, as the presenter does.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DataSourceManager;
import com.solrafen.snappii.database.DataSourceUtils;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.interfaces.AsyncHandler;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.utils.FileUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.io.File;
import java.util.concurrent.Callable;

import org.apache.commons.lang3.StringUtils;

public class FormReportListInteractorImpl implements FormReportListInteractor {

    public FormReportListInteractorImpl() {
    }

    @Override
    public Flowable<Boolean> checkReportComplete(final DatasourceItem reportItem, final NewSnappiiRequestor requestor) {
        // A row with no isComplete key counts as ready. Otherwise the stored string is parsed
        // case-insensitively, so "true" or "TRUE" is ready and anything else, including a null
        // value, is pending.
        boolean alreadyReady = !reportItem.getRawValues().containsKey("isComplete")
                || Boolean.parseBoolean((String) reportItem.getRawValues().get("isComplete"));
        if (alreadyReady) {
            return Flowable.just(true);
        } else {
            // The emitter is finished from the requestor's callback, not when subscribe returns,
            // so the flowable stays open until the link request answers. On success it emits a
            // single true and completes.
            return Flowable.create(new FlowableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final FlowableEmitter<Boolean> emitter) throws Exception {
                    // reportId is read only when the flowable is subscribed, so the request uses
                    // the row's id as it is at that moment.
                    final String reportId = (String) reportItem.getRawValues().get("reportId");
                    try {
                        requestor.getReportLink(reportId, new AsyncHandler<String>() {
                            @Override
                            public void onSuccess(String link) {
                                DataSource source = SnappiiApplication.getConfig().getDataSourceById(-1);
                                DataSourceUtils.fillDataSourceItem(source, reportItem, "reportUrl", link);
                                DataSourceUtils.fillDataSourceItem(source, reportItem, "isComplete", String.valueOf(true));
                                // Clearing localPath makes downloadReport's cache check fail for
                                // this row, so the newly linked report is fetched instead of an
                                // older local copy.
                                DataSourceUtils.fillDataSourceItem(source, reportItem, "localPath", "");
                                try {
                                    // The row is saved under its primary key before anything is
                                    // emitted, so true goes out only once the row is saved. A
                                    // failed write reaches the subscriber as an error instead.
                                    DataSourceManager.getInstance().update(-1,
                                            reportItem.getPrimaryKey(),
                                            reportItem.getRawValues());
                                    emitter.onNext(true);
                                    emitter.onComplete();
                                } catch (Exception e) {
                                    emitter.onError(e);
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                emitter.onError(e);
                            }
                        });
                    } catch (Exception e) {
                        // Catches exceptions thrown synchronously by getReportLink itself, as
                        // opposed to failures reported later through onError.
                        emitter.onError(e);
                    }
                }
            }, BackpressureStrategy.BUFFER);
        }
    }

    @Override
    public Flowable<File> downloadReport(final DatasourceItem reportItem) {
        // fromCallable does the blocking work when it is subscribed, on the subscribing thread,
        // and emits either the one file or the thrown exception as an error.
        return Flowable.fromCallable(new Callable<File>() {
            @Override
            public File call() throws Exception {
                String localPath = (String) reportItem.getRawValues().get("localPath");
                // A cached copy is reused only when localPath is non-empty and the file still
                // exists; a file deleted since the last download falls through to a fresh
                // download.
                if (!StringUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath)) {
                    return new File(localPath);
                } else {
                    String reportUrl = (String) reportItem.getRawValues().get("reportUrl");
                    InternalStorageProvider storageProvider = InternalStorageProvider.getInstance();
                    File file = storageProvider.getAppStorage().reports().newCachedFile(reportUrl);
                    FileDownloader.download(reportUrl, file);
                    DataSource source = SnappiiApplication.getConfig().getDataSourceById(-1);
                    // Records where the file now lives and saves it, so the next call for this row
                    // takes the cached branch above.
                    DataSourceUtils.fillDataSourceItem(source, reportItem, "localPath", file.getPath());
                    DataSourceManager.getInstance().update(-1, reportItem.getPrimaryKey(), reportItem.getRawValues());
                    return file;
                }
            }
        });
    }
}
