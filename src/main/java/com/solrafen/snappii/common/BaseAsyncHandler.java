/*
 * Abstract base implementing AsyncHandler without adding any code; subclasses supply the
 * behaviour.
 */
package com.solrafen.snappii.common;

import com.solrafen.snappii.interfaces.AsyncHandler;

public abstract class BaseAsyncHandler<T> implements AsyncHandler<T> {
}
