package com.qrive.netty.client.time;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/** Times requests out: each scheduled id fires onTimeOut unless removed first. */
public class NettyTimer {
    public static long TIME_OUT_MS = 12000;
    private static final ScheduledExecutorService SCHEDULER = Executors.newScheduledThreadPool(1);
    private final NettyTimeOut listener;
    private final Map<Object, ScheduledFuture<?>> tasks = new ConcurrentHashMap<>();

    public NettyTimer(NettyTimeOut listener) {
        this.listener = listener;
    }

    public void schedule(final Object id) {
        tasks.put(id, SCHEDULER.schedule(new Runnable() {
            @Override
            public void run() {
                tasks.remove(id);
                listener.onTimeOut(id);
            }
        }, TIME_OUT_MS, TimeUnit.MILLISECONDS));
    }

    public void removeTask(Object id) {
        ScheduledFuture<?> task = tasks.remove(id);
        if (task != null) {
            task.cancel(false);
        }
    }
}
