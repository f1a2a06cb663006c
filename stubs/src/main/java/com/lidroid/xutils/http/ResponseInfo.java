package com.lidroid.xutils.http;

/** xUtils2 stand-in: the result of a request: the body as text, or the downloaded file. */
public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
