/*
 * Marks a view whose content can be reset by calling clear.
 */
package com.solrafen.snappii.ui.view;

public interface SCanBeCleared {

    void clear();
}
