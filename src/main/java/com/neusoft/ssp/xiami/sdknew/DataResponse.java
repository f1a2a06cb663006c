/*
 * Blocking FIFO of serialized reply strings: producers such as DataRequest add replies, and a
 * consumer polls them, waiting while the queue is empty. Both methods lock the instance and wake
 * waiters with notifyAll.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;

import java.util.LinkedList;
import java.util.Queue;

public class DataResponse implements DataQuque<String> {
    private Queue<String> replyQuque = new LinkedList<String>();

    @Override
    public synchronized String poll() {
        try {
            // The loop rechecks after each wake-up; on interrupt the flag is restored and null is
            // returned.
            while (replyQuque.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            LG.e("DataResponse poll is interrupt!", e);
            Thread.currentThread().interrupt();
            return null;
        }
        String e = replyQuque.poll();
        notifyAll();
        return e;
    }

    @Override
    public synchronized void add(String data) {
        replyQuque.add(data);
        notifyAll();
    }
}
