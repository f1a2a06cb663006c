package com.tencent.mm.sdk.openapi;

/** WeChat SDK stand-in: sign in with WeChat. */
public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** the authorisation code */
        public String token;
    }
}
