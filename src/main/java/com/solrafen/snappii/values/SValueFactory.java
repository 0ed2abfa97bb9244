/*
 * Creates typed values from stored data along two paths. One maps a control and its field in a
 * DatasourceItem; the other maps a DataField type name and raw text. Both pick a value class
 * first, then fill sets the control id and text, and for file values also the path and emptiness.
 */
package com.solrafen.snappii.values;

import com.solrafen.snappii.config.FieldId;
import com.solrafen.snappii.config.controls.AudioInput;
import com.solrafen.snappii.config.controls.BasePhotoInput;
import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.HasFieldId;
import com.solrafen.snappii.config.controls.VideoInput;
import com.solrafen.snappii.database.DataField;
import com.solrafen.snappii.database.DatasourceItem;

import org.apache.commons.lang3.StringUtils;

public class SValueFactory {

    public static SValue createControlValue(Control control, DatasourceItem item) {
        // A missing item, or a control without a field id, gives null rather than an empty value.
        if (item == null || !(control instanceof HasFieldId)) {
            return null;
        }
        FieldId fieldId = ((HasFieldId) control).getFieldId();
        if (fieldId == null) {
            return null;
        }
        // A missing raw field becomes an empty string, so a file value built from it comes out
        // empty.
        Object raw = item.getRawValues().get(fieldId.getId());
        // Photo inputs give image values, video inputs give video values, audio inputs give plain
        // file values, and any other control gives a text-only SValue.
        SValue value = control instanceof BasePhotoInput ? new SImageValue()
                : control instanceof VideoInput ? new SVideoValue()
                : control instanceof AudioInput ? new SFileValue() : new SValue();
        return fill(value, control.getControlId(), raw == null ? "" : raw.toString());
    }

    public static SValue createFieldValue(DataField field, String fieldName, String raw) {
        // A null field falls through to a plain SValue, as does any type other than the four
        // listed.
        String type = field != null ? field.getType() : null;
        SValue value = "image".equals(type) ? new SImageValue()
                : "video".equals(type) ? new SVideoValue()
                : "document".equals(type) ? new SDocumentValue()
                : "file".equals(type) ? new SFileValue() : new SValue();
        return fill(value, fieldName, raw);
    }

    private static SValue fill(SValue value, String controlId, String text) {
        value.setControlId(controlId);
        value.setTextValue(text);
        if (value instanceof SFileValue) {
            ((SFileValue) value).setPath(text);
            ((SFileValue) value).setEmpty(StringUtils.isEmpty(text));
        }
        return value;
    }
}
