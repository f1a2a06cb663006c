/*
 * Decrypts each incoming text frame, parses it into a CollectBean and routes it to the callback
 * that sendMsg registered for the matching request. sendMsg stores the callback keyed by the bean,
 * optionally arms a timer under the bean's id, and returns the bean as encrypted JSON. A reply
 * with the heartbeat code only resets the idle counter. Any other reply removes its callback,
 * cancels its timer and runs the callback on an executor. If the timer fires first, onTimeOut
 * removes the callback instead, so each callback gets either a reply or a timeout. The methods
 * that touch the map lock both the handler and the callback map.
 */
package com.zenlara.datacollect.netty;

import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.util.NetLog;
import com.neusoft.ssp.assistant.util.NetworkUtils;
import com.qrive.netty.client.NettyLife;
import com.qrive.netty.client.PushCallback;
import com.qrive.netty.client.time.NettyTimeOut;
import com.qrive.netty.client.time.NettyTimer;
import com.zenlara.datacollect.netty.bean.CollectBean;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@ChannelHandler.Sharable
public class YunChannelInBoundHandler extends SimpleChannelInboundHandler<String> implements NettyTimeOut {
    private static final int CODE_BEAT_HEART = 0x78;
    private static final int MAX_UN_REC_PONG_TIMES = 3;
    /**
     * Volatile so the context stored by channelActive is visible to threads other than the one
     * that set it.
     */
    private volatile ChannelHandlerContext context;
    /**
     * Runs replies with code 410 one at a time, in the order they were submitted.
     */
    private ExecutorService speakexecutorService = Executors.newSingleThreadExecutor();
    private final Map<Integer, PushCallback<?>> pushCallbackHashMap = new ConcurrentHashMap<>();
    private final Map<CollectBean, YunRequestCallback<?>> requestCallbackHashMap = new ConcurrentHashMap<>();
    /**
     * Runs all other replies, which may run concurrently and finish out of order.
     */
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private AESUtil aesUtil = new AESUtil();
    /**
     * Reset to zero whenever a heartbeat arrives, under the handler's own lock.
     */
    private int pingIdleCount = 0;
    private Gson gson = new Gson();
    /**
     * Built with this handler, so an expired task reports back through onTimeOut with the id it
     * was scheduled under.
     */
    protected NettyTimer nettyTimer = new NettyTimer(this);


    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        super.channelActive(ctx);
        this.context = ctx;

    }


    public void setNettyLife(final NettyLife mNettyLife) {
    }


    @Override
    protected synchronized void channelRead0(ChannelHandlerContext ctx, String msg) {
        synchronized (requestCallbackHashMap) {

            String json = aesUtil.qdc_decrypt(msg, "YOUR_AES_KEY_16B");
            CollectBean mCollectBean = new Gson().fromJson(json, CollectBean.class);
            NetLog.e_link("====ChannelHandlerContext===" + new Gson().toJson(mCollectBean));
            NetLog.e_link("channelRead0:" + mCollectBean.getId());
            // Set before the heartbeat check, so any decoded frame, heartbeats included, marks the
            // link online.
            NetworkUtils.isOnline = true;
            NetworkUtils.pingBugly = true;
            // Heartbeats return here, so they never consume a pending request callback.
            if (checkBeatHeart(mCollectBean)) {
                return;
            }
            // Removing rather than reading means a reply and a timeout cannot both fire the
            // callback. onTimeOut takes the same locks, so whichever path runs second finds null.
            final YunRequestCallback<?> callback = requestCallbackHashMap.remove(mCollectBean);
            if (callback == null) {
                Log.e("hou", "callback is null");
                return;
            }
            Log.e("hou", "callback is not null ===" + callback);

            // sendMsg scheduled a timer only when hasTimer was set, and it used the same id.
            if (callback.hasTimer) {
                nettyTimer.removeTask(mCollectBean.getId());
            }
            // The callback is handed to an executor rather than run on the channel thread, which
            // holds both locks here.
            onRead(callback, mCollectBean);
        }
    }

    private void onRead(final YunCommonCallback callback, final CollectBean mCollectBean) {
        Log.e("hou", " onRead bean.getCode() = " + mCollectBean.getCode());
        if (mCollectBean.getCode() == 410) {
            speakexecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onRead(mCollectBean);
                }
            });
        } else {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    callback.onRead(mCollectBean);
                }
            });
        }
    }

    private boolean checkBeatHeart(CollectBean beatHeartCollectBean) {
        boolean result = false;
        if (beatHeartCollectBean.getCode() == CODE_BEAT_HEART) {
            synchronized (YunChannelInBoundHandler.this) {
                pingIdleCount = 0;

            }
            result = true;
        }
        return result;
    }

    public String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * The id is the timer key and the lookup key for the timeout path, so a null id throws before
     * anything is registered. The timer is armed and the callback stored under the same locks that
     * onTimeOut needs, so a timeout cannot search the map before the put completes. With a null
     * callback nothing is stored or scheduled, and the eventual reply is dropped.
     */
    public synchronized <T> String sendMsg(final CollectBean collectBean, final YunRequestCallback<T> callback) {
        Log.e("hou", "nettyBean.getCode() = " + collectBean.getCode());
        synchronized (requestCallbackHashMap) {
            if (collectBean.getId() == null) {
                Log.e("hou", "NullPointerException");
                throw new NullPointerException("nettyBean id is null!");
            }
            Log.e("hou", "callback != null && callback.hasTimer = " + (callback != null && callback.hasTimer));
            if (callback != null && callback.hasTimer) {
                nettyTimer.schedule(collectBean.getId());
            }
            Log.e("hou", "callback != null " + (callback != null));
            if (callback != null) {
                requestCallbackHashMap.put(collectBean, callback);
                Log.e("hou", " requestCallbackHashMap size is " + requestCallbackHashMap.size());
            }
            return jsonAndEncode(collectBean);
        }
    }

    private String jsonAndEncode(CollectBean mCollectBean) {
        String json = toJson(mCollectBean);
        Log.e("DataCollectService", "j == " + json);
        try {
            // If encryption throws, the stack trace is printed and the unencrypted JSON is
            // returned.
            json = aesUtil.qdc_encrypt(json, "YOUR_AES_KEY_16B");
            Log.e("DataCollectService", "qdc_encrypt  j == " + json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 格式化json字符串
     *
     * @param jsonStr 需要格式化的json串
     * @return 格式化后的json串
     */
    public static String formatJson(String jsonStr) {
        // Null or empty input yields an empty string.
        if (null == jsonStr || "".equals(jsonStr)) return "";
        StringBuilder sb = new StringBuilder();
        char last = '\0';
        char current = '\0';
        int indent = 0;

        // Each opening bracket starts a new line one tab deeper. Each closing bracket goes on its
        // own line one tab shallower. Each comma not preceded by a backslash ends the line. Quotes
        // are not tracked, so brackets and commas inside string values are treated the same way.
        // For example, {"a":1,"b":[2]} yields the lines {, TAB"a":1,, TAB"b":[, TAB TAB 2, TAB ]
        // and }.
        for (int i = 0; i < jsonStr.length(); i++) {
            last = current;
            current = jsonStr.charAt(i);

            switch (current) {
                case '{':
                case '[':
                    sb.append(current);
                    sb.append('\n');
                    indent++;
                    addIndentBlank(sb, indent);
                    break;
                case '}':
                case ']':
                    sb.append('\n');
                    indent--;
                    addIndentBlank(sb, indent);
                    sb.append(current);
                    break;
                case ',':
                    sb.append(current);
                    if (last != '\\') {
                        sb.append('\n');
                        addIndentBlank(sb, indent);
                    }
                    break;
                default:
                    sb.append(current);
            }
        }

        return sb.toString();
    }

    /**
     * 添加缩进（制表符）
     */
    private static void addIndentBlank(StringBuilder sb, int indent) {
        // Appends one tab per indent level. A negative indent, which comes from more closers than
        // openers, adds none.
        for (int i = 0; i < indent; i++) {
            sb.append('\t');
        }
    }

    /**
     * Returns the callback previously stored for respType, or null if there was none.
     */
    public PushCallback<?> putPushCallback(int respType, PushCallback<?> callback) {
        return pushCallbackHashMap.put(respType, callback);
    }


    @Override
    public synchronized void onTimeOut(Object id) {
        synchronized (requestCallbackHashMap) {
            // id is the id string given to schedule; the bean rebuilt from it must equal the
            // sent bean for the lookup to hit.
            YunRequestCallback<?> callback = requestCallbackHashMap.remove(CollectBean.build((String) id));
            if (callback != null) {
                // The callback's onTimeOut runs on the thread that called this method, with both
                // locks still held.
                callback.onTimeOut();
            }
        }

    }

    /**
     * Returns the removed callback, or null if none was stored for respType.
     */
    public PushCallback<?> removePushCallback(int respType) {
        return pushCallbackHashMap.remove(respType);
    }
}
