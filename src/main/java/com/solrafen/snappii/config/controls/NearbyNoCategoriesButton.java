/*
 * Control built from an id alone, holding a data source, search text and an exclude-from-search
 * value, all as strings. Unlike NearbyButton it keeps no tab type or tab id.
 */
package com.solrafen.snappii.config.controls;

public class NearbyNoCategoriesButton extends SnappiiButton {
    private String dataSource;
    private String searchText;
    private String excludeFromSearch;

    public NearbyNoCategoriesButton(String controlId) {
        super(controlId);
    }

    public void setDataSource(String dataSource) { this.dataSource = dataSource; }

    public void setSearchText(String searchText) { this.searchText = searchText; }

    public void setExcludeFromSearch(String excludeFromSearch) { this.excludeFromSearch = excludeFromSearch; }
}
