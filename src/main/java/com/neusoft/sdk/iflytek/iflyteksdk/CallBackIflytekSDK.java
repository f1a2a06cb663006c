package com.neusoft.sdk.iflytek.iflyteksdk;

import com.neusoft.sdk.iflytek.iflyteksdk.bean.ResponseResult;

/**
 * 语音识别与合成结果回调
 */
public interface CallBackIflytekSDK {
    /** 识别/语义结果 */
    void responseSearchingStation(ResponseResult responseResult);

    /** 播报结束: 0 正常结束, 其他为错误码 */
    void responseStartSpeaking(int code);

    void responseSpeechProgressChanged(String utteranceId, int progress);
}
