/*
 * Stores one field value on an item twice: as the raw string, and as a typed value made by
 * SValueFactory from the field definition. The definition is null when the data source is missing
 * or does not know the field.
 */
package com.solrafen.snappii.database;

import com.solrafen.snappii.values.SValueFactory;

public class DataSourceUtils {

    public static void fillDataSourceItem(DataSource dataSource, DatasourceItem item, String fieldName, String value) {
        item.getRawValues().put(fieldName, value);
        DataField field = dataSource != null ? dataSource.getFieldById(fieldName) : null;
        item.getValues().put(fieldName, SValueFactory.createFieldValue(field, fieldName, value));
    }
}
