package com.neusoft.sdk.iflytek.iflyteksdk.bean.finishbean;

/**
 * asr.finish 事件的 params: error 为 "0" 表示正常结束
 */
public class FinishBean {
    public String error;
    public String desc;

    public String getError() {
        return error;
    }
}
