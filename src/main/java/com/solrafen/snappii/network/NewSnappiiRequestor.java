/*
 * Fetches notification deals, report links and PDF links from the processor service and passes
 * each result to an AsyncHandler. Each public method builds a URL from the application's processor
 * URL and hands a blocking SnappiiApiClient.request call to run. run executes the call on the io
 * scheduler and delivers the result on whichever scheduler that method picks. The constructor
 * stores the newest instance for getSharedInstance, which returns null until one has been
 * constructed.
 */
package com.solrafen.snappii.network;

import android.content.Context;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.database.DatasourceItem;
import com.solrafen.snappii.interfaces.AsyncHandler;
import com.solrafen.snappii.values.SDealValue;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewSnappiiRequestor {
    private static NewSnappiiRequestor sharedInstance;

    private final Gson gson = new Gson();

    public NewSnappiiRequestor(Context context) {
        sharedInstance = this;
    }

    public static NewSnappiiRequestor getSharedInstance() {
        return sharedInstance;
    }

    public void getNotifications(int page, AsyncHandler<List<SDealValue>> handler) {
        run(() -> {
            List<SDealValue> deals = new ArrayList<>();
            // A null body makes the request a GET. Each deal in the returned JSON array becomes an
            // SDealValue, and the list is delivered on the main thread.
            for (Deal deal : gson.fromJson(SnappiiApiClient.request(processorUrl() + "deals?page=" + page, null), Deal[].class)) {
                deals.add(new SDealValue(deal.id, deal.notificationText, deal.notificationImage, deal.notificationURL, deal.unread));
            }
            return deals;
        }, handler, AndroidSchedulers.mainThread());
    }

    public void getReportLink(String reportId, AsyncHandler<String> handler) {
        // The report id is URL-encoded before it goes into the path. Trampoline delivery means the
        // handler runs on the io thread that made the request, not on the main thread.
        run(() -> link(SnappiiApiClient.request(processorUrl() + "reports/" + Uri.encode(reportId) + "/link", null)), handler, Schedulers.trampoline());
    }

    public void sendDataItemsPDF(List<DatasourceItem> items, AdvancedControl control, String reportFileName, boolean serverSends,
                                 AsyncHandler<String> handler) throws IOException, JSONException {
        // The body is built on the caller's thread before the request starts, so a JSONException
        // here reaches the caller directly instead of the handler.
        JSONArray rows = new JSONArray();
        for (DatasourceItem item : items) {
            rows.put(new JSONObject(item.getRawValues()));
        }
        String body = new JSONObject()
                .put("fileName", reportFileName)
                .put("send", serverSends)
                .put("items", rows)
                .toString();
        run(() -> link(SnappiiApiClient.request(processorUrl() + "pdf", body)), handler, AndroidSchedulers.mainThread());
    }

    private String processorUrl() {
        return SnappiiApplication.getInstance().getProcessorUrl();
    }

    private String link(String json) {
        // A reply without a "link" key fails with a NullPointerException, which reaches the
        // handler's onError through run.
        return gson.fromJson(json, JsonObject.class).get("link").getAsString();
    }

    private <T> void run(Callable<T> call, AsyncHandler<T> handler, Scheduler deliverOn) {
        // A throwable that is not an Exception, such as an Error, is wrapped in one, so onError
        // always receives an Exception.
        Single.fromCallable(call)
                .subscribeOn(Schedulers.io())
                .observeOn(deliverOn)
                .subscribe(handler::onSuccess,
                        e -> handler.onError(e instanceof Exception ? (Exception) e : new Exception(e)));
    }

    private static class Deal {
        String id;
        String notificationText;
        String notificationImage;
        String notificationURL;
        boolean unread;
    }
}
