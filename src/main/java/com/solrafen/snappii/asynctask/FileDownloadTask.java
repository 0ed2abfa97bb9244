/*
 * Background task that downloads a URL into a destination file and returns that file, or reuses
 * the file when caching is enabled and it is non-empty.
 */
package com.solrafen.snappii.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.solrafen.snappii.network.FileDownloader;

import java.io.File;

import timber.log.Timber;

public class FileDownloadTask extends AsyncTask<Void, Void, File> {
    protected Context context;
    private final String url;
    private final boolean cached;
    private File dst;

    public FileDownloadTask(Context context, String url, boolean cached) {
        this.context = context;
        this.url = url;
        this.cached = cached;
    }

    /**
     * Must be called before execution, since doInBackground reads dst directly.
     */
    public void setDst(File dst) {
        this.dst = dst;
    }

    @Override
    protected File doInBackground(Void... params) {
        if (cached && dst.length() > 0) {
            return dst;
        }
        try {
            FileDownloader.download(url, dst);
            return dst;
        } catch (Exception e) {
            Timber.e(e, "Download of %s failed", url);
            // Cancelling makes AsyncTask deliver the null result to onCancelled instead of
            // onPostExecute.
            cancel(false);
            return null;
        }
    }
}
