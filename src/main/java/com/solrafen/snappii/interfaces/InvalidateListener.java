/*
 * Marker interface with no methods, so implementing it adds no required behavior.
 */
package com.solrafen.snappii.interfaces;

public interface InvalidateListener {
}
