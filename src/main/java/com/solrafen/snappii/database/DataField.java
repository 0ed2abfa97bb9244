/*
 * Describes one data source field by its id and type string; Gson fills both as part of a
 * DataSource.
 */
package com.solrafen.snappii.database;

public class DataField {
    private String id;
    private String type;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
