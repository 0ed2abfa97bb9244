package com.solrafen.snappii.scanner;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Every constructor ignores its arguments, and the background step yields null as its result.
 */
public class EncodeCodeAsyncTask extends AsyncTask<Intent, Void, DecodeResult> {

    public EncodeCodeAsyncTask(Context context, String text, ResultHandler finisher) {
    }

    public EncodeCodeAsyncTask(Context context, String text, int kind, int mode, ResultHandler finisher){
    }

    @Override
    protected DecodeResult doInBackground(Intent... intents) {
        return null;
    }
}
