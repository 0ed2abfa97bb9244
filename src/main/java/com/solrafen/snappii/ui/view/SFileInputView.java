/*
 * Base for file input views. It keeps one SFileValue, shows a preview image when the subclass
 * gives a path for it, and forwards clicks to the button click listener.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;
import android.view.View;

import com.solrafen.snappii.ui.view.styled.ImageIconInputView;
import com.solrafen.snappii.values.SFileValue;

import org.apache.commons.lang3.StringUtils;

abstract class SFileInputView extends ImageIconInputView<SFileValue> {

    private SFileValue value;

    SFileInputView(Context context, int iconRes) {
        super(context);
        initIconResourceId(iconRes);
    }

    protected SFileValue createEmptyValue() {
        return new SFileValue();
    }

    @Override
    public void setControlId(String controlId) {
        super.setControlId(controlId);
        // Changing the id replaces any earlier value with a fresh empty one stamped with the new
        // id.
        setValue(null);
    }

    protected String getImagePath(SFileValue value) {
        return null;
    }

    @Override
    public SFileValue getValue() {
        return value;
    }

    @Override
    public void setValue(SFileValue value) {
        if (value == null) {
            value = createEmptyValue();
            value.setControlId(getControlId());
        }
        this.value = value;
        // No image is shown for an empty value or a blank path. The base getImagePath returns
        // null, so only subclasses that override it show images.
        String imagePath = value.isEmpty() ? null : getImagePath(value);
        if (StringUtils.isBlank(imagePath)) {
            hideImage();
        } else {
            showImage(imagePath);
        }
        // Listeners are told of every setValue, including the empty value made from null.
        notifyViewListener(value);
    }

    @Override
    protected void onClickInternal(View v) {
        if (sButtonClickListener != null) {
            sButtonClickListener.onSButtonClick(this);
        }
    }
}
