/*
 * Button that holds an address list as its control; its id is the list's id plus "-wrapper", for
 * example "a1-addresses-wrapper".
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.controls.SnappiiButton;

public class AdvancedAddressListWrapper extends SnappiiButton {

    public AdvancedAddressListWrapper(AdvancedAddressList list) {
        super(list.getControlId() + "-wrapper");
        setControl(list);
    }
}
