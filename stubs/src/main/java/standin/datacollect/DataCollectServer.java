package standin.datacollect;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenlara.datacollect.netty.AESUtil;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.util.CharsetUtil;

/**
 * Stand-in for the data-collection server (a server we cannot reach): listens on this machine for
 * the encrypted CollectBean messages of YunNettyClient, keeps each one, and answers it with its id:
 * errcode 0, and a new session id for a session request (code 1).
 */
public class DataCollectServer {
    private static final String KEY = "YOUR_AES_KEY_16B";
    /** every message received, decrypted */
    public final List<JsonObject> received = Collections.synchronizedList(new ArrayList<JsonObject>());
    private EventLoopGroup group;
    private Channel server;

    public DataCollectServer start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(1);
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new StringDecoder(CharsetUtil.UTF_8),
                                new StringEncoder(CharsetUtil.UTF_8), new SimpleChannelInboundHandler<String>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
                                        JsonObject bean = new JsonParser().parse(AESUtil.qdc_decrypt(msg, KEY)).getAsJsonObject();
                                        received.add(bean);
                                        JsonObject answer = new JsonObject();
                                        answer.add("id", bean.get("id"));
                                        answer.add("code", bean.get("code"));
                                        answer.addProperty("errcode", 0);
                                        if (bean.get("code").getAsInt() == 1) {
                                            answer.addProperty("sessionID", UUID.randomUUID().toString());
                                        }
                                        ctx.writeAndFlush(AESUtil.qdc_encrypt(answer.toString(), KEY));
                                    }
                                });
                    }
                }).bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return this;
    }

    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        if (server != null) server.close().awaitUninterruptibly();
        if (group != null) group.shutdownGracefully();
    }
}
