/*
 * Table value whose rows are form values; getRows returns the live list, so callers add and remove
 * rows through it.
 */
package com.solrafen.snappii.values;

import java.util.ArrayList;
import java.util.List;

public class STableValueBase extends SValue {
    private final List<SFormValue> rows = new ArrayList<>();

    public STableValueBase(String controlId) {
        super(controlId, null);
    }

    public List<SFormValue> getRows() {
        return rows;
    }
}
