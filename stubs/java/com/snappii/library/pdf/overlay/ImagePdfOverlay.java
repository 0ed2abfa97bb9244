// Stand-in for com.snappii.library.pdf.overlay.ImagePdfOverlay from the maker's PDF overlay library
// (not served): an image area drawn over a PDF form page. It keeps the state a binder gives it and
// reports taps to one click listener.
package com.snappii.library.pdf.overlay;

public class ImagePdfOverlay {

    public interface OnClickListener {
        void onClick(ImagePdfOverlay overlay);
    }

    private boolean enabled = true;
    private boolean visible = true;
    private String description;
    private String value;
    private OnClickListener clickListener;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public boolean performClick() {
        if (!enabled || !visible || clickListener == null) {
            return false;
        }
        clickListener.onClick(this);
        return true;
    }
}
