package standin.chat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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
 * Stand-in for the app's chat server (a server we cannot reach): listens on this machine, speaks
 * what com.qrive.netty.client sends (a 4-byte length, then a NettyBean as JSON whose payload is
 * JSON text) and answers each request code from its own state (ChatState). The codes are added
 * by the static install(ChatServer) of each standin.chat.*ChatHandlers class; the codes without a
 * handler are refused.
 */
public class ChatServer {
    /** Answers one request: the payload of the answer, or null for none. */
    public interface Handler {
        JsonElement handle(Request request);
    }

    /** One request as it came in. */
    public static class Request {
        public final int code;
        public final String id;
        public final int userId;
        public final String token;
        public final String imei;
        /** the payload, an empty object when none came */
        public final JsonObject json;
        public final Channel channel;

        Request(JsonObject bean, Channel channel) {
            code = bean.has("code") ? bean.get("code").getAsInt() : 0;
            id = bean.has("id") ? bean.get("id").getAsString() : null;
            userId = bean.has("userId") ? bean.get("userId").getAsInt() : 0;
            token = bean.has("token") && !bean.get("token").isJsonNull() ? bean.get("token").getAsString() : null;
            imei = bean.has("imei") && !bean.get("imei").isJsonNull() ? bean.get("imei").getAsString() : null;
            JsonElement payload = null;
            if (bean.has("json") && !bean.get("json").isJsonNull()) {
                payload = new JsonParser().parse(bean.get("json").getAsString());
            }
            json = payload != null && payload.isJsonObject() ? payload.getAsJsonObject() : new JsonObject();
            this.channel = channel;
        }
    }

    public final ChatState state = new ChatState();
    private final Gson gson = new Gson();
    private final Map<Integer, Handler> handlers = new ConcurrentHashMap<>();
    /** the channel of each signed-in user, for pushes */
    private final Map<Integer, Channel> online = new ConcurrentHashMap<>();
    /** every request received, in order, for tests to read */
    public final List<Request> received = new ArrayList<>();
    private EventLoopGroup group;
    private Channel server;

    public ChatServer() {
        UserGroupChatHandlers.install(this);
        CarClubChatHandlers.install(this);
        AccountChatHandlers.install(this);
    }

    public void on(int code, Handler handler) {
        handlers.put(code, handler);
    }

    /**
     * Listens on 127.0.0.1:port (the app's chat port is 9990). While another process holds the
     * port (a test run of another worktree), it waits for it, up to two minutes.
     */
    public ChatServer start(int port) throws InterruptedException {
        group = new NioEventLoopGroup(1);
        for (long end = System.currentTimeMillis() + 120_000; ; Thread.sleep(300)) {
            try {
                return bind(port);
            } catch (Exception e) {
                if (!(e instanceof java.net.BindException) || System.currentTimeMillis() > end) {
                    group.shutdownGracefully();
                    throw e;
                }
            }
        }
    }

    private ChatServer bind(int port) throws InterruptedException {
        server = new ServerBootstrap().group(group).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4, 0, 4),
                                new LengthFieldPrepender(4), new StringDecoder(CharsetUtil.UTF_8),
                                new StringEncoder(CharsetUtil.UTF_8), new SimpleChannelInboundHandler<String>() {
                                    @Override
                                    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
                                        read(ctx.channel(), msg);
                                    }
                                });
                    }
                }).bind(new InetSocketAddress("127.0.0.1", port)).sync().channel();
        return this;
    }

    /** the port it listens on (start(0) takes a free one) */
    public int port() {
        return ((InetSocketAddress) server.localAddress()).getPort();
    }

    public void stop() {
        if (server != null) server.close().awaitUninterruptibly();
        if (group != null) group.shutdownGracefully();
    }

    private void read(Channel channel, String msg) {
        JsonObject bean = new JsonParser().parse(msg).getAsJsonObject();
        Request request = new Request(bean, channel);
        synchronized (received) {
            received.add(request);
        }
        Handler handler = handlers.get(request.code);
        JsonElement answer = handler == null ? fail("unsupported request " + request.code) : handler.handle(request);
        if (answer != null) {
            send(channel, request.code, request.id, false, answer);
        }
    }

    /** Marks the channel as the user's, so pushes to the user reach it. */
    public void signIn(int userId, Channel channel) {
        online.put(userId, channel);
    }

    /**
     * A sign-in by the request: the connection the user was signed in on before is told first (110:
     * when, and the device the request names), then the request's connection takes his pushes.
     */
    public void signIn(int userId, Request r) {
        Channel before = online.get(userId);
        if (before != null && before != r.channel) {
            Map<String, String> elsewhere = new HashMap<>();
            elsewhere.put("loginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
            elsewhere.put("deviceName", r.json.has("deviceName") ? r.json.get("deviceName").getAsString() : "");
            push(userId, 110, elsewhere);
        }
        signIn(userId, r.channel);
    }

    /** Pushes the payload to the user; false when he is not connected. */
    public boolean push(int userId, int code, Object payload) {
        Channel c = online.get(userId);
        if (c == null || !c.isActive()) return false;
        send(c, code, "push" + System.nanoTime(), true, gson.toJsonTree(payload));
        return true;
    }

    private void send(Channel channel, int code, String id, boolean push, JsonElement payload) {
        JsonObject bean = new JsonObject();
        bean.addProperty("code", code);
        bean.addProperty("id", id);
        bean.addProperty("push", push);
        bean.addProperty("json", payload.toString());
        channel.writeAndFlush(bean.toString());
    }

    /** The answer of a request that worked: errcode 1, as the account screens read it (-1 is a refusal). */
    public static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", 1);
        return o;
    }

    /** The answer of a request that was refused. */
    public static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("errcode", -1);
        o.addProperty("errmsg", msg);
        return o;
    }

    public JsonObject toJson(Object o) {
        return gson.toJsonTree(o).getAsJsonObject();
    }

    /** Runs the stand-in from the command line: java standin.chat.ChatServer [port]. */
    public static void main(String[] args) throws Exception {
        new ChatServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 9990);
        Thread.currentThread().join();
    }
}
