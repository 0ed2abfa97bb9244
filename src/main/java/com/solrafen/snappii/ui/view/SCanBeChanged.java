/*
 * Marks a view that can report user edits to an SViewListener.
 */
package com.solrafen.snappii.ui.view;

import com.solrafen.snappii.interfaces.SViewListener;

public interface SCanBeChanged {

    void setUserInputListener(SViewListener listener);
}
