/*
 * Video file input: empty values are SVideoValue, and the preview is the video's thumbnail, with
 * no image for values of any other type.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.values.SFileValue;
import com.solrafen.snappii.values.SVideoValue;

public class SVideoInputView extends SFileInputView {

    public SVideoInputView(Context context) {
        super(context, R.drawable.ic_input_video);
    }

    @Override
    protected SFileValue createEmptyValue() {
        return new SVideoValue();
    }

    @Override
    protected String getImagePath(SFileValue value) {
        return value instanceof SVideoValue ? ((SVideoValue) value).getThumbnail() : null;
    }
}
