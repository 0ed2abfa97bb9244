/*
 * Describes a select on one data source with exact-match field filters, which DataSourceManager
 * combines with AND in insertion order.
 */
package com.solrafen.snappii.database.query;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelectDataQuery {
    private final int dataSourceId;
    private final Map<String, String> filters = new LinkedHashMap<>();

    public SelectDataQuery(int dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public int getDataSourceId() {
        return dataSourceId;
    }

    /**
     * Adding the same field twice keeps only the last value, because filters is keyed by field
     * name.
     */
    public void addFilter(String fieldName, String value) {
        filters.put(fieldName, value);
    }

    public Map<String, String> getFilters() {
        return filters;
    }
}
