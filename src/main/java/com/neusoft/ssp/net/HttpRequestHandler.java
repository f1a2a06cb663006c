package com.neusoft.ssp.net;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * The answer handler of the SDK's HTTP requests: onSuccess(status, headers, body) and
 * onFailure(status, headers, body, error), called on the thread that made the request.
 */
public abstract class HttpRequestHandler extends AsyncHttpResponseHandler {
}
