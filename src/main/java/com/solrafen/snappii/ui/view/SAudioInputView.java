/*
 * File input for audio controls that shows only its icon, since the inherited getImagePath yields
 * no preview.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.goodwill.goodwill_app.R;

public class SAudioInputView extends SFileInputView {

    public SAudioInputView(Context context) {
        super(context, R.drawable.ic_input_audio);
    }
}
