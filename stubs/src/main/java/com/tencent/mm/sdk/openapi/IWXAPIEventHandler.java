package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: receives WeChat's requests and answers. */
public interface IWXAPIEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
