package com.qrive.netty.client;

import com.google.gson.Gson;

/** Turns the payload of a message into the callback's type and hands both on. */
public abstract class BaseCallback<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;

    protected BaseCallback(Class<T> clazz) {
        this.clazz = clazz;
    }

    void read(NettyBean bean) {
        T result = null;
        try {
            result = bean.getJson() == null ? null : GSON.fromJson(bean.getJson(), clazz);
        } catch (Exception e) {
            NTLog.e("payload of " + bean.getCode() + " does not parse: " + e);
        }
        if (result == null) {
            try {
                result = clazz.newInstance();
            } catch (Exception e) {
                NTLog.e("no empty " + clazz.getSimpleName() + ": " + e);
            }
        }
        onResult(bean, result);
    }

    public void onResult(NettyBean bean, T result) {
    }
}
