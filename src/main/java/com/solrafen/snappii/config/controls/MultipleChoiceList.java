/*
 * Form input subtype whose constructor copies the base button settings and stores nothing else.
 */
package com.solrafen.snappii.config.controls;

import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;

public class MultipleChoiceList extends FormInput implements HasFieldId {
    public MultipleChoiceList(SnappiiButton control, JsonObject c, Config config) {
        super(control);
    }
}
