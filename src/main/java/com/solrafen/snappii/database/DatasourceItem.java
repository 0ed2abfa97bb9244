/*
 * One data source record, identified by data source id and primary key, that holds each field both
 * as the raw stored value and as a typed SValue. Both maps keep insertion order and are returned
 * directly, so DataSourceUtils fills them in place. When rows repeat a field name, the later value
 * replaces the earlier one in both maps.
 */
package com.solrafen.snappii.database;

import com.solrafen.snappii.values.SValue;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class DatasourceItem implements Serializable {
    private final Integer dataSourceId;
    private final String primaryKey;
    private final Map<String, Object> rawValues = new LinkedHashMap<>();
    private final Map<String, SValue> values = new LinkedHashMap<>();

    public DatasourceItem(Integer dataSourceId, String primaryKey) {
        this.dataSourceId = dataSourceId;
        this.primaryKey = primaryKey;
    }

    public Integer getDataSourceId() {
        return dataSourceId;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public Map<String, Object> getRawValues() {
        return rawValues;
    }

    public Map<String, SValue> getValues() {
        return values;
    }
}
