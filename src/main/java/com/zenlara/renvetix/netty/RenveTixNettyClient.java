package com.zenlara.renvetix.netty;

import com.google.gson.Gson;
import com.zenlara.renvetix.netty.bean.AliAppEnd;
import com.zenlara.renvetix.netty.bean.AliAppStart;
import com.zenlara.renvetix.netty.bean.AliGpsInfo;
import com.zenlara.renvetix.netty.bean.AliLinkEnd;
import com.zenlara.renvetix.netty.bean.AliLinkStart;
import com.zenlara.renvetix.netty.bean.AliUseApp;

/** The uploads of the data-upload server, each one request of MyNettyClient with its own code. */
public class RenveTixNettyClient {
    public static final int CODE_GPS = 1;
    public static final int CODE_APP_START = 2;
    public static final int CODE_APP_END = 3;
    public static final int CODE_LINK_START = 4;
    public static final int CODE_LINK_END = 5;
    public static final int CODE_USE_APP = 6;

    private static final RenveTixNettyClient INSTANCE = new RenveTixNettyClient();
    private final Gson gson = new Gson();

    public static RenveTixNettyClient getInstance() {
        return INSTANCE;
    }

    public void gpsUpload(AliGpsInfo info, CallbackImpl<String> callback) {
        send(CODE_GPS, info, info.IMEI, callback);
    }

    public void appStart(AliAppStart info, CallbackImpl<String> callback) {
        send(CODE_APP_START, info, info.IMEI, callback);
    }

    public void appEnd(AliAppEnd info, CallbackImpl<String> callback) {
        send(CODE_APP_END, info, info.IMEI, callback);
    }

    public void linkStart(AliLinkStart info, CallbackImpl<String> callback) {
        send(CODE_LINK_START, info, info.IMEI, callback);
    }

    public void linkEnd(AliLinkEnd info, CallbackImpl<String> callback) {
        send(CODE_LINK_END, info, info.IMEI, callback);
    }

    public void useApp(AliUseApp info, CallbackImpl<String> callback) {
        send(CODE_USE_APP, info, info.IMEI, callback);
    }

    private void send(int code, Object info, String imei, final CallbackImpl<String> callback) {
        MyNettyClient.getInstance().requestData(new NettyBean(code, gson.toJson(info), imei),
                callback == null ? null : new CallbackListener() {
                    @Override
                    public void onSuccess(String message) {
                        callback.onSuccess(message);
                    }

                    @Override
                    public void onFailure(String message) {
                        callback.onFailure(message);
                    }
                });
    }
}
