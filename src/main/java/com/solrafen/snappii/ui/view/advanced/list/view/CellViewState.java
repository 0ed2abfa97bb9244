/*
 * Display mode of a row; EDIT is the only state that asks for the overlay to be shown.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

public enum CellViewState {
    NONE(false),
    EDIT(true);

    private final boolean showOverlay;

    CellViewState(boolean showOverlay) {
        this.showOverlay = showOverlay;
    }

    public boolean isShowOverlay() {
        return showOverlay;
    }
}
