/*
 * File input for scanned codes, with a QR or bar code icon chosen by the constructor flag. Empty
 * values are SCodeValue, and the preview image is the value's own path.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.values.SCodeValue;
import com.solrafen.snappii.values.SFileValue;

public class SCodeInputView extends SFileInputView {

    public SCodeInputView(Context context, boolean isQRCode) {
        super(context, isQRCode ? R.drawable.ic_input_qr_code : R.drawable.ic_input_bar_code);
    }

    @Override
    protected SFileValue createEmptyValue() {
        return new SCodeValue();
    }

    @Override
    protected String getImagePath(SFileValue value) {
        return value.getPath();
    }
}
