package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: a request to WeChat. */
public abstract class BaseReq {
    public String transaction;
}
