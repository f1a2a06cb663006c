/*
 * Queues incoming requests and hands them to a consumer thread. onRecvRequest and poll synchronize
 * on the same instance: the receiver enqueues a Data and calls notifyAll, while poll blocks until
 * the queue is non-empty, parses the item and returns it. reply passes text on to the superclass.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;
import com.neusoft.ssp.api.SSP_API;

import java.util.LinkedList;
import java.util.Queue;

public class SSPXiamiApi extends SSP_API implements DataPoll<Data>, DataReply {
    public static final String APPID = "XIAMIMUSIC";
    private Queue<Data> dataQueue = new LinkedList<Data>();

    /**
     * The holder class is initialized on the first getInstance call, and the JVM runs that
     * initialization only once.
     */
    private static class APIHandler {
        private static SSPXiamiApi api = new SSPXiamiApi(APPID);
    }

    public static SSPXiamiApi getInstance() {
        return APIHandler.api;
    }

    public SSPXiamiApi(String appid) {
        super(appid);
    }

    @Override
    protected synchronized void onRecvRequest(String sender, String receiver, int request, String[] str) {
        Data data = new Data(sender, receiver, request, str);
        dataQueue.add(data);
        notifyAll();
        LG.e("onRecvRequest:" + data);
    }

    @Override
    public synchronized Data poll() {
        try {
            // The loop checks again after each wakeup, because another consumer may have taken the
            // item first.
            while (dataQueue.isEmpty()) {
                wait();
            }
        } catch (InterruptedException e) {
            LG.e("SSPXiamiApi poll is interrupted!", e);
            return null;
        }
        // Thread.interrupted() clears the flag. Returning null leaves the item queued for a later
        // poll.
        if (Thread.interrupted()) {
            LG.e("SSPXiamiApi poll Thread interrupted!");
            return null;
        }
        Data data = dataQueue.poll();
        if (data != null) {
            LG.e(Thread.currentThread().getName() + " SSPXiamiApi poll()" + data);
            // The item is parsed under the lock before it is returned.
            data.parse();
        }
        notifyAll();
        return data;
    }

    @Override
    public void reply(String reply) {
        LG.e("reply()==> " + reply);
        super.replay(reply);
    }
}
