/*
 * Thread that repeatedly takes an item from a DataPoll and passes it to a DataCallback until
 * interrupted. interrupt clears the run flag before interrupting the thread, but the flag is
 * checked only before each poll, so the item being polled still reaches the callback.
 */
package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;

public class DataWorkerThread<T> extends Thread {

    private volatile boolean run = true;
    private DataCallback dataCallback;
    private DataPoll<T> dataPoll;

    public DataWorkerThread(DataCallback dataCallback, DataPoll<T> dataPoll) {
        this.dataCallback = dataCallback;
        this.dataPoll = dataPoll;
    }


    @Override
    public void interrupt() {
        run = false;
        super.interrupt();
    }

    @Override
    public void run() {
        while(run) {
            LG.e(getName()+" runing");
            T data = dataPoll.poll();
            dataCallback.onCall(data);
        }
    }

}
