/*
 * Card list whose rows show a photo for the "Brand" field and text for the "Number" field, with
 * control ids prefixed by the list's id. The constructor builds a plain AdvancedListPresenterImpl
 * with the shared requestor and starts loading at once.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import android.content.Context;

import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.PhotoInput;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.TextInput;
import com.solrafen.snappii.network.NewSnappiiRequestor;
import com.solrafen.snappii.ui.view.advanced.list.presenter.AdvancedListPresenterImpl;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataLoader;
import com.solrafen.snappii.ui.view.advanced.list.presenter.DataSourceInteractor;

import java.util.Arrays;

public class SCardListView extends SAdvancedListView {

    public SCardListView(Context context, AdvancedControl control) {
        super(context, control, Arrays.asList(
                cellControl(new PhotoInput(new SnappiiButton()), control.getControlId(), "Brand"),
                cellControl(new TextInput(new SnappiiButton(), null), control.getControlId(), "Number")));
        // The presenter must exist before loadData runs, because the row callbacks and the load
        // results go through it.
        presenter = new AdvancedListPresenterImpl(control, null, dataProvider, new DataLoader(),
                NewSnappiiRequestor.getSharedInstance(), new DataSourceInteractor(), this);
        presenter.loadData();
    }
}
