package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** xUtils2 stand-in: a running request, which can be cancelled. */
public class HttpHandler<T> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final RequestCallBack<T> callBack;
    private volatile boolean cancelled;

    HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public void cancel() {
        if (!cancelled) {
            cancelled = true;
            post(new Runnable() {
                @Override
                public void run() {
                    callBack.onCancelled();
                }
            });
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    void loading(final long total, final long current) {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    void success(final T result, final int code) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callBack.onSuccess(new ResponseInfo<>(result, code));
            }
        });
    }

    void failure(final HttpException e) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) callBack.onFailure(e, e.getMessage());
            }
        });
    }

    void start() {
        post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private static void post(Runnable r) {
        MAIN.post(r);
    }
}
