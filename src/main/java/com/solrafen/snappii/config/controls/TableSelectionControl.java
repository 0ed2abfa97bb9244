/*
 * Advanced control that lists mappings between input fields and data fields; AdvancedControlParser
 * adds one mapping for each entry of the JSON "fields" array.
 */
package com.solrafen.snappii.config.controls;

import java.util.ArrayList;
import java.util.List;

public class TableSelectionControl extends AdvancedControl {
    /**
     * Final and returned directly, so callers add to this list in place.
     */
    private final List<TableSelectionDataMapping> fields = new ArrayList<>();

    public TableSelectionControl(SnappiiButton control) {
        super(control);
    }

    public List<TableSelectionDataMapping> getFields() { return fields; }
}
