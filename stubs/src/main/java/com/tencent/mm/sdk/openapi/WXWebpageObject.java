package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: a shared web page. */
public class WXWebpageObject {
    public String webpageUrl;
}
