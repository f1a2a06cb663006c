package com.qrive.netty.client;

/** The answer to one request, or onTimeOut when none comes in time. */
public abstract class RequestCallback<T> extends BaseCallback<T> {

    /** false: no answer is awaited, so the request never times out */
    final boolean hasTimer;

    public RequestCallback(Class<T> clazz) {
        this(clazz, true);
    }

    public RequestCallback(Class<T> clazz, boolean hasTimer) {
        super(clazz);
        this.hasTimer = hasTimer;
    }

    public void onTimeOut() {
        NTLog.e("request timed out");
    }
}
