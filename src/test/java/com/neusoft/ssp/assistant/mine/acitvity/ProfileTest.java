package com.neusoft.ssp.assistant.mine.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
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

import java.util.concurrent.Callable;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile: a nickname typed in its screen is saved at the chat server and shown; a signature over 30 characters is refused; a WeChat account is unbound. */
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
        for (int i = 0; i < 200 && !done.call(); i++) {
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
