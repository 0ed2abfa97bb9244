/*
 * Contract for report list work done as reactive streams: checking a report item's completion
 * through a requestor, and downloading the report as a File.
 */
package com.solrafen.snappii.ui.view.advanced.list.presenter;

import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.network.NewSnappiiRequestor;

import io.reactivex.Flowable;

import java.io.File;

public interface FormReportListInteractor {

    Flowable<Boolean> checkReportComplete(DatasourceItem reportItem, NewSnappiiRequestor requestor);

    Flowable<File> downloadReport(DatasourceItem reportItem);
}
