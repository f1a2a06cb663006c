package com.neusoft.ssp.assistant.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonElement;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.netty.po.AddAddressPo;
import com.neusoft.ssp.assistant.netty.vo.SearchAddressListVo;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.qrive.netty.client.time.NettyTimer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** The app's chat client signs in by SMS at the chat stand-in and keeps a trip terminus there. */
@RunWith(RobolectricTestRunner.class)
public class QDriveNettyClientTest {
    private ChatServer server;

    @Before
    public void start() throws Exception {
        server = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
        QDriveNettyClient client = QDriveNettyClient.getInstance();
        client.setNettyLife();
        for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
            client.connect();
            Thread.sleep(900);
        }
        assertEquals(1, QDriveNettyClient.NETTY_STATE);
    }

    @After
    public void stop() {
        QDriveNettyClient.getInstance().disconnect();
        server.stop();
        UserUtils.getInstance().clearUserInfo();
    }

    /** Collects the one answer of a request. */
    static class Answer<T> extends NettyCallBack<T> {
        final BlockingQueue<Object> q = new ArrayBlockingQueue<>(1);

        @Override
        public void onSuccess(T t) {
            q.add(t);
        }

        @Override
        public void onFailure(int code, String msg) {
            q.add("failure " + code + " " + msg);
        }

        @SuppressWarnings("unchecked")
        T get() throws InterruptedException {
            Object o = q.poll(10, TimeUnit.SECONDS);
            if (o == null || o instanceof String) throw new AssertionError(o == null ? "no answer" : o);
            return (T) o;
        }
    }

    @Test
    public void signsInBySmsAndKeepsATripTerminus() throws Exception {
        QDriveNettyClient client = QDriveNettyClient.getInstance();
        Answer<BaseBean> sms = new Answer<>();
        client.getSMS("13900000001", sms);
        sms.get();
        Answer<UserInfo> login = new Answer<>();
        client.smsLogin("13900000001", server.state.smsCodes.get("13900000001"), login);
        UserInfo user = login.get();
        assertNotNull(user.getToken());
        UserUtils.getInstance().setUserInfo(user);

        AddAddressPo home = new AddAddressPo();
        home.setName("家");
        home.setType("1");
        home.setLatitude("39.9");
        home.setLongitude("116.4");
        Answer<BaseBean> added = new Answer<>();
        client.addTripTermini(home, added);
        String id = added.get().getId();
        Answer<SearchAddressListVo> list = new Answer<>();
        client.searchTripTermini(list);
        SearchAddressListVo kept = list.get();
        assertEquals(1, kept.getData().size());
        assertEquals(id, kept.getData().get(0).getId());
        assertEquals("家", kept.getData().get(0).getName());
    }

    @Test
    public void leavingAGroupTheServerNeverAnswersEndsInATimeout() throws Exception {
        server.on(411, new ChatServer.Handler() {
            @Override
            public JsonElement handle(ChatServer.Request request) {
                return null;
            }
        });
        UserInfo user = new UserInfo();
        user.setUserId(5);
        UserUtils.getInstance().setUserInfo(user);
        NettyTimer.TIME_OUT_MS = 500;
        try {
            Answer<BaseBean> left = new Answer<>();
            QDriveNettyClient.getInstance().leaveGroup(3, left);
            assertEquals("failure -2 " + QDriveNettyClient.OUT_TIME_STR, left.q.poll(60, TimeUnit.SECONDS));
        } finally {
            NettyTimer.TIME_OUT_MS = 12000;
        }
    }
}
