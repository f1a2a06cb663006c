package com.lidroid.xutils.http.client;

/** xUtils2 stand-in: the HTTP methods. */
public class HttpRequest {
    public enum HttpMethod {
        GET, POST
    }
}
