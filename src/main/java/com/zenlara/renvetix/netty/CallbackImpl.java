/*
 * Base class for result callbacks; subclasses must implement onSuccess, and onFailure does nothing
 * unless overridden.
 */
package com.zenlara.renvetix.netty;

public abstract class CallbackImpl<T> {
    public void onFailure(String msg) {
    }

    public abstract void onSuccess(T result);
}
