/*
 * A file value that keeps a separate preview path beside its file path; the preview path is null
 * until set.
 */
package com.solrafen.snappii.values;

public class SDocumentValue extends SFileValue {
    private String previewPath;

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }
}
