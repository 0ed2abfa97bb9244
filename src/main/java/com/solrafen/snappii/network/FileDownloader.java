/*
 * Downloads a URL into a local file over HttpURLConnection. Any response other than 200 is
 * rejected, missing parent directories are created, and a partly written file is deleted when
 * writing fails. The connection is disconnected on every path.
 */
package com.solrafen.snappii.network;

import com.solrafen.snappii.network.exceptions.SnappiiClientException;
import com.solrafen.snappii.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileDownloader {

    public static void download(String url, File destination) throws IOException, SnappiiClientException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200, other 2xx codes included, aborts before the destination
            // or its directories are touched.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new SnappiiClientException("Download of " + url + " failed: HTTP " + connection.getResponseCode());
            }
            File parent = destination.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try {
                FileUtils.writeStreamToFile(connection.getInputStream(), destination);
            } catch (IOException e) {
                // Removes the partial file so a failed write leaves no truncated content behind,
                // then rethrows the original error.
                destination.delete();
                throw e;
            }
        } finally {
            connection.disconnect();
        }
    }
}
