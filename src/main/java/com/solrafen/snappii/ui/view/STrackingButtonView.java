package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.StopTrackingButton;
import com.solrafen.snappii.config.controls.TrackingButton;
import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.service.geotracking.TrackingService;
import com.solrafen.snappii.service.geotracking.TrackingSession;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SValue;

public class STrackingButtonView extends Button implements SView<SValue> {

    private String controlId;
    private SValue value;
    private SViewListener listener;

    public STrackingButtonView(Context context, SnappiiButton control) {
        super(context);
        controlId = control.getControlId();
        setText(control.getTitle());
        Intent intent = new Intent(context, TrackingService.class);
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
    public SValue getValue() {
        return value;
    }

    @Override
    public void setValue(SValue value) {
        this.value = value;
        if (listener != null && listener.wantReceive()) {
            listener.onValueChanged(value);
        }
    }

    @Override
    public String getControlId() {
        return controlId;
    }

    @Override
    public void setControlId(String id) {
        controlId = id;
    }

    @Override
    public boolean isVisible() {
        return ViewUtils.isVisible(this);
    }

    @Override
    public void setVisible(boolean visible) {
        ViewUtils.setVisible(this, visible);
    }

    @Override
    public boolean isViewEnabled() {
        return isEnabled();
    }

    @Override
    public void setViewEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    @Override
    public void setSViewListener(SViewListener listener) {
        this.listener = listener;
    }
}
