/*
 * Receives the DecodeResult produced by a decode attempt.
 */
package com.solrafen.snappii.scanner;

public interface ResultHandler {

    void onResult(DecodeResult result);
}
