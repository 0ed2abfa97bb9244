/*
 * Static file helpers that copy a stream into a file, test whether a path is an existing regular
 * file and take the extension from a path or URL.
 */
package com.solrafen.snappii.utils;

import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {
    public static void writeStreamToFile(InputStream in, File out) throws IOException {
        // try-with-resources closes both streams, including the caller's input, even when the copy
        // fails.
        try (InputStream input = in; OutputStream output = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }

    public static boolean isFileExists(String path) {
        return new File(path).isFile();
    }

    public static String getFileExtension(String pathOrUrl) {
        String path = Uri.parse(pathOrUrl).getPath();
        if (path == null) {
            path = pathOrUrl;
        }
        // Cutting at the last slash first keeps dots in folder names out, so "/dir.v2/readme"
        // yields an empty extension.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // The URI parse drops the query, so "/a/b.pdf?x=1" yields "pdf".
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
