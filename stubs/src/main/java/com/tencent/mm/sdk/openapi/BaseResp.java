package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: WeChat's answer. */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
