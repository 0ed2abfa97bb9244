/*
 * Implements the method-free exit behaviour interface and adds nothing of its own.
 */
package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.ExitAppBehaviour;

public class LiveExitBehaviour implements ExitAppBehaviour {
}
