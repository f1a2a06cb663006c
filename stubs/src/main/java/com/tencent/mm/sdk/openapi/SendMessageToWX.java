package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: share a message to a chat or the timeline. */
public class SendMessageToWX {

    public static class Req extends BaseReq {
        public WXMediaMessage message;
        public int scene;
    }

    public static class Resp extends BaseResp {
    }
}
