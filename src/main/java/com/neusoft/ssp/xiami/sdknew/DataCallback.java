/*
 * Single-method callback that hands one value of type T to a listener.
 */
package com.neusoft.ssp.xiami.sdknew;

public interface DataCallback<T> {
    void onCall(T data);
}
