/*
 * Queue contract: producers add elements of type T, and consumers take them with poll.
 */
package com.neusoft.ssp.xiami.sdknew;

public interface DataQuque<T> {
    void add(T data);
    T poll();
}
