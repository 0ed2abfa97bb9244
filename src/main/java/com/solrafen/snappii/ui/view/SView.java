/*
 * Common contract for form views: a typed value, the id of the control it renders, visibility,
 * enabled state and a change listener.
 */
package com.solrafen.snappii.ui.view;

import com.solrafen.snappii.interfaces.SViewListener;

public interface SView<T> {

    T getValue();

    void setValue(T value);

    String getControlId();

    void setControlId(String id);

    boolean isVisible();

    void setVisible(boolean visible);

    boolean isViewEnabled();

    void setViewEnabled(boolean enabled);

    void setSViewListener(SViewListener listener);
}
