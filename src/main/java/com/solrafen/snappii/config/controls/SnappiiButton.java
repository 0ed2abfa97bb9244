/*
 * Holds a button control's settings: a frame, a PDF frame, an image URL and a title, plus
 * configuration fields that are written through setters. Only the image URL, title and control
 * type config have getters here. StopTrackingButton and TrackingButton call the protected copy
 * constructor to turn a generic button into a more specific subtype. They then add their own
 * fields, and STrackingButtonView reads the title and control id to build the on-screen button.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonElement;
import com.solrafen.snappii.config.themes.ButtonTheme;
import com.solrafen.snappii.ui.view.Constraint;
import com.solrafen.snappii.utils.Utils;

import java.util.List;

public class SnappiiButton extends Control {
    /**
     * Every field declared here except frame, pdfFrame, imageUrl and title is transient, so Java
     * serialization and Gson with default settings skip it. Those four are the only fields of this
     * class that get written.
     */
    private transient AdSettings adSettings;
    private SnappiiFrame frame;
    private SnappiiFrame pdfFrame;
    private String imageUrl;
    private String title;
    private transient String tableInputId;
    private transient String controlTypeConfig;
    private transient String linkedControlId;
    private transient ButtonTheme theme;
    private transient Formula enablingFormula;
    private transient Formula viewingFormula;
    private transient String label;
    private transient String customFontName;
    private transient Control control;
    private transient List<Constraint> constraints;
    private transient List<SnappiiPage> pages;
    private transient boolean sharingEnabled;
    private transient boolean autoMoveIfHidden;

    public SnappiiButton() {
    }

    protected SnappiiButton(String controlId) {
        this.controlId = controlId;
    }

    /**
     * Shallow copy: controlId, name and controlType come from the base, and each field declared
     * here is copied by reference. The copy therefore shares the theme, formulas, control,
     * constraints list and pages list with the source, and a change made to a list through one is
     * seen by both.
     */
    protected SnappiiButton(SnappiiButton b) {
        controlId = b.controlId;
        name = b.name;
        controlType = b.controlType;
        adSettings = b.adSettings;
        frame = b.frame;
        pdfFrame = b.pdfFrame;
        imageUrl = b.imageUrl;
        title = b.title;
        tableInputId = b.tableInputId;
        controlTypeConfig = b.controlTypeConfig;
        linkedControlId = b.linkedControlId;
        theme = b.theme;
        enablingFormula = b.enablingFormula;
        viewingFormula = b.viewingFormula;
        label = b.label;
        customFontName = b.customFontName;
        control = b.control;
        constraints = b.constraints;
        pages = b.pages;
        sharingEnabled = b.sharingEnabled;
        autoMoveIfHidden = b.autoMoveIfHidden;
    }

    public void setControlIdFromJson(JsonElement je) {
        // A missing element (null) and an explicit JSON null both fall back to Utils.guid(); any
        // other element is read with getAsString.
        controlId = je == null || je.isJsonNull() ? Utils.guid() : je.getAsString();
    }

    public void setAdSettings(AdSettings adSettings) { this.adSettings = adSettings; }

    public void setFrame(SnappiiFrame frame) { this.frame = frame; }

    public void setPdfFrame(SnappiiFrame pdfFrame) { this.pdfFrame = pdfFrame; }

    public String getImageUrl() { return imageUrl; }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public void setTableInputId(String tableInputId) { this.tableInputId = tableInputId; }

    public String getControlTypeConfig() { return controlTypeConfig; }

    public void setControlTypeConfig(String controlTypeConfig) { this.controlTypeConfig = controlTypeConfig; }

    public void setLinkedControlId(String linkedControlId) { this.linkedControlId = linkedControlId; }

    public void setTheme(ButtonTheme theme) { this.theme = theme; }

    public void setEnablingFormula(Formula enablingFormula) { this.enablingFormula = enablingFormula; }

    public void setViewingFormula(Formula viewingFormula) { this.viewingFormula = viewingFormula; }

    public void setLabel(String label) { this.label = label; }

    public void setCustomFontName(String customFontName) { this.customFontName = customFontName; }

    public void setControl(Control control) { this.control = control; }

    public void setConstraints(List<Constraint> constraints) { this.constraints = constraints; }

    public void setPages(List<SnappiiPage> pages) { this.pages = pages; }

    public void setSharingEnabled(boolean sharingEnabled) { this.sharingEnabled = sharingEnabled; }

    public void setAutoMoveIfHidden(boolean autoMoveIfHidden) { this.autoMoveIfHidden = autoMoveIfHidden; }
}
