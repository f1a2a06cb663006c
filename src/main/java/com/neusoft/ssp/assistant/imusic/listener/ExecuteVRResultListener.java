package com.neusoft.ssp.assistant.imusic.listener;

/**
 * view层与vr的交互接口.
 *
 */
public interface ExecuteVRResultListener {

    /**
     * 请求view层结果回复接口.
     *
     * @param retCode vr回复码
     * @param msg     vr回复信息
     */
    void onResult(int retCode, String msg);
}
