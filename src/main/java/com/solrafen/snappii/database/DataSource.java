/*
 * A data source that Gson fills from config JSON, with an id and its fields. getFieldById scans
 * the fields in order and returns the first one whose id matches, or null.
 */
package com.solrafen.snappii.database;

import java.util.ArrayList;
import java.util.List;

public class DataSource {
    private int id;
    private List<DataField> fields = new ArrayList<>();

    public int getId() {
        return id;
    }

    public DataField getFieldById(String fieldId) {
        for (DataField field : fields) {
            // A null fieldId throws here, because equals is called on it.
            if (fieldId.equals(field.getId())) {
                return field;
            }
        }
        return null;
    }
}
