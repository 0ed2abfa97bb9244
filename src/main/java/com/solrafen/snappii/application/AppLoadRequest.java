/*
 * Empty class; the application passes a new instance to the live app module.
 */
package com.solrafen.snappii.application;

public class AppLoadRequest {
}
