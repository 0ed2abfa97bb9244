/*
 * Value of a whole form: child values keyed by control id in insertion order, plus an optional
 * source DatasourceItem and a link to an enclosing form value.
 */
package com.solrafen.snappii.values;

import com.solrafen.snappii.database.DatasourceItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SFormValue extends SValue {
    /**
     * Every access goes through synchronized methods, so several threads can add and read child
     * values.
     */
    private final Map<String, SValue> values = new LinkedHashMap<>();
    private DatasourceItem datasourceItem;
    private SFormValue parentValue;

    public SFormValue(String controlId) {
        super(controlId, null);
    }

    public synchronized void addControlValue(SValue value) {
        // A second value with the same control id replaces the first but keeps the first one's
        // position in the order.
        values.put(value.getControlId(), value);
    }

    public synchronized SValue getValueByControlId(String controlId) {
        return values.get(controlId);
    }

    public synchronized Collection<SValue> getValues() {
        // Returns a copy, so later additions do not change it and callers can iterate over it
        // without holding the lock.
        return new ArrayList<>(values.values());
    }

    public DatasourceItem getDatasourceItem() {
        return datasourceItem;
    }

    public void setDatasourceItem(DatasourceItem datasourceItem) {
        this.datasourceItem = datasourceItem;
    }

    public SFormValue getParentValue() {
        return parentValue;
    }

    public void setParentValue(SFormValue parentValue) {
        this.parentValue = parentValue;
    }
}
