/*
 * Schedules a one-shot timeout for each request id and cancels it when the request is settled.
 * schedule creates a two-thread scheduled pool on first use, queues a task that fires after
 * TIME_SIZE milliseconds, and records the task's future in taskMap under the id. removeTask takes
 * that entry out and cancels the future. When a task fires, it passes its id to the NettyTimeOut
 * listener given to the constructor, and that listener decides what a timeout means.
 */
package com.zenlara.renvetix.netty;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class NettyTimer {
    private NettyTimeOut mTimeOut;
    /**
     * Scheduling the same id twice replaces the map entry, so removeTask then cancels only the
     * later future.
     */
    private Map<String, ScheduledFuture<?>> taskMap = new ConcurrentHashMap<>();
    /**
     * The delay is read on each schedule call. With 12000, a request has 12 seconds before
     * onTimeOut runs for its id.
     */
    public static int TIME_SIZE = 12000; // ms
    private ScheduledExecutorService executorServiceScheduled = null;

    public NettyTimer(NettyTimeOut listener) {
        mTimeOut = listener;
    }

    public void schedule(String taskId) {
        if (executorServiceScheduled == null) {
            executorServiceScheduled = Executors.newScheduledThreadPool(2);
        }
        Runnable task = new MyTimeTask(taskId, mTimeOut);
        NLog.e("schedule task-" + taskId);
        ScheduledFuture<?> scheduledFuture = executorServiceScheduled.schedule(task, TIME_SIZE, TimeUnit.MILLISECONDS);
        taskMap.put(taskId, scheduledFuture);
    }

    private static class MyTimeTask implements Runnable {
        private String id;
        private NettyTimeOut mTimeOut;

        private MyTimeTask(String id, NettyTimeOut mTimeOut) {
            this.id = id;
            this.mTimeOut = mTimeOut;
        }

        @Override
        public void run() {
            NLog.e("timeout task run");
            if (mTimeOut != null) {
                NLog.e("timeout task run-" + id);
                mTimeOut.onTimeOut(id);
            }
        }
    }

    public void removeTask(String taskId) {
        ScheduledFuture<?> scheduledFuture = taskMap.remove(taskId);
        if (scheduledFuture != null) {
            // cancel returns false when the task has already run or was cancelled, for example
            // when the timeout fired just before the reply arrived.
            boolean flag = scheduledFuture.cancel(true);
            if (flag) {
                NLog.e(taskId + "timeout-task cancel success.");
            } else {
                NLog.e(taskId + "timeout-task cancel failure!");
            }
        }
    }

}
