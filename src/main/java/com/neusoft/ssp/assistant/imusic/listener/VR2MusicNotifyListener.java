package com.neusoft.ssp.assistant.imusic.listener;

/**
 * vr与view层的交互接口.
 *
 */
public interface VR2MusicNotifyListener {

    /**
     * vr请求的接口.
     *
     * @param operationId 操作id
     */
    void onVRAction(int operationId);

}
