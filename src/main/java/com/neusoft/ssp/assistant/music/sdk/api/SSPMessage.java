/*
 * Extends the reply operations with setup and lifecycle calls, so one object starts the SSP link,
 * sends replies and releases it.
 */
package com.neusoft.ssp.assistant.music.sdk.api;

import android.content.Context;

import com.neusoft.ssp.assistant.music.api.MusicRequestListener;

/**
 * 与SSP交互接口.
 */
public interface SSPMessage extends SSPMessageReply {
    boolean startWork();

    public void release();

    // 设置上下文环境.
    public void setContext(Context context);

    // 设置回调函数.
    public void setListener(MusicRequestListener listener);
}
