/*
 * Report list whose rows show the "reportName" and "formName" text fields, driven by a
 * FormReportListPresenter that also receives a report interactor. Loading starts in the
 * constructor, and showReport opens a downloaded file in another app.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataLoader;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceInteractor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.FormReportListInteractorImpl;
import com.solrafen.snappii.ui.view.advanced.list.presenter.FormReportListPresenter;

import java.io.File;
import java.util.Arrays;

public class SFormReportListView extends SAdvancedListView implements FormReportListView {

    public SFormReportListView(Context context, AdvancedControl control) {
        super(context, control, Arrays.asList(
                cellControl(new TextInput(new SnappiiButton(), null), control.getControlId(), "reportName"),
                cellControl(new TextInput(new SnappiiButton(), null), control.getControlId(), "formName")));
        // Assigned after the superclass constructor, which has already created the dataProvider
        // passed here.
        presenter = new FormReportListPresenter(control, null, dataProvider, new DataLoader(),
                NewSnappiiRequestor.getSharedInstance(), new FormReportListInteractorImpl(),
                new DataSourceInteractor(), this);
        presenter.loadData();
    }

    @Override
    public void showReport(File file, String mimeType) {
        // The file must lie under a path this FileProvider authority exposes, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(getContext(), "com.goodwill.goodwill_app.fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }
}
