/*
 * Asks the server to build a PDF of the selected list rows, either to download it or to have the
 * server send it. Both paths call sendDataItemsPDF with the rows copied into a new list, the
 * control and a report name built from the control's template; they differ only in the boolean
 * flag. makePdf passes false and downloads the returned link into the downloads cache. sendPdf
 * passes true and only waits for the success callback. The control given at construction is the
 * only state, read on every call.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.google.common.collect.Lists;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.common.BaseAsyncHandler;
import com.solrafen.snappii.config.UserLoginInfo;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DataSource;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.FileDownloader;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.network.exceptions.SnappiiClientException;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.utils.FileUtils;
import com.solrafen.snappii.utils.Utils;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;

public class ShareListItemsInteractorImpl {

    /**
     * Source of the report file name template; it is also passed to every server request.
     */
    private AdvancedControl control;

    public ShareListItemsInteractorImpl(AdvancedControl control) {
        this.control = control;
    }

    public Single<File> makePdf(Collection<DatasourceItem> items, DataSource dataSource, NewSnappiiRequestor requestor) {
        // Returns a Single that emits the downloaded file.
        return requestServerToMakePdf(items, requestor);
    }

    public Completable sendPdf(Collection<DatasourceItem> items, DataSource dataSource, NewSnappiiRequestor requestor) {
        return requestServerToSendPdf(items, requestor);
    }

    private Single<File> requestServerToMakePdf(final Collection<DatasourceItem> items, final NewSnappiiRequestor requestor) {
        // The name is resolved when makePdf is called, not when the Single is subscribed, so user
        // and device tags reflect the moment of that call. sendPdf instead resolves the name at
        // subscription.
        final String reportFileName = prepareReportName();
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                // No try block wraps this call. A checked exception thrown by sendDataItemsPDF
                // leaves subscribe, and Single.create delivers it to the subscriber as an error.
                requestor.sendDataItemsPDF(
                        Lists.newArrayList(items), control, reportFileName, false, new BaseAsyncHandler<String>() {
                            @Override
                            public void onSuccess(String link) {
                                emitter.onSuccess(link);
                            }

                            @Override
                            public void onError(Exception e) {
                                emitter.onError(e);
                            }
                        });
            }
        }).observeOn(Schedulers.io())
                .flatMap(new Function<String, SingleSource<? extends File>>() {
                    // Runs on an io thread because of the observeOn before flatMap, so the
                    // blocking download happens off the thread on which the requestor delivered
                    // the link.
                    @Override
                    public SingleSource<? extends File> apply(final String link) throws Exception {
                        // Keeps the extension that FileUtils.getFileExtension finds in the link
                        // and falls back to pdf otherwise. For a report name Orders and a link
                        // without an extension, the cached file is Orders.pdf.
                        String reportExt = FileUtils.getFileExtension(link);
                        if(StringUtils.isEmpty(reportExt)) {
                            reportExt = "pdf";
                        }
                        InternalStorageProvider storageProvider = InternalStorageProvider.getInstance();
                        File cachedFile = storageProvider.getAppStorage().downloads().newCachedFile(reportFileName + "." + reportExt);
                        try {
                            // Download failures are returned as an error Single rather than
                            // thrown, so the subscriber sees the IOException or
                            // SnappiiClientException through onError.
                            FileDownloader.download(link, cachedFile);
                        } catch (IOException | SnappiiClientException e) {
                            return Single.error(e);
                        }
                        return Single.just(cachedFile);
                    }
                });
    }

    private String prepareReportName() {
        // An empty or null template is returned as it is. Otherwise user tags are replaced first,
        // and device tags are then replaced in that result.
        String reportFileName = control.getReportFileName();
        if(StringUtils.isNotEmpty(control.getReportFileName())) {
            reportFileName = Utils.replaceDeviceTags(UserLoginInfo.replaceUserTags(reportFileName, SnappiiApplication.getInstance().getUserInfo()));
        }
        return reportFileName;
    }

    private Completable requestServerToSendPdf(final Collection<DatasourceItem> items, final NewSnappiiRequestor requestor) {
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(final CompletableEmitter emitter) throws Exception {
                // Resolved inside subscribe, so each subscription builds the name afresh.
                String reportFileName = prepareReportName();
                try {
                    requestor.sendDataItemsPDF(
                            Lists.newArrayList(items), control, reportFileName, true, new BaseAsyncHandler<String>() {
                                @Override
                                public void onSuccess(String link) {
                                    // The returned link is not used here; completion only means
                                    // the requestor reported success.
                                    emitter.onComplete();
                                }

                                @Override
                                public void onError(Exception e) {
                                    emitter.onError(e);
                                }
                            });
                } catch (IOException | JSONException e) {
                    // IOException and JSONException thrown by the call itself become errors on the
                    // emitter instead of leaving subscribe.
                    emitter.onError(e);
                }
            }
        });
    }
}
