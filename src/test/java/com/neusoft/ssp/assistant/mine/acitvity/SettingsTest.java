package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.chat.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings: Wi-Fi-only download is saved at the chat server, the local switches in the app's config, and driving mode switches the screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private ChatServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchesAreSavedAndDrivingModeSwitchesTheScreens() throws Exception {
        server = new ChatServer().start(9990);
        JsonObject u = server.state.userOfPhone("13800000031");
        server.state.signIn(u);
        UserInfo user = new UserInfo();
        user.userId = u.get("userId").getAsInt();
        user.token = u.get("token").getAsString();
        UserUtils.getInstance().setUserInfo(user);
        SettingActivity act = Robolectric.buildActivity(SettingActivity.class).setup().get();

        act.findViewById(R.id.qd_act_setting_wifimsbt).performClick();
        for (Poll p = new Poll(); p.more() && !act.findViewById(R.id.qd_act_setting_wifimsbt).isSelected(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(act.findViewById(R.id.qd_act_setting_wifimsbt).isSelected());
        assertEquals(1, u.get("wifiOn").getAsInt());
        assertEquals(1, UserUtils.getInstance().getUserInfo().getWifiOn());

        act.findViewById(R.id.qd_act_setting_wtmsbt).performClick();
        assertTrue(MApplication.getInstance().getConfig(act).isNoPicCfg());

        act.findViewById(R.id.qd_act_setting_jrjsmsbt).performClick();
        assertEquals(0, MApplication.screenOriatationState);
        boolean told = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "screen_change".equals(i.getAction());
        }
        assertTrue(told);
    }
}
