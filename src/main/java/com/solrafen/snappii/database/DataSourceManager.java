/*
 * Stores data source items in a local SQLite database: each item is a row in items, plus one
 * item_values row per field, so any data source can hold any fields. One instance is kept per
 * application context and rebuilt, closing the old helper, when the context changes. Writes run in
 * transactions, so an item and its values change together. select rebuilds items by joining the
 * two tables and grouping rows by id.
 */
package com.solrafen.snappii.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrafen.snappii.SnappiiApplication;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.database.query.SelectDataQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSourceManager {
    /**
     * Shared instance tied to the context it was built with; access goes through the synchronized
     * getInstance.
     */
    private static DataSourceManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private DataSourceManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "datasources.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Items record only their data source; all field values live in item_values.
                db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, ds INTEGER NOT NULL)");
                // The (item, field) primary key allows one value per field per item, which the
                // replacing insert in putValues relies on.
                db.execSQL("CREATE TABLE item_values (item INTEGER NOT NULL, field TEXT NOT NULL, value TEXT, PRIMARY KEY (item, field))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized DataSourceManager getInstance() {
        Context context = SnappiiApplication.getInstance();
        // Rebuilt when the application context differs from the stored one; the old helper is
        // closed first so its database is released.
        if (instance == null || instance.context != context) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new DataSourceManager(context);
        }
        return instance;
    }

    /**
     * Inserts a new item row for the data source and then its values, and returns the
     * autoincrement id as a string; the first item ever inserted returns "1". If any insert
     * throws, the transaction rolls back and nothing is stored.
     */
    public String add(int dataSourceId, Map<String, ?> values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues row = new ContentValues();
            row.put("ds", dataSourceId);
            long id = db.insertOrThrow("items", null, row);
            putValues(db, id, values);
            // Marking success commits at endTransaction; an exception skips this line, and
            // endTransaction rolls back.
            db.setTransactionSuccessful();
            return String.valueOf(id);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Merges values into an existing item: listed fields are replaced or added, and other fields
     * stay. The item must exist in this data source; otherwise IllegalArgumentException is thrown
     * and nothing changes.
     */
    public void update(int dataSourceId, String primaryKey, Map<String, ?> values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            if (DatabaseUtils.queryNumEntries(db, "items", "_id = ? AND ds = ?", new String[]{primaryKey, String.valueOf(dataSourceId)}) == 0) {
                throw new IllegalArgumentException("No item " + primaryKey + " in data source " + dataSourceId);
            }
            putValues(db, Long.parseLong(primaryKey), values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes an item and its values only if the item belongs to the given data source; an unknown
     * or mismatched key deletes nothing and does not throw.
     */
    public void delete(int dataSourceId, String primaryKey) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {primaryKey, String.valueOf(dataSourceId)};
        db.beginTransaction();
        try {
            // Values are removed first, because the subquery needs the item row to still exist in
            // order to find them.
            db.delete("item_values", "item IN (SELECT _id FROM items WHERE _id = ? AND ds = ?)", args);
            db.delete("items", "_id = ? AND ds = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Builds one query that returns a row per (item, field), plus one null-field row for an item
     * with no values, ordered by id so each item's rows are adjacent. Each filter requires the
     * item to have that exact field value, and filters combine with AND; for example, two filters
     * add two IN subqueries and give five arguments.
     */
    public List<DatasourceItem> select(SelectDataQuery query) {
        StringBuilder sql = new StringBuilder("SELECT i._id, v.field, v.value FROM items i LEFT JOIN item_values v ON v.item = i._id WHERE i.ds = ?");
        List<String> args = new ArrayList<>();
        args.add(String.valueOf(query.getDataSourceId()));
        for (Map.Entry<String, String> filter : query.getFilters().entrySet()) {
            sql.append(" AND i._id IN (SELECT item FROM item_values WHERE field = ? AND value = ?)");
            args.add(filter.getKey());
            args.add(filter.getValue());
        }
        sql.append(" ORDER BY i._id");

        // Without a loaded config or a matching data source, values are still filled, but with a
        // null field definition.
        Config config = SnappiiApplication.getConfig();
        DataSource dataSource = config != null ? config.getDataSourceById(query.getDataSourceId()) : null;
        List<DatasourceItem> items = new ArrayList<>();
        DatasourceItem item = null;
        // try-with-resources closes the cursor even if filling a value throws.
        try (Cursor cursor = helper.getReadableDatabase().rawQuery(sql.toString(), args.toArray(new String[0]))) {
            while (cursor.moveToNext()) {
                String primaryKey = cursor.getString(0);
                // Rows are ordered by id, so a new id starts a new item, and comparing with the
                // last item is enough.
                if (item == null || !item.getPrimaryKey().equals(primaryKey)) {
                    item = new DatasourceItem(query.getDataSourceId(), primaryKey);
                    items.add(item);
                }
                // A null field comes from the LEFT JOIN for an item without values; that item is
                // kept, with empty maps.
                if (!cursor.isNull(1)) {
                    DataSourceUtils.fillDataSourceItem(dataSource, item, cursor.getString(1), cursor.getString(2));
                }
            }
        }
        return items;
    }

    /**
     * Counts the data source's items without reading their values.
     */
    public int getDatasourceTotalCount(int dataSourceId) {
        return (int) DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "items", "ds = ?", new String[]{String.valueOf(dataSourceId)});
    }

    /**
     * Writes one row per entry and replaces any existing value for that field. A null value is
     * stored as SQL NULL and any other value as its toString text; for example, 12.5 becomes
     * "12.5".
     */
    private static void putValues(SQLiteDatabase db, long itemId, Map<String, ?> values) {
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            ContentValues row = new ContentValues();
            row.put("item", itemId);
            row.put("field", entry.getKey());
            row.put("value", entry.getValue() == null ? null : entry.getValue().toString());
            db.insertWithOnConflict("item_values", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }
}
