/*
 * Button storing web content settings: a URL or inline HTML, field ids for each, a code source, a
 * zip URL with an index path, a type string and flags for file download, cookie confirmation and a
 * new tab. All start null or false until their setters run.
 */
package com.solrafen.snappii.config.controls;

public class BrowserButton extends SnappiiButton {
    private boolean fileDownload;
    private boolean cookieConfirmation;
    private String url;
    private String html;
    private String urlFieldId;
    private String htmlFieldId;
    private String codeSource;
    private String zipFileUrl;
    private String indexPath;
    private boolean newWebTab;
    private String type;

    public BrowserButton(SnappiiButton control) {
        super(control);
    }

    /**
     * Builds one from only a control id, without a base button to copy.
     */
    public BrowserButton(String controlId) {
        super(controlId);
    }

    public void setFileDownload(boolean fileDownload) { this.fileDownload = fileDownload; }

    public void setCookieConfirmation(boolean cookieConfirmation) { this.cookieConfirmation = cookieConfirmation; }

    public void setUrl(String url) { this.url = url; }

    public void setHtml(String html) { this.html = html; }

    public void setUrlFieldId(String urlFieldId) { this.urlFieldId = urlFieldId; }

    public void setHtmlFieldId(String htmlFieldId) { this.htmlFieldId = htmlFieldId; }

    public void setCodeSource(String codeSource) { this.codeSource = codeSource; }

    public void setZipFileUrl(String zipFileUrl) { this.zipFileUrl = zipFileUrl; }

    public void setIndexPath(String indexPath) { this.indexPath = indexPath; }

    public void setNewWebTab(boolean newWebTab) { this.newWebTab = newWebTab; }

    public void setType(String type) { this.type = type; }
}
