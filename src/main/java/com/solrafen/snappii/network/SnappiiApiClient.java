/*
 * Sends JSON requests over HttpURLConnection and returns the reply body as text. request is shared
 * with NewSnappiiRequestor in the same package. execute wraps request in a Single for a
 * mark-as-read command, so nothing is sent until that Single is subscribed.
 */
package com.solrafen.snappii.network;

import com.google.gson.Gson;
import com.solrafen.snappii.network.commands.MarkDealAsReadCommand;
import com.solrafen.snappii.network.exceptions.SnappiiClientException;
import com.solrafen.snappii.network.responses.SuccessResponse;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class SnappiiApiClient {
    private static final SnappiiApiClient INSTANCE = new SnappiiApiClient();

    private final Gson gson = new Gson();

    public static SnappiiApiClient getInstance() {
        return INSTANCE;
    }

    public Single<SuccessResponse> execute(MarkDealAsReadCommand command) {
        return Single.fromCallable(() -> gson.fromJson(request(command.getUrl(), gson.toJson(command)), SuccessResponse.class));
    }

    static String request(String url, String jsonBody) throws IOException, SnappiiClientException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // With a body the call becomes a UTF-8 JSON POST; without one it stays the default
            // GET.
            if (jsonBody != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above are read from the error stream, which may be null; in that
            // case the body is empty.
            InputStream in = status < HttpURLConnection.HTTP_BAD_REQUEST ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
                in.close();
            }
            String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
            // Only 200 counts as success. For example, a 404 throws an exception carrying the
            // status, the URL and the body, and so does a 201 or a 204.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new SnappiiClientException("HTTP " + status + " from " + url + ": " + text);
            }
            return text;
        } finally {
            connection.disconnect();
        }
    }
}
