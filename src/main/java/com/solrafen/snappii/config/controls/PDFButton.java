/*
 * Button holding a URL, a field id and a separate imageUrl2 string. imageUrl2 is distinct from the
 * image URL that SnappiiButton already keeps.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class PDFButton extends SnappiiButton {
    private String imageUrl2;
    private String url;
    private FieldId fieldId;

    public PDFButton(SnappiiButton control) {
        super(control);
    }

    public void setImageUrl2(String imageUrl2) { this.imageUrl2 = imageUrl2; }

    public void setUrl(String url) { this.url = url; }

    public void setFieldId(FieldId fieldId) { this.fieldId = fieldId; }
}
