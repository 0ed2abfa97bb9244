/*
 * Button copied from a base button whose formula is built from the same JSON object at
 * construction and never replaced.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class DSCalculatedField extends SnappiiButton {
    private final Formula formula;

    public DSCalculatedField(SnappiiButton control, JsonObject c, Config config) {
        super(control);
        formula = Formula.fromJson(c);
    }

    public Formula getFormula() { return formula; }
}
