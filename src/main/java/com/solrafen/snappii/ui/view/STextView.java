/*
 * Text view that implements SView: it stores an SValue, shows the value's text and reports each
 * setValue to a listener that asks to receive it.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.widget.TextView;

import com.solrafen.snappii.interfaces.SViewListener;
import com.solrafen.snappii.utils.ViewUtils;
import com.solrafen.snappii.values.SValue;

public class STextView extends TextView implements SView<SValue> {

    private String controlId;
    private SValue value;
    private SViewListener listener;

    public STextView(Context context) {
        super(context);
    }

    public STextView(Context context, int defStyleAttr) {
        // Passing null attributes with a style attribute lets subclasses take on a platform style,
        // such as the button style used by STrackingButtonView.
        super(context, null, defStyleAttr);
    }

    @Override
    public SValue getValue() {
        return value;
    }

    @Override
    public void setValue(SValue value) {
        this.value = value;
        // Null clears the text and is still reported to the listener.
        setText(value == null ? null : value.getTextValue());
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
