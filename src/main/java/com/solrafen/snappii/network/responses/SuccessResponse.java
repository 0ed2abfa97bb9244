/*
 * Gson target for a response whose data member is read as a string.
 */
package com.solrafen.snappii.network.responses;

public class SuccessResponse {
    private String data;

    public String getData() {
        return data;
    }
}
