/*
 * Callback that SFileInputView invokes with itself on a tap; that caller ignores the boolean
 * result.
 */
package com.solrafen.snappii.ui.view;

public interface SButtonClickListener {

    boolean onSButtonClick(SView view);
}
