package com.qrive.netty.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;
import com.qrive.netty.client.time.NettyTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** The chat client pairs answers with requests by id, routes pushes by code and times out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NettyClientTest {
    private ChatServer server;

    @Before
    public void start() throws Exception {
        server = new ChatServer().start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** A user as the test reads it back. */
    public static class User {
        int errcode;
        String errmsg;
        int userId;
        String token;
    }

    private NettyClient connect() {
        final int[] state = new int[1];
        NettyClient client = new NettyClient("127.0.0.1", server.port());
        client.setNettyLife(new NettyLife() {
            @Override
            public void onNettyLife(int s) {
                state[0] = s;
            }
        });
        client.connect();
        assertEquals(NettyLife.SUCCESS, state[0]);
        return client;
    }

    private static NettyBean bean(int code, Object json) {
        NettyBean bean = new NettyBean();
        bean.setCode(code);
        bean.setId(code + "-" + System.nanoTime());
        bean.setJson(json);
        return bean;
    }

    private static <T> T ask(NettyClient client, NettyBean bean, Class<T> type) throws InterruptedException {
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(1);
        client.sendMsg(bean, new RequestCallback<T>(type) {
            @Override
            public void onResult(NettyBean b, T result) {
                answers.add(result);
            }
        });
        return type.cast(answers.poll(5, TimeUnit.SECONDS));
    }

    private User login(NettyClient client, String phone) throws InterruptedException {
        Map<String, Object> sms = new HashMap<>();
        sms.put("phoneNumber", phone);
        ask(client, bean(107, sms), User.class);
        sms.put("securityCode", server.state.smsCodes.get(phone));
        return ask(client, bean(113, sms), User.class);
    }

    /** A server that takes no more connections lets the connect time out: that is a failure, not a refusal. */
    @Test
    public void aConnectThatTimesOutIsAFailureNotARefusal() throws Exception {
        ServerSocket full = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        List<SocketChannel> waiting = new ArrayList<>();
        try {
            // never accepted: the listen queue fills and the kernel drops further connects
            for (int i = 0; i < 4; i++) {
                SocketChannel ch = SocketChannel.open();
                ch.configureBlocking(false);
                ch.connect(full.getLocalSocketAddress());
                waiting.add(ch);
            }
            final int[] state = {Integer.MIN_VALUE};
            NettyClient client = new NettyClient("127.0.0.1", full.getLocalPort());
            client.setNettyLife(new NettyLife() {
                @Override
                public void onNettyLife(int s) {
                    state[0] = s;
                }
            });
            client.connect();
            assertEquals(NettyLife.FAIL, state[0]);
            client.disconnect();
        } finally {
            for (SocketChannel ch : waiting) {
                ch.close();
            }
            full.close();
        }
    }

    @Test
    public void answersComeToTheirRequestAndPushesToTheirCode() throws Exception {
        NettyClient alice = connect();
        NettyClient bob = connect();
        User a = login(alice, "13800000001");
        User b = login(bob, "13800000002");
        assertNotNull(a.token);
        assertTrue(a.userId != b.userId);

        final BlockingQueue<JsonObject> pushes = new ArrayBlockingQueue<>(1);
        alice.putPushCallback(201, new PushCallback<JsonObject>(JsonObject.class) {
            @Override
            public void onResult(NettyBean bean, JsonObject result) {
                assertTrue(bean.isPush());
                pushes.add(result);
            }
        });
        Map<String, Object> apply = new HashMap<>();
        apply.put("from", b.userId);
        apply.put("to", a.userId);
        apply.put("message", "hi");
        assertEquals(a.userId, ask(bob, bean(201, apply), User.class).userId);
        JsonObject push = pushes.poll(5, TimeUnit.SECONDS);
        assertEquals(b.userId, push.get("fromUserId").getAsInt());
        assertEquals("hi", push.get("applyContent").getAsString());
    }

    @Test
    public void aWrongCodeIsRefusedAndAnUnansweredRequestTimesOut() throws Exception {
        NettyClient client = connect();
        Map<String, Object> sms = new HashMap<>();
        sms.put("phoneNumber", "13800000003");
        sms.put("securityCode", "000000");
        User refused = ask(client, bean(113, sms), User.class);
        assertEquals(-1, refused.errcode);

        server.on(999, new ChatServer.Handler() {
            @Override
            public com.google.gson.JsonElement handle(ChatServer.Request request) {
                return null;
            }
        });
        NettyTimer.TIME_OUT_MS = 300;
        final BlockingQueue<String> out = new ArrayBlockingQueue<>(1);
        client.sendMsg(bean(999, null), new RequestCallback<User>(User.class) {
            @Override
            public void onTimeOut() {
                out.add("timeout");
            }
        });
        assertEquals("timeout", out.poll(5, TimeUnit.SECONDS));
        NettyTimer.TIME_OUT_MS = 12000;
    }
}
