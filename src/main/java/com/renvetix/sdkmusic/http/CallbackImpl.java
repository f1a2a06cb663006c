/*
 * OkHttp callback that reads a successful body as a string, passes it to onSuccessString, then
 * parses it with Gson into the constructor's class and delivers the bean to onSuccess. A parse
 * failure or an unsuccessful status delivers null instead. Network failures reach onFailed with
 * the exception's message. Subclasses override the empty hooks; by default onSuccess and onFailed
 * run on the main thread through a Handler.
 */
package com.renvetix.sdkmusic.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvetix.sdkmusic.LG;
import com.renvetix.sdkmusic.http.bean.BaseBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackImpl<T extends BaseBean> implements Callback {

    private int failedCount = 0;
    private boolean callbackMainThread = true;

    private Class<T> cls;
    /**
     * Static and reassigned by every constructor, but each assignment targets the main looper, so
     * posts from all instances land on the main thread.
     */
    static Handler handler = null;


    public CallbackImpl() {
        handler = new Handler(Looper.getMainLooper());
    }


    @Override
    public void onFailure(final Call call, final IOException exception) {
        LG.e("request is failed!", exception);
        if (callbackMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(call,exception);
                }
            });
        } else {
            onFailed(call,exception);
        }
        // Incremented after onFailed is posted or run, so a synchronous onFailed still sees the
        // old count.
        failedCount++;
    }


    public CallbackImpl(Class<T> cls) {
        handler = new Handler(Looper.getMainLooper());
        this.cls = cls;
    }


    public void onFailed(Call call,IOException exception)
    {
        // A missing exception or message reaches the string hook as null.
        if(null==exception ||exception.getLocalizedMessage()==null)
        {
            onFailed((String) null);
        }
        else
        {
            onFailed(exception.getLocalizedMessage().toString());
        }
    }


    public void onFailed(String string) {

    }

    public void onSuccessString(String result) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException//子线程
    {
        if (response.isSuccessful()) {
            LG.e("onResponse success!");
            String result = response.body().string();
            LG.json(result);
            // Called on OkHttp's thread, not posted, and before the cls check, so it fires even
            // when onSuccess never will.
            onSuccessString(result);
            if (cls == null) {
                LG.e("callback error", new Exception("cls is null"));
                return;
            }
            T baseBean = null;

            try {
                Gson gson = new Gson();
                baseBean = gson.fromJson(result, cls);
            } catch (Exception e) {
                LG.e("gson Exception!", e);
            }

            // Gson returns null for an empty body, which takes this branch and delivers null to
            // onSuccess.
            if (baseBean == null || !cls.isInstance(baseBean)) {
                LG.e("baseBean is null or isInstance is error");
                success(null);
            } else {
                LG.e("onResponse success 1");
                success(baseBean);
            }

        }
        else {
            // Any status outside 200 to 299 also delivers null, with no call to onFailed.
            LG.e("response is failed!" + "" + response.code() + " " + response.message().toString());
            success(null);
        }
        response.body().close();
    }

    private void success(final T baseBean)
    {
        if (callbackMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(baseBean);
                }
            });
        } else {
            onSuccess(baseBean);
        }
    }

    public void onSuccess(T baseBean) {
    }

    public int getFailedCount() {
        return failedCount;
    }

    /**
     * Set before the response arrives; when false, the hooks run on OkHttp's callback thread.
     */
    public void setCallbackMainThread(boolean callbackMainThread) {
        this.callbackMainThread = callbackMainThread;
    }
}
