package com.neusoft.ssp.assistant.mine.acitvity;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.mine.MineActivity;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;
import com.neusoft.ssp.assistant.util.apputil.MAppUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in by SMS code (followed by the sync; a new account sets its password next, a known one signs straight in), registering, and by WeChat (an unknown id is bound to a phone first, a bound one signs straight in), and the profile's region, against the chat-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private static ChatServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer().start(9990);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void smsCodeSignsInTellsTheOtherScreensSyncsAndANewAccountSetsItsPassword() throws Exception {
        // a signed-out user on the main screen (other tests of the process leave a user behind)
        MApplication.getInstance().removeUser();
        Robolectric.buildActivity(MainActivity.class).setup();
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.qd_act_login_phonebt)).setText("13800000001");
        act.findViewById(R.id.qd_act_login_getyzmbt).performClick();
        waitFor(() -> server.state.smsCodes.containsKey("13800000001"));
        ((EditText) act.findViewById(R.id.qd_act_login_yzmet)).setText(server.state.smsCodes.get("13800000001"));
        // Sign-in waits for the disclaimer to be accepted.
        act.findViewById(R.id.qd_act_login_mzsmtv).performClick();
        assertFalse(act.findViewById(R.id.qd_act_login_loginbt).isEnabled());
        act.findViewById(R.id.qd_act_login_mzsmtv).performClick();
        assertTrue(act.findViewById(R.id.qd_act_login_loginbt).isEnabled());
        act.findViewById(R.id.qd_act_login_loginbt).performClick();
        waitFor(() -> UserUtils.getInstance().getUserInfo() != null);
        assertEquals("13800000001", UserUtils.getInstance().getUserInfo().phoneNumber);
        boolean told = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "on_log_in".equals(i.getAction());
        }
        assertTrue(told);
        // the user's groups, friends and applications are synced, so the group pushes are taken
        waitFor(() -> MAppUtil.SYNC_FINISH);
        assertTrue(MAppUtil.SYNC_FINISH);

        // A first sign-in made the account: its first password is set next.
        assertEquals(RegisterBActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registeredAccountSetsItsPasswordAndLaterSignsInBySmsStraightAway() throws Exception {
        final String phone = "13800000004";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        RegisterAActivity a = Robolectric.buildActivity(RegisterAActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.qd_act_register_1_mzsmtv).performClick();
        Intent terms = shadowOf(a).getNextStartedActivity();
        MJYHXYActivity agreement = Robolectric.buildActivity(MJYHXYActivity.class, terms).setup().get();
        assertEquals(agreement.getString(R.string.mjyhxy), ((TextView) agreement.findViewById(R.id.qd_view_titlebar_center_tv)).getText().toString());
        ((EditText) a.findViewById(R.id.qd_act_register_1_phoneet)).setText(phone);
        a.findViewById(R.id.qd_act_register_1_hqyzmbt).performClick();
        waitFor(() -> server.state.smsCodes.containsKey(phone));
        ((EditText) a.findViewById(R.id.qd_act_register_1_yzmet)).setText(server.state.smsCodes.get(phone));
        a.findViewById(R.id.qd_act_register_1_mzsmchecktv).performClick();
        a.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        assertEquals(a.getString(R.string.qingyuedubingtongyi),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_tv)).getText().toString());
        a.findViewById(R.id.qd_act_register_1_mzsmchecktv).performClick();
        a.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        RegisterBActivity b = Robolectric.buildActivity(RegisterBActivity.class, next[0]).setup().get();
        ((EditText) b.findViewById(R.id.qd_act_register_2_mmet)).setText("abc12345");
        ((EditText) b.findViewById(R.id.qd_act_register_2_mm1et)).setText("abc12345");
        b.findViewById(R.id.qd_act_save_loginbt).performClick();
        waitFor(b::isFinishing);
        assertEquals(com.neusoft.ssp.assistant.util.MD5Generator.getMD5EncryptedString("abc12345"),
                server.state.userOfPhone(phone).get("password").getAsString());

        // Signing in again by SMS code, from a screen that wants a user: the account is known, so no
        // password is asked for, and that screen opens.
        Intent fromCar = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(MConstants.IntentKey.TO_ACT_CLASS, MineActivity.class.getName());
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, fromCar).setup().get();
        ((EditText) again.findViewById(R.id.qd_act_login_phonebt)).setText(phone);
        String used = server.state.smsCodes.get(phone);
        again.findViewById(R.id.qd_act_login_getyzmbt).performClick();
        waitFor(() -> !used.equals(server.state.smsCodes.get(phone)));
        ((EditText) again.findViewById(R.id.qd_act_login_yzmet)).setText(server.state.smsCodes.get(phone));
        again.findViewById(R.id.qd_act_login_loginbt).performClick();
        waitFor(again::isFinishing);
        assertTrue(again.isFinishing());
        assertEquals(MineActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void unknownWeChatIdIsBoundToAPhoneAndSignsIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity act = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent wx = new Intent("log_wx");
        wx.putExtra("wxxx", new String[]{"openid-1", "union-1", "http://127.0.0.1/h.png", "wx user", "1", "Shenyang"});
        act.sendBroadcast(wx);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ActLoginBDSJ.class.getName(), next[0].getComponent().getClassName());
        assertEquals("wx", next[0].getStringExtra("typelogin"));

        // The phone the id is bound to gets a code; with it the id is bound and signs in.
        ActLoginBDSJ bind = Robolectric.buildActivity(ActLoginBDSJ.class, next[0]).setup().get();
        ((EditText) bind.findViewById(R.id.qd_act_bdsj_phoneet)).setText("13800000003");
        bind.findViewById(R.id.qd_act_bdsj_hqyzmbt).performClick();
        waitFor(() -> server.state.smsCodes.containsKey("13800000003"));
        ((EditText) bind.findViewById(R.id.qd_act_bdsj_yzmet)).setText(server.state.smsCodes.get("13800000003"));
        bind.findViewById(R.id.qd_act_bdsj_bdbt).performClick();
        waitFor(() -> UserUtils.getInstance().getUserInfo() != null
                && "13800000003".equals(UserUtils.getInstance().getUserInfo().phoneNumber));
        assertEquals("13800000003", UserUtils.getInstance().getUserInfo().phoneNumber);
        assertEquals("openid-1", server.state.users.get(server.state.byPhone.get("13800000003")).get("wxId").getAsString());

        // Once bound, the id signs straight in.
        UserUtils.getInstance().clearUserInfo();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.sendBroadcast(wx);
        waitFor(() -> UserUtils.getInstance().getUserInfo() != null);
        assertEquals("13800000003", UserUtils.getInstance().getUserInfo().phoneNumber);
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void chosenRegionIsSentAndShown() throws Exception {
        JsonObject u = server.state.userOfPhone("13800000002");
        server.state.signIn(u);
        UserInfo user = new UserInfo();
        user.userId = u.get("userId").getAsInt();
        user.token = u.get("token").getAsString();
        user.phoneNumber = "13800000002";
        UserUtils.getInstance().setUserInfo(user);
        GRZLActivity act = Robolectric.buildActivity(GRZLActivity.class).setup().get();
        act.findViewById(R.id.qd_act_grzl_dqbt).performClick();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(act.getWindow().getDecorView(), wheels);
        NumberPicker province = wheels.get(0);
        assertEquals("辽宁省", province.getDisplayedValues()[7]);
        province.setValue(7);
        act.findViewById(R.id.tv_finish).performClick();
        TextView location = (TextView) act.findViewById(R.id.qd_act_grzl_locationtv);
        waitFor(() -> location.getText().toString().contains("辽宁"));
        assertEquals(210100, server.state.users.get(UserUtils.getInstance().getUserInfo().userId).get("cityId").getAsInt());
        assertEquals("辽宁省沈阳市", location.getText().toString());
    }

    private static void collect(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
