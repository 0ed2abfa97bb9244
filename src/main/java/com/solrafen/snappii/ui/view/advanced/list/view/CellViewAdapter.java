/*
 * The Listener lets a list adapter report row events by position: click, delete, edit, check
 * toggles, and button clicks that carry the row's SFormValue and the tapped view. EditPermissions
 * has no members.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

import com.solrafen.snappii.ui.view.SView;
import com.solrafen.snappii.values.SFormValue;

public interface CellViewAdapter {

    interface Listener {

        void onItemClick(int position);

        void onItemDelete(int position);

        void onItemEdit(int position);

        void onItemCheck(int position, boolean isChecked);

        void onSButtonClicked(int position, SFormValue formValue, SView sButton);
    }

    class EditPermissions {
    }
}
