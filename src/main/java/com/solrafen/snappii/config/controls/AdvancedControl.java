/*
 * Button carrying a data source id, a report file name and a search filter of key-value pairs that
 * can be applied to a data query.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.database.query.SelectDataQuery;

import java.util.HashMap;
import java.util.Map;

public class AdvancedControl extends SnappiiButton {
    private int dataSourceId;
    private String reportFileName;
    private final Map<String, String> searchFilter = new HashMap<>();

    /**
     * Builds one without copying a base button; data source id starts at 0.
     */
    public AdvancedControl() {
    }

    public AdvancedControl(SnappiiButton control) {
        super(control);
    }

    public int getDataSourceId() { return dataSourceId; }

    public void setDataSourceId(int dataSourceId) { this.dataSourceId = dataSourceId; }

    public String getReportFileName() { return reportFileName; }

    public void setReportFileName(String reportFileName) { this.reportFileName = reportFileName; }

    public Map<String, String> getSearchFilter() { return searchFilter; }

    public void assignSearchFilter(SelectDataQuery query) {
        // Adds each entry as a filter on the query; HashMap iteration order is unspecified.
        for (Map.Entry<String, String> filter : searchFilter.entrySet()) {
            query.addFilter(filter.getKey(), filter.getValue());
        }
    }
}
