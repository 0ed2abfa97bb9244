/*
 * Implements the method-free restarter interface and adds nothing of its own.
 */
package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.AppRestarter;

public class LiveAppRestarter implements AppRestarter {
}
