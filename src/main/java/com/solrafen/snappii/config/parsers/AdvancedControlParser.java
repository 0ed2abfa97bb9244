/*
 * Turns the JSON of an advanced control into one of two results. A framed control is returned in
 * place of the button. A full-screen control is stored in the config and attached to the button,
 * which is returned. Table selections read their field mappings first, and every advanced control
 * then takes its data source id, report file name and search filter from JSON.
 */
package com.solrafen.snappii.config.parsers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.ControlType;
import com.solrafen.snappii.config.controls.SnappiiButton;
import com.solrafen.snappii.config.controls.TableSelectionControl;
import com.solrafen.snappii.config.controls.TableSelectionDataMapping;
import com.solrafen.snappii.utils.Utils;

import java.util.Map;

public class AdvancedControlParser {

    public static SnappiiButton parse(String controlType, JsonObject c, SnappiiButton control, Gson gson, Config config) {
        AdvancedControl advanced;
        if ("TableSelectionInput".equals(controlType)) {
            TableSelectionControl tableSelection = new TableSelectionControl(control);
            if (c.has("fields")) {
                for (JsonElement je : c.getAsJsonArray("fields")) {
                    tableSelection.getFields().add(gson.fromJson(je, TableSelectionDataMapping.class));
                }
            }
            advanced = tableSelection;
        } else {
            advanced = new AdvancedControl(control);
        }
        if (c.has("dataSourceId")) {
            advanced.setDataSourceId(c.get("dataSourceId").getAsInt());
        } else if ("FormReportListButton".equals(controlType)) {
            advanced.setDataSourceId(-1);
        }
        if (c.has("reportFileName")) {
            advanced.setReportFileName(c.get("reportFileName").getAsString());
        }
        if (c.has("searchFilter")) {
            // Each filter value must be a JSON primitive, because getAsString throws for objects
            // and arrays.
            for (Map.Entry<String, JsonElement> filter : c.getAsJsonObject("searchFilter").entrySet()) {
                advanced.getSearchFilter().put(filter.getKey(), filter.getValue().getAsString());
            }
        }
        // Table selections are always framed; other controls are framed only when "frameType" is
        // "framedView". A framed control replaces the button and is returned directly.
        if (advanced instanceof TableSelectionControl
                || (c.has("frameType") && "framedView".equals(c.get("frameType").getAsString()))) {
            advanced.setControlType(ControlType.FRAME);
            return advanced;
        }
        // Full-screen controls lose their enabling and viewing formulas and are registered in the
        // config map. The button then gets a fresh guid and holds the control, so the button stays
        // on the page.
        advanced.setControlType(ControlType.FULL_SCREEN);
        advanced.setEnablingFormula(null);
        advanced.setViewingFormula(null);
        config.addControlToControlMap(advanced);
        control.setControlId(Utils.guid());
        control.setControl(advanced);
        return control;
    }
}
