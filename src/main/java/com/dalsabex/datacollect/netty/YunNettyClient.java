package com.dalsabex.datacollect.netty;

import com.qrive.netty.client.NettyClient;
import com.zenlara.datacollect.netty.YunChannelInBoundHandler;
import com.zenlara.datacollect.netty.YunRequestCallback;
import com.zenlara.datacollect.netty.bean.CollectBean;

import io.netty.channel.ChannelHandler;

/**
 * The data-collection server's client: the chat client's connection and framing, with the
 * encrypted CollectBean messages of YunChannelInBoundHandler.
 */
public class YunNettyClient extends NettyClient {
    /** the server DataCollectService uploads to */
    public static String YUN_HOST = "";
    public static int YUN_PORT;

    private final YunChannelInBoundHandler yunHandler = new YunChannelInBoundHandler();

    public YunNettyClient(String host, int port) {
        super(host, port);
    }

    @Override
    protected ChannelHandler channelHandler() {
        return yunHandler;
    }

    public <T> void sendMsg(CollectBean bean, YunRequestCallback<T> callback) {
        write(yunHandler.sendMsg(bean, callback));
    }
}
