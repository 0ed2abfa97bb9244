/*
 * Encodes an SCodeValue into a PNG file in the app's codes storage by running an
 * EncodeCodeAsyncTask, then reports the outcome to the AsyncHandler. Call setHandler before
 * encodeFrom. value and file are kept in fields between encodeFrom and the onResult callback, so
 * each instance follows one encode at a time.
 */
package com.solrafen.snappii.asynctask;

import android.content.Context;
import android.content.Intent;

import com.solrafen.snappii.interfaces.AsyncHandler;
import com.solrafen.snappii.scanner.DecodeResult;
import com.solrafen.snappii.scanner.EncodeCodeAsyncTask;
import com.solrafen.snappii.scanner.ResultHandler;
import com.solrafen.snappii.storage.InternalStorageProvider;
import com.solrafen.snappii.values.SCodeValue;

import java.io.File;

public class EncodeCodeHelper implements ResultHandler {

    private File file = null;
    private SCodeValue value;

    private AsyncHandler<SCodeValue> handler = null;

    public void setHandler(AsyncHandler<SCodeValue> handler){
        this.handler = handler;
    }

    public void encodeFrom(Context context, SCodeValue value, Intent intent, int width, int height)
    {
        this.value = value;
        // If no file can be created, the handler gets onSuccess(null) and no task starts.
        file = InternalStorageProvider.getInstance().getAppStorage().codes().newFile(Long.toString(System.currentTimeMillis()) + ".png");
        if (file == null)
        {
            if (handler != null)
                handler.onSuccess(null);
            return;
        }

        String path = file.getPath();
        // The explicit size is used only when both width and height are non-zero. If either is 0,
        // the task's own default size applies.
        if (width != 0 && height != 0)
        {
            new EncodeCodeAsyncTask(context, path, width, height, this).execute(intent);
        }
        else
        {
            new EncodeCodeAsyncTask(context, path, this).execute(intent);
        }
    }

    @Override
    public void onResult(DecodeResult result) {
        // With no handler set, the result is dropped.
        if (handler == null)
            return;
        if (result.error != null)
        {
            handler.onError(result.error);
            return;
        }
        // On success, the same value passed to encodeFrom is returned with its path set to the
        // written PNG.
        value.setPath(file.getPath());
        handler.onSuccess(value);
    }
}
