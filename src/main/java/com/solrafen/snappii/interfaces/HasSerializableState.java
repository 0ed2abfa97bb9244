/*
 * Lets an object export its state as a Serializable and later load that state back.
 */
package com.solrafen.snappii.interfaces;

import java.io.Serializable;

public interface HasSerializableState {
    Serializable getState();

    void loadState(Serializable state);
}
