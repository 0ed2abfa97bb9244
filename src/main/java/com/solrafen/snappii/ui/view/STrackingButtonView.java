/*
 * Button that starts or stops geotracking. The intent for TrackingService is built once from the
 * control and sent again on every click.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.StopTrackingButton;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.service.geotracking.TrackingService;
import com.solrafen.snappii.service.geotracking.TrackingSession;
import com.solrafen.snappii.values.SValue;

public class STrackingButtonView extends STextView {

    private final String title;

    public STrackingButtonView(Context context, SnappiiButton control) {
        super(context, android.R.attr.buttonStyle);
        setControlId(control.getControlId());
        title = control.getTitle();
        setText(title);
        Intent intent = new Intent(context, TrackingService.class);
        // A TrackingButton yields a START action with a TrackingSession for its datasource id. Any
        // other control is cast to StopTrackingButton and yields STOP with the id as a string, so
        // other button types throw ClassCastException.
        if (control instanceof TrackingButton) {
            intent.setAction("com.solrafen.snappii.ACTION.START").putExtra(TrackingSession.EXTRA_SESSION,
                    new TrackingSession(String.valueOf(((TrackingButton) control).getDatasourceId())));
        } else {
            intent.setAction("com.solrafen.snappii.ACTION.STOP").putExtra("DATA_SOURCE_ID",
                    String.valueOf(((StopTrackingButton) control).getDatasourceId()));
        }
        setOnClickListener(v -> getContext().startService(intent));
    }

    @Override
    public void setValue(SValue value) {
        // The base setValue replaces the text with the value's text, so the title is put back
        // afterward.
        super.setValue(value);
        setText(title);
    }
}
