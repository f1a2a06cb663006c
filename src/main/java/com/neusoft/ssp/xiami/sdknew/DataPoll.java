/*
 * Source that yields one element of type T per poll call.
 */
package com.neusoft.ssp.xiami.sdknew;

public interface DataPoll<T> {
    T poll();
}
