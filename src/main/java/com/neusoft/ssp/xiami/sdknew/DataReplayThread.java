package com.neusoft.ssp.xiami.sdknew;

import com.neusoft.ssp.xiami.log.LG;

public class DataReplayThread implements Runnable {

    private DataQuque<String> dataQuque;
    private DataReply dataReply;
    private boolean run = true;

    public DataReplayThread(DataQuque<String> dataQuque, DataReply dataReply) {
        this.dataQuque = dataQuque;
        this.dataReply = dataReply;
    }

    @Override
    public void run() {
        // The loop ends once the thread is interrupted (exit); poll then returns null, which
        // reply ignores.
        while (run && !Thread.currentThread().isInterrupted()) {
            LG.e(Thread.currentThread().getName() + "running--------------------------");
            String msg = dataQuque.poll();
            dataReply.reply(msg);
        }
    }
}
