/*
 * Wraps a formula string read from a Gson object, together with an inverted flag that is set
 * separately.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;

public class Formula {
    private boolean inverted;
    private String formula;

    /**
     * Returns null when the formula key is absent, so callers get no Formula at all in that case.
     * inverted stays false here.
     */
    public static Formula fromJson(JsonObject c) {
        if (!c.has("formula")) {
            return null;
        }
        Formula formula = new Formula();
        formula.setFormula(c.get("formula").getAsString());
        return formula;
    }

    public void setInverted(boolean inverted) { this.inverted = inverted; }

    public String getFormula() { return formula; }

    public void setFormula(String formula) { this.formula = formula; }
}
