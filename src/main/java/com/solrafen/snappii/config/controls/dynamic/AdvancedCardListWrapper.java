/*
 * Button that holds a card list as its control; its id is the list's id plus "-wrapper".
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.controls.CardInput;
import com.solrafen.snappii.config.controls.SnappiiButton;

public class AdvancedCardListWrapper extends SnappiiButton {

    public AdvancedCardListWrapper(CardInput input, AdvancedCardList list) {
        super(list.getControlId() + "-wrapper");
        setControl(list);
    }
}
