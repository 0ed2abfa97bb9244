/*
 * Control holding a URL, a field id and an icon2 string. Each is written through a setter after
 * the base button settings are copied.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class PDFViewerControl extends SnappiiButton {
    private String url;
    private FieldId fieldId;
    private String icon2;

    public PDFViewerControl(SnappiiButton control) {
        super(control);
    }

    public void setUrl(String url) { this.url = url; }

    public void setFieldId(FieldId fieldId) { this.fieldId = fieldId; }

    public void setIcon2(String icon2) { this.icon2 = icon2; }
}
