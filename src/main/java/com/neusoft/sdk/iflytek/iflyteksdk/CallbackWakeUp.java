package com.neusoft.sdk.iflytek.iflyteksdk;

import com.neusoft.sdk.iflytek.iflyteksdk.bean.WakeUpResult;

/**
 * 语音唤醒回调
 */
public interface CallbackWakeUp {
    void onSuccess(String word, WakeUpResult result);

    void onError(int errorCode, String errorMessage, WakeUpResult result);

    void onStop();

    void onASrAudio(byte[] data, int offset, int length);
}
