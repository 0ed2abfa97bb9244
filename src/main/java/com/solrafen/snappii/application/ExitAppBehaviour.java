package com.solrafen.snappii.application;

/**
 * Declares no methods; the app module returns this type from getExitBehaviour.
 */
public interface ExitAppBehaviour {
}
