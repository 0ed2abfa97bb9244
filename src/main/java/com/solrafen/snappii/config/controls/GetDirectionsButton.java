/*
 * Button holding the id of the field that supplies a location, set after the base settings are
 * copied.
 */
package com.solrafen.snappii.config.controls;

import com.solrafen.snappii.config.FieldId;

public class GetDirectionsButton extends SnappiiButton {
    private FieldId locationFieldId;

    public GetDirectionsButton(SnappiiButton control) {
        super(control);
    }

    public void setLocationFieldId(FieldId locationFieldId) { this.locationFieldId = locationFieldId; }
}
