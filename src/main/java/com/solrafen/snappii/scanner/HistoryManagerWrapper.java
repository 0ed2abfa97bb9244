/*
 * Stores scan history in a local SQLite table and reads it back as HistoryItemWrapper objects.
 * Each method opens a database through DBHelper and closes it, together with any cursor, before
 * returning. Listing and delete-by-position use the same ORDER, so an index from buildHistoryItems
 * selects the same row in deleteHistoryItem as long as no rows change in between. Details are
 * attached afterwards to the newest row whose text matches a key.
 */
package com.solrafen.snappii.scanner;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.ArrayList;
import java.util.List;

public class HistoryManagerWrapper {

    private static final String TABLE = "history";
    /**
     * Newest first. The id breaks ties between rows saved in the same millisecond.
     */
    private static final String ORDER = "timestamp DESC, id DESC";

    private final DBHelper dbHelper;

    public HistoryManagerWrapper(Activity activity) {
        // Uses the application context so the helper does not hold on to the Activity.
        dbHelper = new DBHelper(activity.getApplicationContext());
    }

    public boolean hasHistoryItems() {
        try (SQLiteDatabase db = dbHelper.getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"COUNT(1)"}, null, null, null, null, null)) {
            // A COUNT query returns exactly one row, so moving to it is enough to read the count.
            cursor.moveToFirst();
            return cursor.getInt(0) > 0;
        }
    }

    public List<HistoryItemWrapper> buildHistoryItems() {
        List<HistoryItemWrapper> items = new ArrayList<>();
        try (SQLiteDatabase db = dbHelper.getReadableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"text", "display", "format", "timestamp", "details"},
                     null, null, null, null, ORDER)) {
            while (cursor.moveToNext()) {
                // Raw bytes and result points are not stored, so they are null in the rebuilt
                // Result. The format is stored as the enum name, so valueOf turns it back into the
                // constant.
                Result result = new Result(cursor.getString(0), null, null,
                        BarcodeFormat.valueOf(cursor.getString(2)), cursor.getLong(3));
                items.add(new HistoryItemWrapper(result, cursor.getString(1), cursor.getString(4)));
            }
        }
        return items;
    }

    /**
     * Position is an index in the list from buildHistoryItems. A position out of range makes
     * moveToPosition return false, and nothing is deleted.
     */
    public void deleteHistoryItem(int position) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"id"}, null, null, null, null, ORDER)) {
            if (cursor.moveToPosition(position)) {
                db.delete(TABLE, "id=?", new String[]{cursor.getString(0)});
            }
        }
    }

    /**
     * New rows start with no details. The timestamp is wall-clock milliseconds, which sets the
     * list order.
     */
    public void addHistoryItem(Result result, String display) {
        ContentValues values = new ContentValues();
        values.put("text", result.getText());
        values.put("format", result.getBarcodeFormat().toString());
        values.put("display", display);
        values.put("timestamp", System.currentTimeMillis());
        try (SQLiteDatabase db = dbHelper.getWritableDatabase()) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Key is compared exactly with the text column, and only the newest matching row is updated
     * because of the ORDER and the limit of 1. If no row matches, nothing is written.
     */
    public void addHistoryItemDetails(String key, String details) {
        try (SQLiteDatabase db = dbHelper.getWritableDatabase();
             Cursor cursor = db.query(TABLE, new String[]{"id", "details"}, "text=?", new String[]{key},
                     null, null, ORDER, "1")) {
            if (!cursor.moveToNext()) {
                return;
            }
            String oldDetails = cursor.isNull(1) ? null : cursor.getString(1);
            String newDetails;
            if (oldDetails == null) {
                newDetails = details;
            } else if (oldDetails.contains(details)) {
                return;
            } else {
                newDetails = oldDetails + " : " + details;
            }
            ContentValues values = new ContentValues();
            values.put("details", newDetails);
            db.update(TABLE, values, "id=?", new String[]{cursor.getString(0)});
        }
    }

    private static final class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context context) {
            super(context, "barcode_scanner_history.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY column aliases the SQLite rowid, so id is assigned
            // automatically on insert.
            db.execSQL("CREATE TABLE history (id INTEGER PRIMARY KEY, text TEXT, format TEXT, display TEXT, "
                    + "timestamp INTEGER, details TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
