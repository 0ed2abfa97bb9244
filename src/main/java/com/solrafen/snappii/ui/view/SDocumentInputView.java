/*
 * Document upload input shown with a PDF icon, whose preview comes from the value's preview path.
 */
package com.solrafen.snappii.ui.view;

import android.content.Context;

import com.goodwill.goodwill_app.R;
import com.solrafen.snappii.values.SDocumentValue;
import com.solrafen.snappii.values.SFileValue;

public class SDocumentInputView extends SFileInputView {

    public SDocumentInputView(Context context) {
        super(context, R.drawable.document_pdf);
    }

    /**
     * Returns the same icon resource that the constructor passes up.
     */
    public int getEmptyDrawableRes() {
        return R.drawable.document_pdf;
    }

    @Override
    protected SFileValue createEmptyValue() {
        return new SDocumentValue();
    }

    @Override
    protected String getImagePath(SFileValue value) {
        // Values that are not SDocumentValue show no image.
        return value instanceof SDocumentValue ? ((SDocumentValue) value).getPreviewPath() : null;
    }
}
