/*
 * Label settings: a color as an int, a font size, a fixed text or the id of a field supplying
 * text, horizontal and vertical alignment strings, a data source id and a forButton flag. Each
 * value is written through its own setter after the copy constructor brings over the base button
 * settings, and ints and flags stay zero or false until set.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class Label extends SnappiiButton {
    private int color;
    private double fontSize;
    private FieldId textFieldId;
    private String text;
    private String textAlignment;
    private String verticalAlign;
    private int dataSourceId;
    private boolean forButton;

    public Label(SnappiiButton control) {
        super(control);
    }

    public void setColor(int color) { this.color = color; }

    public void setFontSize(double fontSize) { this.fontSize = fontSize; }

    public void setTextFieldId(FieldId textFieldId) { this.textFieldId = textFieldId; }

    public void setText(String text) { this.text = text; }

    public void setTextAlignment(String textAlignment) { this.textAlignment = textAlignment; }

    public void setVerticalAlign(String verticalAlign) { this.verticalAlign = verticalAlign; }

    public void setDataSourceId(int dataSourceId) { this.dataSourceId = dataSourceId; }

    public void setForButton(boolean forButton) { this.forButton = forButton; }
}
