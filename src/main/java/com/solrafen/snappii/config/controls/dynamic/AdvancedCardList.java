/*
 * Full-screen list of cards derived from a card input; it takes the input's id plus "-cards" as
 * its id and copies the input's data source id.
 */
package com.solrafen.snappii.config.controls.dynamic;

import com.solrafen.snappii.config.Config;
import com.solrafen.snappii.config.controls.AdvancedControl;
import com.solrafen.snappii.config.controls.CardInput;
import com.solrafen.snappii.config.controls.ControlType;

public class AdvancedCardList extends AdvancedControl {

    public AdvancedCardList(CardInput input, Config config) {
        setControlId(input.getControlId() + "-cards");
        setControlType(ControlType.FULL_SCREEN);
        setDataSourceId(input.getDataSourceId());
    }
}
