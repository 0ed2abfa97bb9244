/*
 * What a list presenter may ask of its view: messages, a progress indicator, a full refresh and
 * the removal of a single row.
 */
package com.solrafen.snappii.ui.view.advanced.list.view;

public interface AdvancedControlView {

    void showMessage(String message);

    void showProgress();

    void hideProgress();

    void showItems();

    void removeItem(int position);
}
