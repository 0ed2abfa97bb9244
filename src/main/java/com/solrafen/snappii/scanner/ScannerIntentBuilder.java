package com.solrafen.snappii.scanner;

import android.content.Context;
import android.content.Intent;

/**
 * Each mode method returns this for chaining, but build always returns null.
 */
public class ScannerIntentBuilder {

    public ScannerIntentBuilder(Context context) {}

    public ScannerIntentBuilder qrMode() {
        return this;
    }

    public ScannerIntentBuilder barMode() {
        return this;
    }

    public ScannerIntentBuilder useFrontCamera() {
        return this;
    }

    public ScannerIntentBuilder saveHistory() {
        return this;
    }

    public Intent build() {
        return null;
    }
}
