/*
 * Button holding a list of field ids, initially empty; callers fill it through the live list
 * returned by the getter.
 */
package com.solrafen.snappii.config.controls;

import java.util.ArrayList;
import java.util.List;

public class CalculateButton extends SnappiiButton {
    private final List<String> calculatedFieldsId = new ArrayList<>();

    public CalculateButton(SnappiiButton control) {
        super(control);
    }

    public List<String> getCalculatedFieldsId() { return calculatedFieldsId; }
}
