/*
 * Checked exception carrying a message that describes a failed download or API request.
 */
package com.solrafen.snappii.network.exceptions;

public class SnappiiClientException extends Exception {
    public SnappiiClientException(String message) {
        super(message);
    }
}
