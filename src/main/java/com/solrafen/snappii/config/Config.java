/*
 * Holds the parsed app configuration: controls by id, controls added at runtime, data sources by
 * id, font names, navigation buttons and a few form ids. Control lookup checks the parsed controls
 * before the runtime ones. Mutators replace entries with the same key rather than rejecting them.
 */
package com.solrafen.snappii.config;

import com.solrafen.snappii.config.controls.Control;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.database.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Config {
    /**
     * Fixed-size list from Arrays.asList; adding or removing throws.
     */
    public static final List<String> configFiles = Arrays.asList("config.json", "config_tablet.json");

    private final Map<String, Control> controlMap = new HashMap<>();
    private final Map<String, Control> dynamicControls = new HashMap<>();
    private final Map<Integer, DataSource> dataSources = new HashMap<>();
    private final Set<String> fonts = new LinkedHashSet<>();
    private final List<SnappiiButton> navigationButtons = new ArrayList<>();
    private int appId;
    private boolean webViewExist;
    private String defaultSignUpFormId;
    private String defaultLoginFormId;
    private String autoUpdateFormId;

    /**
     * A parsed control wins over a dynamic one with the same id; null when neither has it.
     */
    public Control getControlById(String id) {
        Control control = controlMap.get(id);
        return control != null ? control : dynamicControls.get(id);
    }

    public void addControlToControlMap(Control control) {
        // Keyed by the control's own id, so a second control with that id replaces the first.
        controlMap.put(control.getControlId(), control);
    }

    public void addDynamicControl(String id, Control control) {
        dynamicControls.put(id, control);
    }

    public DataSource getDataSourceById(int id) {
        return dataSources.get(id);
    }

    public void addDataSource(DataSource dataSource) {
        dataSources.put(dataSource.getId(), dataSource);
    }

    /**
     * Null names are skipped; the set keeps first-insertion order and ignores repeats.
     */
    public void addFont(String fontName) {
        if (fontName != null) {
            fonts.add(fontName);
        }
    }

    /**
     * Returns the live list, so callers add buttons directly.
     */
    public List<SnappiiButton> getNavigationButtons() { return navigationButtons; }

    public int getAppId() { return appId; }

    public void setAppId(int appId) { this.appId = appId; }

    public void setWebViewExist(boolean webViewExist) { this.webViewExist = webViewExist; }

    public void setDefaultSignUpFormId(String defaultSignUpFormId) { this.defaultSignUpFormId = defaultSignUpFormId; }

    public void setDefaultLoginFormId(String defaultLoginFormId) { this.defaultLoginFormId = defaultLoginFormId; }

    public String getAutoUpdateFormId() { return autoUpdateFormId; }

    public void setAutoUpdateFormId(String autoUpdateFormId) { this.autoUpdateFormId = autoUpdateFormId; }
}
