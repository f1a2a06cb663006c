package com.neusoft.ssp.assistant.qdpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.bean.RemoteLoginBean;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.RouteChooseFragment;
import com.neusoft.ssp.assistant.netty.NettyCallBack;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.social.entity.BaseBean;
import com.neusoft.ssp.assistant.social_new.ui.MainFragment;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.DataOutputStream;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;

/** The push service turns the chat server's pushes into what the app does: sign-outs (elsewhere, overdue) and a shared trip's route. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
    private ChatServer server;
    private final BlockingQueue<RemoteLoginBean> posted = new ArrayBlockingQueue<>(1);

    @Before
    public void start() throws Exception {
        server = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
        Robolectric.buildService(PushService.class).create();
        QDriveNettyClient client = QDriveNettyClient.getInstance();
        client.setNettyLife();
        for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
            client.connect();
            Thread.sleep(900);
        }
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        QDriveNettyClient.getInstance().disconnect();
        server.stop();
        UserUtils.getInstance().clearUserInfo();
    }

    @Subscribe
    public void onRemoteLogin(RemoteLoginBean bean) {
        posted.add(bean);
    }

    private UserInfo signIn(String phone) throws InterruptedException {
        final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(2);
        NettyCallBack<BaseBean> sms = new NettyCallBack<BaseBean>() {
            public void onSuccess(BaseBean b) { answers.add(b); }
            public void onFailure(int code, String msg) { answers.add(msg); }
        };
        QDriveNettyClient.getInstance().getSMS(phone, sms);
        answers.poll(10, TimeUnit.SECONDS);
        QDriveNettyClient.getInstance().smsLogin(phone, server.state.smsCodes.get(phone),
                new NettyCallBack<UserInfo>() {
                    public void onSuccess(UserInfo u) { answers.add(u); }
                    public void onFailure(int code, String msg) { answers.add(msg); }
                });
        UserInfo user = (UserInfo) answers.poll(10, TimeUnit.SECONDS);
        UserUtils.getInstance().setUserInfo(user);
        assertNotNull(UserUtils.getInstance().getUserInfo());
        return user;
    }

    @Test
    public void aSignInElsewhereSignsTheUserOut() throws Exception {
        signIn("13900000002");

        // another phone signs in to the same account on a connection of its own
        JsonObject json = new JsonObject();
        json.addProperty("phoneNumber", "13900000002");
        json.addProperty("securityCode", server.state.smsCodes.get("13900000002"));
        json.addProperty("deviceName", "another phone");
        JsonObject bean113 = new JsonObject();
        bean113.addProperty("code", 113);
        bean113.addProperty("id", "1");
        bean113.addProperty("json", json.toString());
        byte[] frame = bean113.toString().getBytes("UTF-8");
        try (Socket other = new Socket("127.0.0.1", QDriveNettyClient.NETTY_PORT)) {
            DataOutputStream out = new DataOutputStream(other.getOutputStream());
            out.writeInt(frame.length);
            out.write(frame);
            out.flush();
            RemoteLoginBean bean = posted.poll(10, TimeUnit.SECONDS);
            assertEquals("another phone", bean.getDeviceName());
            assertNotNull(bean.getLoginTime());
        }
        assertNull(UserUtils.getInstance().getUserInfo());
    }

    /** The dialog the push leads to. */
    private static Dialog await() throws InterruptedException {
        Dialog dialog = null;
        for (Poll p = new Poll(); p.more() && (dialog == null || !dialog.isShowing()); ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        return dialog;
    }

    @Test
    public void anOverdueSessionSignsTheUserOutFromTheMainScreen() throws Exception {
        UserInfo user = signIn("13900000003");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        Map<String, Object> overdue = new HashMap<>();
        overdue.put("errcode", -1);
        overdue.put("errmsg", "登录已过期，请重新登录");
        assertTrue(server.push(user.userId, 111, overdue));
        Dialog dialog = await();
        assertEquals("登录已过期，请重新登录", ((TextView) dialog.findViewById(R.id.txtcontext)).getText().toString());
        dialog.findViewById(R.id.cancel_btn_home).performClick();
        assertNull(UserUtils.getInstance().getUserInfo());
        screen.destroy();
    }

    @Test
    public void aSharedTripOpensItsRouteOnTheMapTab() throws Exception {
        UserInfo user = signIn("13900000004");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick(); // past the safety tip
        Map<String, Object> gps = new HashMap<>();
        gps.put("lat", "41.80");
        gps.put("log", "123.43");
        Map<String, Object> from = new HashMap<>();
        from.put("nickname", "车友");
        Map<String, Object> trip = new HashMap<>();
        trip.put("destination", "北陵公园");
        trip.put("gpsPo", gps);
        trip.put("userVo", from);
        assertTrue(server.push(user.userId, 600, trip));
        Dialog invite = await();
        assertEquals("车友 邀请您去：北陵公园", ((TextView) invite.findViewById(R.id.txtcontext)).getText().toString());
        invite.findViewById(R.id.cancel_btn_home).performClick();
        ShadowLooper.idleMainLooper();
        Fragment navi = main.getSupportFragmentManager().findFragmentByTag(NaviFragment.class.getName());
        assertTrue(navi.isVisible());
        assertTrue(navi.getChildFragmentManager().findFragmentById(R.id.fl_main_map) instanceof RouteChooseFragment);
        screen.destroy();
    }

    /** The car-club home on the social tab, once the sync that a connection with a signed-in user starts is done. */
    private static MainFragment socialHome(MainActivity main) throws InterruptedException {
        for (Poll p = new Poll(); p.more() && !MAppUtil.SYNC_FINISH; ) Thread.sleep(100);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick(); // past the safety tip
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.qd_act_main_sociality_bt).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) return (MainFragment) f;
        }
        throw new AssertionError("no car-club home");
    }

    /** The text of a view in a row of a list that the pushes fill. */
    private static String row(MainFragment home, int list, int index, int text) throws InterruptedException {
        RecyclerView rows = home.getView().findViewById(list);
        for (Poll p = new Poll(); p.more(); ) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            rows.measure(0, 0);
            rows.layout(0, 0, 1080, 1920);
            View row = rows.getChildAt(index);
            TextView view = row == null ? null : (TextView) row.findViewById(text);
            if (view != null && view.getText().length() > 0) return view.getText().toString();
        }
        return null;
    }

    @Test
    public void aFriendAndAGroupPushedAfterTheSyncShowOnTheSocialTab() throws Exception {
        UserInfo user = signIn("13900000005");
        Thread.sleep(900);
        QDriveNettyClient.getInstance().connect(); // connected again with the user signed in: the app syncs
        MainFragment home = socialHome(Robolectric.buildActivity(MainActivity.class).setup().get());
        JsonObject other = server.state.userOfPhone("13900000006");
        assertTrue(server.push(user.userId, 200, other));
        assertEquals(other.get("nickname").getAsString(), row(home, R.id.rv_myfriend, 1, R.id.tv_friendname)); // row 0 is the new-friends entry
        int groupId = server.state.newGroup(other.get("userId").getAsInt(), "周日车队", "").get("groupId").getAsInt();
        server.state.join(groupId, user.userId);
        assertTrue(server.push(user.userId, 414, server.state.groupView(groupId)));
        assertEquals("周日车队", row(home, R.id.rv_mygroup, 0, R.id.tv_groupname));
    }
}
