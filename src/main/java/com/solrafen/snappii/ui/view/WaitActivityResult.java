/*
 * Callback given an activity result wrapped in an SBundle; it returns a boolean to its caller.
 */
package com.solrafen.snappii.ui.view;

public interface WaitActivityResult {

    boolean onActivityResult(SBundle data);
}
