package com.neusoft.ssp.assistant.mine.acitvity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.constant.MConstants;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.MD5Generator;
import com.neusoft.ssp.assistant.util.QDPreferenceUtils;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.Callable;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: nickname, sex and birthday are saved at the chat server and shown; a signature over 30 characters is refused; the password is set, then changed with the old one; the phone is replaced; a WeChat account is unbound. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static ChatServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ChatServer().start(9990);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    private static JsonObject signIn(String phone) {
        JsonObject u = server.state.userOfPhone(phone);
        server.state.signIn(u);
        UserInfo user = new UserInfo();
        user.userId = u.get("userId").getAsInt();
        user.token = u.get("token").getAsString();
        user.phoneNumber = phone;
        user.nickname = "旧名";
        UserUtils.getInstance().setUserInfo(user);
        return u;
    }

    @Test
    public void nicknameIsSavedAndShown() throws Exception {
        JsonObject u = signIn("13800000021");
        ActivityController<GRZLActivity> profile = Robolectric.buildActivity(GRZLActivity.class).setup();
        profile.get().findViewById(R.id.qd_act_grzl_ncbt).performClick();
        Intent next = shadowOf(profile.get()).getNextStartedActivity();
        InputActivity input = Robolectric.buildActivity(InputActivity.class, next).setup().get();
        assertEquals("旧名", ((EditText) input.findViewById(R.id.qd_act_input_et)).getText().toString());
        ((EditText) input.findViewById(R.id.qd_act_input_et)).setText("新名");
        input.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        waitFor(input::isFinishing);
        assertEquals("新名", u.get("nickname").getAsString());
        profile.pause().resume();
        assertEquals("新名", ((TextView) profile.get().findViewById(R.id.qd_act_grzl_nametv)).getText().toString());
    }

    @Test
    public void signatureOverThirtyCharactersIsRefused() throws Exception {
        JsonObject u = signIn("13800000022");
        GXQMInputActivity act = Robolectric.buildActivity(GXQMInputActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.qd_act_gxqm_input_et)).setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
        act.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        assertEquals("(31/30)", ((TextView) act.findViewById(R.id.qd_act_gxqm_input_tv)).getText().toString());
        assertFalse(u.has("personalizedSignature"));
        ((EditText) act.findViewById(R.id.qd_act_gxqm_input_et)).setText("一路顺风");
        act.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
        waitFor(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals("一路顺风", u.get("personalizedSignature").getAsString());
    }

    @Test
    public void weChatAccountIsUnboundAtTheServer() throws Exception {
        JsonObject u = signIn("13800000023");
        u.addProperty("wxId", "openid-9");
        UserUtils.getInstance().getUserInfo().wxId = "openid-9";
        GRZLActivity profile = Robolectric.buildActivity(GRZLActivity.class).setup().get();
        profile.findViewById(R.id.qd_act_grzl_wxbt).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent next = shadowOf(profile).getNextStartedActivity();
        assertEquals(1, next.getIntExtra("unbindingType", 0));
        ActJBZH unbind = Robolectric.buildActivity(ActJBZH.class, next).setup().get();
        unbind.findViewById(R.id.jbzh_bt).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), unbind.getString(R.string.jiebangd)));
        waitFor(unbind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(unbind).getResultCode());
        assertTrue(!u.has("wxId") || u.get("wxId").isJsonNull() || u.get("wxId").getAsString().isEmpty());
    }

    @Test
    public void broadcastsFromOtherAppsNeitherBindNorSignOut() throws Exception {
        signIn("13800000025");
        QDPreferenceUtils.setLoginSuccess(true);
        GRZLActivity profile = Robolectric.buildActivity(GRZLActivity.class).setup().get();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(profile.getPackageManager()).installPackage(other);
        Context otherApp = profile.createPackageContext(other.packageName, 0);
        otherApp.sendBroadcast(new Intent(MConstants.BroadCastKey.LOG_WX));
        otherApp.sendBroadcast(new Intent("on_log_out"));
        ShadowLooper.idleMainLooper();
        assertFalse(profile.isFinishing());
        assertTrue(QDPreferenceUtils.isLoginSuccess());
    }

    @Test
    public void sexAndBirthdayAreSavedAndShown() throws Exception {
        JsonObject u = signIn("13800000024");
        GRZLActivity profile = Robolectric.buildActivity(GRZLActivity.class).setup().get();
        profile.findViewById(R.id.qd_act_grzl_xbbt).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        TextView sex = (TextView) profile.findViewById(R.id.qd_act_grzl_sex_tv);
        waitFor(() -> sex.getText().toString().equals(profile.getString(R.string.nv)));
        assertEquals(profile.getString(R.string.nv), sex.getText().toString());
        assertEquals(2, u.get("userSex").getAsInt());

        profile.findViewById(R.id.qd_act_grzl_nlbt).performClick();
        find(profile.getWindow().getDecorView(), NumberPicker.class).setValue(1990);
        profile.findViewById(R.id.tv_finish).performClick();
        waitFor(() -> u.has("birthday"));
        assertEquals("1990-01-01", u.get("birthday").getAsString());
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990);
        TextView ageTv = (TextView) profile.findViewById(R.id.qd_act_grzl_agetv);
        waitFor(() -> ageTv.getText().toString().equals(age));
        assertEquals(age, ageTv.getText().toString());
    }

    @Test
    public void firstPasswordIsSetThenChangedWithTheOldOne() throws Exception {
        JsonObject u = signIn("13800000025");
        GRZLActivity profile = Robolectric.buildActivity(GRZLActivity.class).setup().get();
        for (String[] pw : new String[][]{{null, "abc12345"}, {"abc12345", "xyz67890"}}) {
            profile.findViewById(R.id.qd_act_grzl_mmszbt).performClick();
            SettingPasswordActivity set = Robolectric.buildActivity(SettingPasswordActivity.class,
                    shadowOf(profile).getNextStartedActivity()).setup().get();
            // The old password is asked for only once the account has one.
            assertEquals(pw[0] == null, set.findViewById(R.id.qd_act_mmsz_ysmmlayout).getVisibility() == View.GONE);
            if (pw[0] != null) {
                ((EditText) set.findViewById(R.id.qd_act_mmsz_ysmmet)).setText(pw[0]);
            }
            ((EditText) set.findViewById(R.id.qd_act_mmsz_mmet)).setText(pw[1]);
            ((EditText) set.findViewById(R.id.qd_act_mmsz_mm1et)).setText(pw[1]);
            set.findViewById(R.id.qd_view_titlebar_right_tv).performClick();
            waitFor(set::isFinishing);
            assertTrue(set.isFinishing());
            assertEquals(MD5Generator.getMD5EncryptedString(pw[1]), u.get("password").getAsString());
        }
    }

    @Test
    public void phoneIsReplacedWithACodeSentToTheNewOne() throws Exception {
        JsonObject u = signIn("13800000026");
        ActivityController<GRZLActivity> profile = Robolectric.buildActivity(GRZLActivity.class).setup();
        profile.get().findViewById(R.id.qd_act_grzl_sjhbt).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        items.performItemClick(items.getChildAt(0), 0, 0);
        BDSJActivity bdsj = Robolectric.buildActivity(BDSJActivity.class, shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        ((EditText) bdsj.findViewById(R.id.qd_act_bdsj_phoneet)).setText("13900000026");
        bdsj.findViewById(R.id.qd_act_bdsj_hqyzmbt).performClick();
        waitFor(() -> server.state.smsCodes.containsKey("13900000026"));
        ((EditText) bdsj.findViewById(R.id.qd_act_bdsj_yzmet)).setText(server.state.smsCodes.get("13900000026"));
        bdsj.findViewById(R.id.qd_act_bdsj_bdbt).performClick();
        waitFor(bdsj::isFinishing);
        assertEquals("13900000026", u.get("phoneNumber").getAsString());
        profile.pause().resume();
        assertEquals("139****0026", ((TextView) profile.get().findViewById(R.id.qd_act_grzl_phonetv)).getText().toString());
    }

    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (click(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }
}
