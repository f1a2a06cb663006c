package com.qrive.netty.client;

import com.google.gson.Gson;
import com.qrive.netty.client.time.NettyTimeOut;
import com.qrive.netty.client.time.NettyTimer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

/**
 * Pairs each answer with its request by id and hands pushes to the callback of their code. The
 * callbacks run on a worker thread, talk (410) in the order it arrives.
 */
@ChannelHandler.Sharable
class ClientHandler extends SimpleChannelInboundHandler<String> implements NettyTimeOut {
    private static final int CODE_TALK = 410;
    private final Gson gson = new Gson();
    private final Map<String, RequestCallback<?>> requests = new ConcurrentHashMap<>();
    private final Map<Integer, PushCallback<?>> pushes = new ConcurrentHashMap<>();
    private final NettyTimer timer = new NettyTimer(this);
    private final ExecutorService workers = Executors.newCachedThreadPool();
    private final ExecutorService talk = Executors.newSingleThreadExecutor();
    /** Registers the callback and gives the text to write. */
    String request(NettyBean bean, RequestCallback<?> callback) {
        if (bean.getId() == null) {
            throw new NullPointerException("nettyBean id is null!");
        }
        if (callback != null) {
            requests.put(bean.getId(), callback);
            if (callback.hasTimer) {
                timer.schedule(bean.getId());
            }
        }
        return gson.toJson(bean);
    }

    void putPushCallback(int code, PushCallback<?> callback) {
        pushes.put(code, callback);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        final NettyBean bean;
        try {
            bean = gson.fromJson(msg, NettyBean.class);
        } catch (Exception e) {
            NTLog.e("unreadable message: " + msg);
            return;
        }
        if (bean == null) {
            return;
        }
        final BaseCallback<?> callback;
        RequestCallback<?> request = bean.getId() == null ? null : requests.remove(bean.getId());
        if (request != null) {
            timer.removeTask(bean.getId());
            callback = request;
        } else {
            callback = pushes.get(bean.getCode());
        }
        if (callback == null) {
            NTLog.e("nobody waits for " + bean.getCode() + " " + bean.getId());
            return;
        }
        (bean.getCode() == CODE_TALK ? talk : workers).execute(new Runnable() {
            @Override
            public void run() {
                callback.read(bean);
            }
        });
    }

    @Override
    public void onTimeOut(Object id) {
        RequestCallback<?> callback = requests.remove(id);
        if (callback != null) {
            callback.onTimeOut();
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        NTLog.e("channel error: " + cause);
        ctx.close();
    }
}
