/*
 * Full-screen list of addresses derived from an address input. Its id is the input's id plus
 * "-addresses", and fromJson copies an optional "dataSourceId" from JSON.
 * AdvancedAddressListWrapper places it inside a button.
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.AddressInput;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.ControlType;

public class AdvancedAddressList extends AdvancedControl {

    /**
     * The suffix keeps the list's id apart from its input's id; for example, input "a1" gives
     * "a1-addresses".
     */
    public AdvancedAddressList(AddressInput input) {
        setControlId(input.getControlId() + "-addresses");
        setControlType(ControlType.FULL_SCREEN);
    }

    public void fromJson(JsonObject c, Config config, Gson gson) {
        if (c.has("dataSourceId")) {
            setDataSourceId(c.get("dataSourceId").getAsInt());
        }
    }
}
