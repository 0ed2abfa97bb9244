/*
 * Builds an Intent for the SCAN action, limited to this app's own package, with optional extras
 * for scan mode, camera and history saving. build returns a copy, so later builder calls do not
 * change Intents already handed out.
 */
package com.solrafen.snappii.scanner;

import android.content.Context;
import android.content.Intent;

public class ScannerIntentBuilder {

    private final Intent intent = new Intent("com.google.zxing.client.android.SCAN");

    public ScannerIntentBuilder(Context context) {
        intent.setPackage(context.getPackageName());
    }

    /**
     * qrMode and barMode write the same key, so whichever is called last wins.
     */
    public ScannerIntentBuilder qrMode() {
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        return this;
    }

    public ScannerIntentBuilder barMode() {
        intent.putExtra("SCAN_MODE", "ONE_D_MODE");
        return this;
    }

    public ScannerIntentBuilder useFrontCamera() {
        intent.putExtra("SCAN_CAMERA_ID", 1);
        return this;
    }

    public ScannerIntentBuilder saveHistory() {
        // Sets the SAVE_HISTORY extra to true for the scan screen that receives this Intent.
        intent.putExtra("SAVE_HISTORY", true);
        return this;
    }

    public Intent build() {
        return new Intent(intent);
    }
}
