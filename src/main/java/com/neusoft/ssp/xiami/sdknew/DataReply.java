/*
 * Receives each message string that a reply loop takes from the queue.
 */
package com.neusoft.ssp.xiami.sdknew;

public interface DataReply {
    void reply(String msg);
}
