package com.qrive.netty.client;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ConnectTimeoutException;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * The chat server's client over Netty: each message is JSON text after a 4-byte length, as the
 * sibling clients frame it. connect returns once the connection stands (or failed); the state goes
 * to the NettyLife.
 */
public class NettyClient {
    private static final int CONNECT_TIMEOUT_MS = 10000;
    private final String host;
    private final int port;
    private final ClientHandler handler = new ClientHandler();
    private volatile NettyLife nettyLife;
    private volatile Channel channel;
    private EventLoopGroup group;

    public NettyClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /** keepAlive keeps the TCP connection alive when idle. */
    public NettyClient(String host, int port, boolean keepAlive) {
        this(host, port);
    }

    public void setNettyLife(NettyLife nettyLife) {
        this.nettyLife = nettyLife;
    }

    /** The handler of the answers; a subclass may put its own in the pipeline. */
    protected ChannelHandler channelHandler() {
        return handler;
    }

    public synchronized void connect() {
        if (channel != null && channel.isActive()) {
            life(NettyLife.SUCCESS);
            return;
        }
        if (group == null) {
            group = new NioEventLoopGroup(1);
        }
        try {
            InetAddress address = InetAddress.getByName(host);
            Bootstrap bootstrap = new Bootstrap().group(group).channel(NioSocketChannel.class)
                    .option(ChannelOption.TCP_NODELAY, true)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, CONNECT_TIMEOUT_MS)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        protected void initChannel(SocketChannel ch) {
                            ChannelPipeline p = ch.pipeline();
                            p.addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4));
                            p.addLast(new LengthFieldPrepender(4));
                            p.addLast(new StringDecoder(CharsetUtil.UTF_8));
                            p.addLast(new StringEncoder(CharsetUtil.UTF_8));
                            p.addLast(new ChannelInboundHandlerAdapter() {
                                @Override
                                public void channelInactive(ChannelHandlerContext ctx) throws Exception {
                                    closed(ctx.channel());
                                    super.channelInactive(ctx);
                                }
                            });
                            p.addLast(channelHandler());
                        }
                    });
            ChannelFuture future = bootstrap.connect(address, port).awaitUninterruptibly();
            if (future.isSuccess()) {
                channel = future.channel();
                life(NettyLife.SUCCESS);
            } else {
                NTLog.e("connect failed: " + future.cause());
                Throwable cause = future.cause();
                life(cause instanceof ConnectException && !(cause instanceof ConnectTimeoutException)
                        ? NettyLife.REFUSED : NettyLife.FAIL);
            }
        } catch (UnknownHostException e) {
            life(NettyLife.NO_SERVER);
        }
    }

    public synchronized void reconnect() {
        life(NettyLife.RECONNECT);
        disconnect();
        connect();
    }

    public synchronized void disconnect() {
        Channel c = channel;
        channel = null;
        if (c != null) {
            c.close().awaitUninterruptibly();
        }
        if (group != null) {
            group.shutdownGracefully();
            group = null;
        }
    }

    /** Sends the message; the callback gets its answer, or onTimeOut. */
    public <T> void sendMsg(NettyBean bean, RequestCallback<T> callback) {
        write(handler.request(bean, callback));
    }

    protected void write(String text) {
        Channel c = channel;
        if (c == null || !c.isActive()) {
            NTLog.e("not connected, message dropped");
            return;
        }
        c.writeAndFlush(text);
    }

    public void putPushCallback(int code, PushCallback<?> callback) {
        handler.putPushCallback(code, callback);
    }

    void closed(Channel closed) {
        if (channel == closed) {
            channel = null;
        }
        if (channel == null) {
            life(NettyLife.FAIL);
        }
    }

    private void life(int state) {
        NettyLife l = nettyLife;
        if (l != null) {
            l.onNettyLife(state);
        }
    }
}
