/*
 * Pairs an input field id with a field id; Gson fills both from each "fields" entry of a table
 * selection.
 */
package com.solrafen.snappii.config.controls;

public class TableSelectionDataMapping {
    private String inputFieldId;
    private String fieldId;

    public String getInputFieldId() { return inputFieldId; }

    public String getFieldId() { return fieldId; }
}
