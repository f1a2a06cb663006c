/*
 * OkHttp callback that parses a successful response body with Gson into the given bean class and
 * passes it to an overridable onSuccess. An HTTP error or a parse failure passes null instead.
 * Network failures go to onFailed. Delivery is posted to the main looper by default, or runs on
 * the OkHttp thread after setCallbackMainThread(false). Subclasses override onSuccess and
 * onFailed(String) to receive results.
 */
package com.renvetix.sdkfm.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.renvetix.sdkfm.LG;
import com.renvetix.sdkfm.http.bean.BaseBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class CallbackImpl<T extends BaseBean> implements Callback {

    /**
     * Counts the onFailure calls for this callback and is incremented after each failure is
     * dispatched.
     */
    private int failedCount = 0;
    private boolean callbackMainThread = true;
    /**
     * Shared by every instance; each constructor replaces it with a new main-looper handler.
     */
    static Handler handler;

    public int getFailedCount() {
        return failedCount;
    }

    private Class<T> cls;

    public CallbackImpl(Class<T> cls) {
        handler = new Handler(Looper.getMainLooper());
        this.cls = cls;
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        LG.e("request is failed!", e);

        if (callbackMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onFailed(call, e);
                }
            });
        } else {
            onFailed(call, e);
        }

        ++failedCount;
    }


    public void onFailed(String msg) {

    }
    public void onFailed(Call call,IOException e){
   // Only a non-null exception message reaches onFailed(String), lower-cased; a failure without a
   // message is not passed on.
   if (e!=null&&e.getLocalizedMessage()!=null){
       onFailed(e.getLocalizedMessage().toLowerCase());
   }
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        T baseBean = null;
        if (response.isSuccessful()) {
            LG.e("onResponse success!");

            // A response body can be read only once, so it is read into a string before parsing.
            String reponseString = response.body().string();
            LG.json(reponseString);
            try {
                Gson gson = new Gson();
                baseBean = gson.fromJson(reponseString, cls);
            } catch (Exception e) {
                LG.e("gson Exception!", e);
                baseBean = null;
            }
            // Null here covers an empty body and a Gson exception, so onSuccess must handle a null
            // bean.
            if ((baseBean != null) && cls.isInstance(baseBean)) {
                LG.e("onResponse success 1");

                success(baseBean);
            } else {
                LG.e("baseBean is null or isInstance is error");

                success(null);
            }

        } else {
            LG.e("response is failed!" + response.code() + " " + response.message().toString());
            success(null);
        }
        // With main-thread delivery, onSuccess may run after the body is closed here, so it only
        // ever sees the parsed bean.
        response.body().close();
    }






    private void success(final T resultBean) {

        if (callbackMainThread) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(resultBean);
                }
            });
        } else {
            onSuccess(resultBean);
        }
    }

    public void onSuccess(T resultBean) {

    }

    public void setCallbackMainThread(boolean callbackMainThread) {
        this.callbackMainThread = callbackMainThread;
    }
}
