/*
 * Downloads a PDF into the app's download cache through FileDownloadTask and, when asked, opens it
 * in a viewer activity once the download has finished.
 */
package com.solrafen.snappii.asynctask;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.solrafen.snappii.pdfviewer.PdfViewerIntent;
import com.solrafen.snappii.storage.InternalStorageProvider;

import java.io.File;

import timber.log.Timber;

public class PDFDownloadTask extends FileDownloadTask {
    private boolean showPDFAfterDownload = false;

    public PDFDownloadTask(Context context, String url, boolean cached, boolean showPDFAfterDownload) {
        super(context, url, cached);
        // The destination is a cached file derived from the URL with a "pdf" extension, set before
        // the download runs.
        setDst(InternalStorageProvider.getInstance().getAppStorage().downloads().newCachedFile(url, "pdf"));
        this.showPDFAfterDownload = showPDFAfterDownload;
    }

    @Override
    protected void onPostExecute(File result) {
        // The base class's post-download handling runs first, and the viewer is launched only
        // after it.
        super.onPostExecute(result);

        if (showPDFAfterDownload) {
            Intent pdfIntent = PdfViewerIntent.create(context, result.getAbsolutePath(),
                "com.goodwill.goodwill_app.fileprovider");

            // Starting an intent that no activity resolves would throw ActivityNotFoundException,
            // so the code logs and shows a toast instead.
            if (pdfIntent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(pdfIntent);
            } else {
                Timber.e("No PDF viewers found on device");
                Toast.makeText(context, "No PDF viewers found on device", Toast.LENGTH_LONG).show();
            }
        }

    }

}
