/*
 * Holds the outcome of a decode attempt, exposing only its error field.
 */
package com.solrafen.snappii.scanner;

public class DecodeResult {

    public final Exception error;

    DecodeResult(Exception error) {
        this.error = error;
    }
}
