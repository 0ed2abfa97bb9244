/*
 * Builds an ACTION_VIEW intent for a local PDF using a FileProvider content URI, and grants the
 * viewer temporary read access to it.
 */
package com.solrafen.snappii.pdfviewer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class PdfViewerIntent {
    public static Intent create(Context context, String filePath, String fileProviderAuthority) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, fileProviderAuthority, new File(filePath)), "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }
}
