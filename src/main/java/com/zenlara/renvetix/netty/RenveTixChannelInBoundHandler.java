/*
 * A Netty inbound handler that decrypts each incoming string frame, parses it as JSON and routes
 * it. Replies go to the one-shot CallbackListener registered under the message id; codes 40000 to
 * 49999 go to the PushCallbackListener registered for that NettyCode. Outgoing requests pass
 * through sendMsg, which registers the callback, may start a NettyTimer timeout and encrypts the
 * JSON with the selected scheme. It then writes the result, or queues it in msgQuque while the
 * channel is inactive, and channelActive flushes that queue. Unregistration and exceptions
 * schedule a NettyClient reconnect after RECONNECT_DELAY seconds. The executor must be set through
 * initExecutor or buildSelfFromPre before any lifecycle or push event uses it.
 */
package com.zenlara.renvetix.netty;

import android.util.Log;

import com.google.gson.Gson;
import com.zenlara.datacollect.netty.AESUtil;
import com.zenlara.renvetix.netty.util.DESUtil;
import com.zenlara.renvetix.netty.util.FormatUtil;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.EventLoop;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@ChannelHandler.Sharable
public class RenveTixChannelInBoundHandler extends
        SimpleChannelInboundHandler<String> implements
        NettyTimeOut {

    /**
     * Delay in seconds before a reconnect, read once from the system property reconnectDelay with
     * 5 as the default. A non-numeric value makes Integer.parseInt throw during class
     * initialisation.
     */
    private static final int RECONNECT_DELAY = Integer.parseInt(System.getProperty("reconnectDelay", "5"));

    protected Gson gson = new Gson();

    /**
     * Pending request callbacks keyed by message id. An entry is removed when a reply with that id
     * is read, when its timeout fires, or when sending fails.
     */
    public Map<String, CallbackListener> listenerMap = new ConcurrentHashMap<String, CallbackListener>();

    private NettyClient nettyClient;

    /**
     * Raised by channelActive and settable through setActive. While it is false, both
     * writeAndFlush overloads queue into msgQuque instead of writing.
     */
    private AtomicBoolean mIsActive = new AtomicBoolean(false);

    /**
     * Outgoing messages waiting for an active channel, oldest first. Every read or change of its
     * contents locks on the list itself.
     */
    private LinkedList<Msg> msgQuque = new LinkedList<Msg>();

    /**
     * Created lazily by registerPushCallback. The lookup in channelRead0 locks on this handler,
     * matching the synchronized register and unregister methods.
     */
    private Map<NettyCode, PushCallbackListener> pushCallbackMap = null;

    private Executor executor = null;

    private NettyLife nettyLife;

    /**
     * Captured in channelActive and used for every later direct write through this handler.
     */
    private ChannelHandlerContext writeCtx;

    /**
     * Selects the cipher for both directions, "des" or "aes". Any other value makes channelRead0
     * drop input and makes sendMsg return without writing.
     */
    protected String mEncodeType = "des";

    private String tag = RenveTixChannelInBoundHandler.class.getSimpleName();

    /**
     * Copied from NettyClient.TIME_OUT when the handler is built. When it is false, no NettyTimer
     * exists and every timer call is skipped.
     */
    protected boolean hasTimer = NettyClient.TIME_OUT;
    protected NettyTimer nettyTimer;

    public String getEncodeType() {
        return mEncodeType;
    }

    public void setEncodeType(String encodeType) {
        mEncodeType = encodeType;
    }

    public RenveTixChannelInBoundHandler() {
        if (hasTimer) {
            nettyTimer = new NettyTimer(this);
        }
    }

    public void setNettyClient(NettyClient nettyClient) {
        this.nettyClient = nettyClient;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void initExecutor() {
        // A pool of three named threads that runs NettyLife callbacks and push listeners off the
        // channel's event loop.
        executor = Executors.newFixedThreadPool(3, new NamedThreadFactory());
    }

    @Override
    public boolean isSharable() {
        NLog.e(tag, "==============handler-sharable==============");
        return super.isSharable();
    }

    @Override
    public void channelRegistered(final ChannelHandlerContext ctx)
            throws Exception {
        NLog.e(tag, "==============channel-register==============");
        if (nettyLife != null) {
            nettyLife.registered();
        }
    }

    @Override
    public void channelUnregistered(final ChannelHandlerContext ctx)
            throws Exception {
        NLog.e(tag, "==============channel-unregister==============");
        if (nettyLife != null) {
            nettyLife.unRegistered();
        }
        // The reconnect is scheduled on the channel's own event loop, so it runs RECONNECT_DELAY
        // seconds later without blocking this callback. The reconnect itself is delegated to
        // NettyClient.
        final EventLoop loop =  ctx.channel().eventLoop();
        loop.schedule(new Runnable() {
            @Override
            public void run() {
                NLog.e(tag, "netty重连中......");
                reconnect();
            }
        }, RECONNECT_DELAY, TimeUnit.SECONDS);
    }

    protected  void reconnect() {
        if (nettyClient != null) {
            nettyClient.reconnect();
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        NLog.e(tag, "==============channel-active==============");
        // writeCtx is assigned before the atomic flag is raised, so a writer that sees the flag as
        // true also sees the context.
        writeCtx = ctx;
        mIsActive.getAndSet(true);
        if (nettyLife != null) {
            // active runs on executor, so the queue flush below does not wait for it. executor
            // must already exist whenever nettyLife is set.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    nettyLife.active();
                }
            });

        }
        // Drains, oldest first, everything queued while inactive. Holding the lock keeps onTimeOut
        // from removing entries in the middle of the drain.
        synchronized (msgQuque) {
            while (!msgQuque.isEmpty()) {
                Msg msg = msgQuque.pollFirst();
                if (msg != null) {
                    NLog.e(tag, "==============channel-active write:"+msg.msg);
                    writeCtx.writeAndFlush(msg.msg);
                }
            }
        }
        NLog.e(tag, toString()+"==============channel-active  end ==============" + mIsActive.get());
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        NLog.e(tag, "==============channel-inactive==============");
        // Pushes out any writes still buffered on the context before the inactive callback is
        // dispatched.
        ctx.flush();
        if (nettyLife != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    nettyLife.inactive();
                }
            });
        }
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        super.userEventTriggered(ctx, evt);
        // IdleStateEvent is fired by Netty's IdleStateHandler. Only a reader timeout acts: it
        // closes the channel, which deregisters it, so channelUnregistered schedules the
        // reconnect.
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent event = (IdleStateEvent) evt;
            if (event.state().equals(IdleState.READER_IDLE)) {
                NLog.e(tag, "READER_IDLE");
                ctx.close();
            } else if (event.state().equals(IdleState.WRITER_IDLE)) {
                NLog.e(tag, "WRITER_IDLE");
            } else if (event.state().equals(IdleState.ALL_IDLE)) {
                NLog.e(tag, "ALL_IDLE");
            }
        }
    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        NLog.e(tag, "==============channel-read-complete==============");
        ctx.flush();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg)
            throws Exception {
        // Dispatches by code. 500 fails the waiting callback, 10000 to 39999 calls its onSuccess,
        // and 40000 to 49999 goes to a push listener on executor; other codes are only logged. For
        // example, code 20001 with id "a1" cancels the timer for "a1", calls onSuccess with the
        // full JSON and then removes the listener.
        String json = null;
        NLog.e(tag, Thread.currentThread().getName());
        // With an unknown scheme the frame is dropped before parsing, and no listener is touched.
        if ("des".equals(mEncodeType)) {
            NLog.e(tag, "channelRead0 des");
            json = DESUtil.decode(msg.toString());
        } else if ("aes".equals(mEncodeType)) {
            NLog.e(tag, "channelRead0 aes");
            json = AESUtil.qdc_decrypt(msg.toString(), "YOUR_AES_KEY_16B");
        } else {
            return;
        }
        NLog.e(tag,"RenveTixChannelInBoundHandler channelRead0:\n" + FormatUtil.formatJson(json));
        NLog.e(tag, "channelRead 0");
        // A null result from empty input is handled here. Malformed JSON makes Gson throw before
        // the try below, so the exception reaches exceptionCaught.
        NettyId nId = gson.fromJson(json, NettyId.class);
        if (nId == null) {
            NLog.e(tag, "bean is null");
            return;
        }
        try {
            // The timer is cancelled before the listener runs, so the timeout task does not fire
            // later for an id that has already been answered. The listener gets the json payload,
            // or a fixed message when json is absent.
            if (nId.code == 500) {
                NLog.e(tag, "channelRead 1");
                CallbackListener listener = nId.id != null ? listenerMap.get(nId.id) : null;
                if (listener != null) {
                    if (hasTimer) {
                        nettyTimer.removeTask(nId.id);
                    }
                    if (nId.json != null) {
                        listener.onFailure(nId.json.toString());
                    } else {
                        listener.onFailure("服务器错误:500");
                    }
                }
            } else if (nId.code >= 10000 && nId.code < 40000) {
                NLog.e(tag, "channelRead 2");
                CallbackListener listener = nId.id != null ? listenerMap.get(nId.id) : null;
                if (listener != null) {
                    if (hasTimer) {
                        nettyTimer.removeTask(nId.id);
                    }
                    listener.onSuccess(json);
                }
            } else if (nId.code >= 40000 && nId.code < 50000) {
                NLog.e(tag, "channelRead 3");
                if (pushCallbackMap != null) {
                    NLog.e(tag, "channelRead 3.1");
                    final NettyCode nettyCode = new NettyCode(nId.code);
                    final PushCallbackListener pushListener;
                    synchronized(this) {
                        pushListener = pushCallbackMap.get(nettyCode);
                    }
                    if (pushListener != null) {
                        NLog.e(tag, "pushCallbackMap is not null!");
                        nettyCode.json = json;
                        executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                NLog.e(tag, "RenveTixChannelInBoundHandler onPush");
                                pushListener.onPush(nettyCode);
                            }
                        });
                    } else {
                        NLog.e(tag, "pushCallbackMap is null!");
                    }
                } else {
                    return;
                }

            }
        } catch (Exception e) {
            /**
             * 解析异常
             */
            NLog.e(tag, "channelRead 4", e);
            // An exception thrown by onSuccess or onFailure above also lands here, so that
            // listener can then receive this failure as well.
            CallbackListener listener = nId.id != null ? listenerMap.get(nId.id) : null;
            if (listener != null) {
                listener.onFailure("本地数据解析异常!");
            }
        } finally {
            // Runs whatever the outcome, and for pushes that carry an id too, so a registered
            // callback serves one reply only.
            if (nId != null && nId.id != null) {
                synchronized(this) {
                    listenerMap.remove(nId.id);
                }
            }
        }
        NLog.e(tag, "channelRead0 end");
    }

    void exceptionThrow(int type, String msg) {

    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        NLog.e(tag, "RenveTixChannelInBoundHandler exceptionCaught");
        NLog.e(tag, "exceptionCaught", cause);
        // The reconnect is scheduled before the close so it is queued whatever happens during the
        // close.
        final EventLoop loop =  ctx.channel().eventLoop();
        loop.schedule(new Runnable() {
            @Override
            public void run() {
                NLog.e(tag, "netty重连中......");
                reconnect();
            }
        }, RECONNECT_DELAY, TimeUnit.SECONDS);
        ctx.close();
    }

    public void putListener(String id, CallbackListener listener) {
        listenerMap.put(id, listener);
    }


    /**
     * Sends at once when active. Otherwise the text is queued under an id built from
     * System.nanoTime, which onTimeOut cannot match to a request, so only channelActive removes
     * such entries.
     */
    public void writeAndFlush(String msg) {
        boolean active = mIsActive.get();
        NLog.e(tag, toString() + " writeAndFlush：" + active);
        if (active) {
            if (writeCtx != null) {
                NLog.e(tag, "writeAndFlush");
                writeCtx.writeAndFlush(msg);
            } else {
                NLog.e(tag, "writeCtx is null!");
            }
        } else {
            synchronized (msgQuque) {
                Msg msgObj = new Msg(System.nanoTime()+"", msg);
                msgQuque.addLast(msgObj);
            }
            NLog.e(tag, "handler is not Active!");
        }
    }

    /**
     * A queued Msg keeps its request id, so onTimeOut can pull it from the queue if the deadline
     * passes before the channel becomes active.
     */
    public void writeAndFlush(Msg msg) {
        boolean active = mIsActive.get();
        NLog.e(tag, toString() + " writeAndFlush：" + active);
        if (active) {
            if (writeCtx != null) {
                NLog.e(tag, "writeAndFlush 1");
                writeCtx.writeAndFlush(msg.msg);
            } else {
                NLog.e(tag, "writeCtx is null!");
            }
        } else {
            synchronized (msgQuque) {
                msgQuque.addLast(msg);
            }
            NLog.e(tag, "writeAndFlush：handler is not Active!");
        }
    }

    /**
     * The callback and timer are registered before encrypting and writing, so a quick reply
     * already finds its listener. A null msg or a null or empty id returns with nothing
     * registered. The timer starts only when outTime is greater than 0, yet its delay is always
     * NettyTimer.TIME_SIZE. If encoding or writing throws, the listener and timer are removed and
     * the callback is told the send failed.
     */
    public void sendMsg(NettyBean msg, CallbackListener callback) {
        if (msg == null) {
            NLog.e(tag, "msg is null");
            return;
        }
        if (msg.getId() == null || "".equals(msg.getId())) {
            NLog.e(tag, "msg id is empty");
            return;
        }
        if (callback != null) {
            if (hasTimer && msg.outTime > 0 ) {
                nettyTimer.schedule(msg.getId());
            }
            putListener(msg.getId(), callback);
        } else {
            NLog.e(tag, "warin listener is null");
        }
        try {
            String content = gson.toJson(msg);
            FormatUtil.printJson(content);
            String encryStr = null;
            NLog.e(tag, "sendMsg " + mEncodeType);
            if ("des".equals(mEncodeType)) {

                encryStr = DESUtil.encode(content);
            } else if ("aes".equals(mEncodeType)) {

                encryStr = AESUtil.qdc_encrypt(content, "YOUR_AES_KEY_16B")
                        .replace(" ", "");
                
            } else {
                return;
            }
            NLog.e(tag, "sendMsgBean:" + msg.toString());
            writeAndFlush(new Msg(msg.getId(), encryStr));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                listenerMap.remove(msg.getId());
                if (hasTimer) {
                    nettyTimer.removeTask(msg.getId());
                }
                callback.onFailure("消息发送失败,连接尚未建立!");
            }
        }
    }

    /**
     * Follows the same flow as the NettyBean overload, with the timeout enabled by getTimeOut().
     */
    public void sendMsg(MsgImpl msg, CallbackListener callback) {
        if (msg == null) {
            NLog.e(tag, "msg is null");
            return;
        }
        if (msg.getId() == null || "".equals(msg.getId())) {
            NLog.e(tag, "msg id is empty");
            return;
        }
        if (callback != null) {
            if (hasTimer && msg.getTimeOut() > 0 ) {
                nettyTimer.schedule(msg.getId());
            }
            putListener(msg.getId(), callback);
        } else {
            NLog.e(tag, "warin listener is null");
        }
        try {
            String content = gson.toJson(msg);
            FormatUtil.printJson(content);
            String encryStr = null;
            if ("des".equals(mEncodeType)) {
                NLog.e(tag, "sendMsg des");
                encryStr = DESUtil.encode(content);
            } else if ("aes".equals(mEncodeType)) {
                NLog.e(tag, "sendMsg aes");
                encryStr = AESUtil.qdc_encrypt(content, "YOUR_AES_KEY_16B")
                        .replace(" ", "");
            } else {
                return;
            }
            NLog.e(tag, "sendMsgBean:" + msg.toString());
            writeAndFlush(new Msg(msg.getId(), encryStr));
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                listenerMap.remove(msg.getId());
                if (hasTimer) {
                    nettyTimer.removeTask(msg.getId());
                }
                callback.onFailure("消息发送失败,连接尚未建立!");
            }
        }
    }

    public void setNettyLife(NettyLife lifeCallback) {
        nettyLife = lifeCallback;
    }


    /**
     * Logs class:line:method for those of the first deep frames of the current stack whose class
     * name contains packageName, writing through android Log. deep must not exceed the stack
     * length, or indexing throws.
     */
    public static void e_m(String tag, String packageName, int deep) {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return;
        }
        NLog.e(tag, "-----------------------------------------------------------------");

        for (int i = 0; i < deep; i++) {
            if (stackTraceElements[i].getClassName().contains(packageName)) {
                Log.e(tag, ":" + stackTraceElements[i].getClassName() + ":" + stackTraceElements[i].getLineNumber() + ":" + stackTraceElements[i].getMethodName());
            }
        }

        NLog.e(tag, "-----------------------------------------------------------------");
    }

    /**
     * Replaces any listener already registered under an equal code.
     */
    public synchronized void registerPushCallback(NettyCode code, PushCallbackListener listener) {

        if (pushCallbackMap == null) {
            pushCallbackMap = new HashMap<>();
        }
        pushCallbackMap.put(code, listener);
    }

    public synchronized PushCallbackListener unregisterPushCallback(NettyCode code) {
        if (pushCallbackMap == null) {
            return null;
        }
        return pushCallbackMap.remove(code);
    }

    @Override
    public void onTimeOut(String id) {
        // Runs on a NettyTimer thread. A null result means a reply or a failed send has already
        // taken the listener, and only a log line follows.
        CallbackListener listener = listenerMap.remove(id);
        if (listener != null) {
            listener.onFailure("网络超时，请检查网络！");
            NLog.e(tag, "请求超时:" + id);
            synchronized (msgQuque) {
                if (msgQuque.size() > 0) {
                    // The probe has null content because equality compares ids only, so this
                    // removes the first queued Msg that carries the request id.
                    msgQuque.remove(new Msg(id, null));
                }
            }
        } else {
            NLog.e(tag, id + "-task is remove");
        }
    }

    /**
     * Set the connected status
     *
     * @param status whether the channel is active
     */
    public void setActive(boolean status) {
        mIsActive.set(status);
    }

    /**
     * A queued outgoing frame: id is used for matching in onTimeOut and msg holds the encrypted
     * text.
     */
    class Msg {
        String id;
        String msg;

        public Msg(String msgId, String content) {
            id = msgId;
            msg = content;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof Msg) {
                // Another Msg is equal when this id is non-null and matches its id; content is
                // ignored.
                return id != null && id.equals(((Msg) o).id);
            }
            return super.equals(o);
        }
    }

    /**
     * 试图从当前handler获取有用信息，新建一个handler
     */
    public RenveTixChannelInBoundHandler buildSelfFromPre() {
        // The new handler shares, rather than copies, the queue, the pending listeners, the push
        // registrations, nettyLife and the executor. Timeouts already scheduled keep calling this
        // handler's onTimeOut, which works on the same shared map and queue. nettyClient, the tag
        // and the active flag are not carried over.
        RenveTixChannelInBoundHandler handler = new RenveTixChannelInBoundHandler();
        handler.msgQuque = this.msgQuque;
        handler.listenerMap = this.listenerMap;
        handler.pushCallbackMap = pushCallbackMap;
        handler.nettyLife = this.nettyLife;
        handler.setEncodeType(this.getEncodeType());
        handler.executor = this.executor;
        if (handler.executor == null) {
            handler.initExecutor();
        }
        return handler;
    }

    class NamedThreadFactory implements ThreadFactory {
        private AtomicInteger tag = new AtomicInteger(0);
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r);
            // Thread numbers come from a counter kept per factory, starting at 0.
            thread.setName("cong qThread：" + tag.getAndIncrement());
            return thread;
        }
    }
}
