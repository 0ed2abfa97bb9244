/*
 * Receives value changes from a view, and reports through wantReceive whether it accepts them.
 */
package com.solrafen.snappii.interfaces;

import com.solrafen.snappii.values.SValue;

public interface SViewListener {
    boolean wantReceive();

    void onValueChanged(SValue value);
}
