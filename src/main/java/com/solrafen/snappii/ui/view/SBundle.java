/*
 * Immutable carrier for an activity result aimed at one control. It holds the control id, the
 * result code, an extra Bundle and the returned Intent, and exposes each through its own getter.
 */
package com.solrafen.snappii.ui.view;

import android.content.Intent;
import android.os.Bundle;

public class SBundle {

    private final String controlId;
    private final int resultCode;
    private final Bundle bundle;
    private final Intent data;

    public SBundle(String controlId, int resultCode, Bundle bundle, Intent data) {
        this.controlId = controlId;
        this.resultCode = resultCode;
        this.bundle = bundle;
        this.data = data;
    }

    public String getControlId() {
        return controlId;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public Intent getData() {
        return data;
    }

    @Override
    public String toString() {
        // Each field is joined into the text as it is, so a null field prints as "null".
        return "SBundle{controlId=" + controlId + ", resultCode=" + resultCode + ", bundle=" + bundle + ", data=" + data + "}";
    }
}
