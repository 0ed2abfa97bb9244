/*
 * Shows the form returned by the form manager's peekForm as a screen of views with live formula
 * results. onCreate matches each stored value to its configured control, builds the layout from
 * those controls and fills the views with the stored values. It then links view changes to a
 * ControlValueFormulasManager, whose results are written back into the views by control id. The
 * form is removed from the manager only when the activity is finishing.
 */
package com.solrafen.snappii.ui.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.formulas.ControlValueFormulasManager;
import com.solrafen.snappii.formulas.tasks.FormulasHandler;
import com.solrafen.snappii.formulas.tasks.FormulasThreadPoolScheduler;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.values.SFormValue;
import com.solrafen.snappii.values.SValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormActivity extends Activity {

    private SFormValue form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        form = SnappiiApplication.getFormManager().peekForm();
        Config config = SnappiiApplication.getConfig();
        List<Control> controls = new ArrayList<>();
        // Values whose control id is not in the config are skipped, so they get no view.
        for (SValue value : form.getValues()) {
            Control control = config.getControlById(value.getControlId());
            if (control != null) {
                controls.add(control);
            }
        }
        Map<String, SView> views = new HashMap<>();
        ViewGroup layout = SnappiiApplication.getInstance().getAppModule().getLayoutBuilder()
                .buildLayout(controls, this, null, false, new SViewFactory(),
                        view -> views.put(view.getControlId(), view));
        setContentView(layout);
        // Values are applied before any SViewListener is attached, so this initial fill is not
        // forwarded to the formulas manager.
        for (SValue value : form.getValues()) {
            SView view = views.get(value.getControlId());
            if (view != null) {
                view.setValue(value);
            }
        }
        ControlValueFormulasManager formulasManager = new ControlValueFormulasManager(controls, form,
                new FormulasHandler(FormulasThreadPoolScheduler.getInstance()), (calculation, value, sessionId, index) -> {
                    SView view = views.get(calculation.getControlId());
                    // Null results, and calculations for controls without a view, are ignored.
                    if (view != null && value != null) {
                        view.setValue(value);
                    }
                });
        for (SView view : views.values()) {
            view.setSViewListener(new SViewListener() {
                @Override
                public boolean wantReceive() {
                    // Returns true, so every value change from these views is forwarded.
                    return true;
                }

                @Override
                public void onValueChanged(SValue value) {
                    formulasManager.onValueChanged(value);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // isFinishing separates a real exit from a recreation such as a configuration change, in
        // which case the form stays for the new activity.
        if (isFinishing()) {
            SnappiiApplication.getFormManager().removeForm(form);
        }
        super.onDestroy();
    }
}
