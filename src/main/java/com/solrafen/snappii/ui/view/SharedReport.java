/*
 * Data holder for a shareable report, with public fields for its format, form id, name, url,
 * completion flag and report id.
 */
package com.solrafen.snappii.ui.view;

public class SharedReport {

    /**
     * Each format pairs a MIME type with a display title, for example PDF gives "application/pdf"
     * and "PDF".
     */
    public enum ReportType {
        PDF("application/pdf", "PDF"),
        XLS("application/vnd.ms-excel", "XLS"),
        /**
         * INVALID has no MIME type, so getValue returns null for it.
         */
        INVALID(null, "INVALID");

        private final String value;
        private final String title;

        ReportType(String value, String title) {
            this.value = value;
            this.title = title;
        }

        public String getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    public ReportType type;
    public String formId;
    public String name;
    public String url;
    public boolean isComplete;
    public String reportId;
}
