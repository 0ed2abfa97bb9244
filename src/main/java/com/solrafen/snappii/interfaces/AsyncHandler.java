/*
 * Receives the outcome of asynchronous work, either the produced data or an exception.
 */
package com.solrafen.snappii.interfaces;

public interface AsyncHandler<T> {
    void onSuccess(T data);

    void onError(Exception error);
}
