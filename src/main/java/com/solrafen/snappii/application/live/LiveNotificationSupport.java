/*
 * Implements the method-free notification interface and adds nothing of its own.
 */
package com.solrafen.snappii.application.live;

import com.solrafen.snappii.application.NotificationSupport;

public class LiveNotificationSupport implements NotificationSupport {
}
