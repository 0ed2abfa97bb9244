/*
 * Shows the form that the form manager currently holds. It matches each stored value to its
 * control in the app config, builds one view per control and fills the views with the values. It
 * then wires the views to a ControlValueFormulasManager so that edits and formula results flow
 * between them. Clicks on location, drawing and image inputs start another activity, and the
 * result is offered back to the views together with the clicked control's id. All screens share a
 * static start counter that keeps location updates running while any form is started.
 */
package com.solrafen.snappii.ui.view;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.application.location.AbstractLocationStrategy;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.LocationInput;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.formulas.tasks.FormulasThreadPoolScheduler;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.ui.view.advanced.list.view.CellViewAdapterImpl;
import com.solrafen.snappii.ui.view.advanced.list.view.CellViewState;
import com.solrafen.snappii.ui.view.advanced.list.view.SAdvancedListView;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SLocationValue;
import com.solrafen.snappii.values.SValue;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import snappii.store2phone.com.permissiondispatcher.RxPermissionDispatcherActivity;
import timber.log.Timber;

public class FormActivity extends RxPermissionDispatcherActivity implements SButtonClickListener {

    /**
     * Counts started FormActivity screens across all instances. For example, two stacked forms
     * give 2, and stopping the top one leaves 1, so location updates continue.
     */
    private static int startedScreens;

    private SFormValue form;
    private final Map<String, SView> views = new HashMap<>();
    private String resultControlId;
    private String resultType;
    private String resultOutput;
    private boolean editing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // peekForm reads the form without removing it; onDestroy removes it once the screen is
        // finishing.
        form = SnappiiApplication.getFormManager().peekForm();
        Config config = SnappiiApplication.getConfig();
        List<Control> controls = new ArrayList<>();
        for (SValue value : form.getValues()) {
            Control control = config.getControlById(value.getControlId());
            // Values whose control id is unknown to the config stay in the form but get no
            // control, and so no view.
            if (control != null) {
                controls.add(control);
            }
            // An empty location value whose control asks for a default is flagged here, so the
            // value already carries the flag when it is passed to its view below.
            if (control instanceof LocationInput && ((LocationInput) control).isDefaultValue()
                    && value instanceof SLocationValue && ((SLocationValue) value).isEmpty()) {
                ((SLocationValue) value).setDefault(true);
            }
        }
        // The callback registers each built view under its control id. If two views share an id,
        // the later one replaces the earlier in the map.
        ViewGroup layout = SnappiiApplication.getInstance().getAppModule().getLayoutBuilder()
                .buildLayout(controls, this, this, false, new SViewFactory(),
                        view -> views.put(view.getControlId(), view));
        setContentView(layout);
        // Views are filled before any listener is attached below, so these initial values do not
        // reach the formulas manager through those listeners. recalculateAll covers them once at
        // the end.
        for (SValue value : form.getValues()) {
            SView view = views.get(value.getControlId());
            if (view != null) {
                view.setValue(value);
            }
        }
        ControlValueFormulasManager formulasManager = new ControlValueFormulasManager(controls, form,
                new FormulasHandler(FormulasThreadPoolScheduler.getInstance()), (calculation, value, sessionId, index) -> {
                    SView view = views.get(calculation.getControlId());
                    if (view != null && value != null) {
                        view.setValue(value);
                    }
                });
        for (SView view : views.values()) {
            view.setSViewListener(new SViewListener() {
                @Override
                public boolean wantReceive() {
                    return true;
                }

                @Override
                public void onValueChanged(SValue value) {
                    formulasManager.onValueChanged(value);
                }
            });
        }
        formulasManager.recalculateAll();
    }

    @Override
    public boolean onSButtonClick(SView view) {
        // The clicked control id is remembered for onActivityResult. A location view opens
        // PlacePickerActivity with no result type, and an image view of type 2 opens
        // DrawingActivity with its brush color and size. Any other image view offers the camera
        // (item 0) or the gallery. Other views start nothing, yet the click is still reported as
        // handled.
        resultControlId = view.getControlId();
        if (view instanceof SLocationInputView) {
            startForResult(null, new Intent(this, PlacePickerActivity.class));
        } else if (view instanceof SImageInputView && ((SImageInputView) view).getType() == 2) {
            startForResult("drawPhotoOption", new Intent(this, DrawingActivity.class)
                    .putExtra("brush_color", ((SImageInputView) view).getBrushColor())
                    .putExtra("stroke_width", ((SImageInputView) view).getBrushSize()));
        } else if (view instanceof SImageInputView) {
            new AlertDialog.Builder(this)
                    .setItems(new String[]{getString(R.string.takePhoto), getString(R.string.chooseFromLibrary)}, (dialog, which) -> {
                        if (which == 0) {
                            takePhoto();
                        } else {
                            startForResult("chooseLibraryOption", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
                        }
                    })
                    .show();
        }
        return true;
    }

    private void takePhoto() {
        File photo = InternalStorageProvider.getInstance().getAppStorage().pictures()
                .newFile(System.currentTimeMillis() + ".jpg");
        // The camera app writes into the new pictures file through a FileProvider URI with write
        // permission granted. The file's path is kept in resultOutput and passed on as "output"
        // when the result arrives.
        Uri uri = FileProvider.getUriForFile(this, "com.goodwill.goodwill_app.fileprovider", photo);
        startForResult("takePhotoOption", new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        resultOutput = photo.getAbsolutePath();
    }

    private void startForResult(String type, Intent intent) {
        resultType = type;
        // Every launch uses request code 1, so results are told apart only by resultType and
        // resultControlId.
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every result, including a cancelled one, whose resultCode is passed on. Views
        // implementing WaitActivityResult are offered the SBundle in HashMap order, and the first
        // to return true ends the loop.
        Bundle bundle = new Bundle();
        bundle.putString("activityResultType", resultType);
        bundle.putString("output", resultOutput);
        SBundle result = new SBundle(resultControlId, resultCode, bundle, data);
        for (SView view : views.values()) {
            if (view instanceof WaitActivityResult && ((WaitActivityResult) view).onActivityResult(result)) {
                break;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        startedScreens++;
        // Each start checks location and subscribes to updates when the check emits true; errors
        // from the check are only logged.
        AbstractLocationStrategy strategy = SnappiiApplication.getInstance().getLocationStrategy();
        strategy.checkLocation(this).subscribe(ok -> {
            if (ok) {
                strategy.subscribeToUpdates();
            }
        }, Timber::e);
    }

    @Override
    protected void onStop() {
        // The decrement happens before the comparison, so only the last started form to stop
        // unsubscribes from location updates.
        if (--startedScreens == 0) {
            SnappiiApplication.getInstance().getLocationStrategy().unsubscribeToUpdates();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // A recreate, such as after a rotation, does not finish the activity, so the form stays
        // with the manager for the new instance to peek.
        if (isFinishing()) {
            SnappiiApplication.getFormManager().removeForm(form);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The edit item is always added, but returning false hides the menu, so it appears only
        // when some view is an SAdvancedListView.
        menu.add(Menu.NONE, android.R.id.edit, Menu.NONE, R.string.edit).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        for (SView view : views.values()) {
            if (view instanceof SAdvancedListView) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item toggles edit mode. The title switches between edit and done, and each
        // advanced list's adapter is cast to CellViewAdapterImpl, set to EDIT or NONE and redrawn.
        editing = !editing;
        item.setTitle(editing ? R.string.done : R.string.edit);
        for (SView view : views.values()) {
            if (view instanceof SAdvancedListView) {
                CellViewAdapterImpl adapter = (CellViewAdapterImpl) ((SAdvancedListView) view).getAdapter();
                adapter.setCellViewState(editing ? CellViewState.EDIT : CellViewState.NONE);
                adapter.notifyDataSetChanged();
            }
        }
        return true;
    }
}
