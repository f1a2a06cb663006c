/*
 * Pairs a network callback with the parameter map of its request.
 */
package com.neusoft.ssp.assistant.social.model;

import com.zenlara.renvetix.netty.CallbackImpl;

import java.util.Map;

/**
 * 封装请求回调及其请求参数
 */
public class RequestCallback {
    public CallbackImpl callback;
    public Map<String, Object> requestMap;
}
