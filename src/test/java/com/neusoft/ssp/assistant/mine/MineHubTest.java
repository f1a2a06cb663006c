package com.neusoft.ssp.assistant.mine;

import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import com.neusoft.ssp.assistant.entity.MConfig;
import com.neusoft.ssp.assistant.base.BaseFragment;
import com.neusoft.ssp.assistant.mine.fragment.AddAppFragment;
import com.neusoft.ssp.assistant.mine.fragment.AppFragment;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import org.robolectric.shadows.ShadowPackageManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.mine.acitvity.GYActivity;
import com.neusoft.ssp.assistant.mine.acitvity.captureactivity.CaptureActivity;
import com.neusoft.ssp.assistant.mine.acitvity.WDXXActivity;
import com.neusoft.ssp.assistant.mine.acitvity.XXGLActivity;
import com.neusoft.ssp.assistant.mine.fragment.FeedBackFragment;
import com.neusoft.ssp.assistant.mine.fragment.GYFragment;
import com.neusoft.ssp.assistant.mine.fragment.LaunchMZSMFragment;
import com.neusoft.ssp.assistant.mine.fragment.SettingFragment;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.chat.ChatServer;
import standin.mine.MessageServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine hub: on the phone it shows the user and its entries and signs out; in car mode its buttons open their pages beside it. */
@RunWith(RobolectricTestRunner.class)
public class MineHubTest {
    private ChatServer server;

    @Before
    public void signIn() throws Exception {
        server = new ChatServer().start(9990);
        JsonObject u = server.state.userOfPhone("13812345678");
        server.state.signIn(u);
        UserInfo user = new UserInfo();
        user.userId = u.get("userId").getAsInt();
        user.token = u.get("token").getAsString();
        user.phoneNumber = "13812345678";
        user.nickname = "小明";
        UserUtils.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        try {
            Thread.sleep(150); // taps closer than 100 ms apart count as one
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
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

    /** The main screen on the phone, past its start dialog, with the hub's tab open. */
    private static MainActivity openHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick();
        idle();
        main.findViewById(R.id.qd_act_main_qbox_bt).performClick();
        idle();
        return main;
    }

    @Test
    public void onThePhoneItShowsTheUserAndSignsOut() throws Exception {
        // the member centre's address comes over the chat connection; the app's chat client tried before this server was up: it connects again, as when the network comes back
        QDriveNettyClient.connectTime = 0; // a try a moment ago (the last test's) would hold this one off
        QDriveNettyClient.getInstance().connect();
        for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
            Thread.sleep(50);
        }
        MainActivity main = openHub();
        View hub = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
        assertEquals("小明", ((TextView) hub.findViewById(R.id.qd_act_mine_name_tv)).getText().toString());
        assertEquals("138****5678", ((TextView) hub.findViewById(R.id.qd_act_mine_phone_tv)).getText().toString());
        assertTrue(click(hub, "关于")); // the entries read as the words they mean
        assertEquals(GYActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(click(hub, "会员中心")); // the member centre's page, whose address the chat server gives
        Intent web = null;
        for (Poll p = new Poll(); p.more() && (web = shadowOf(main).getNextStartedActivity()) == null; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("http://127.0.0.1/link/2.html", web.getStringExtra("car_url"));

        assertTrue(click(hub, "退出登录"));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.queding)));
        for (Poll p = new Poll(); p.more() && UserUtils.getInstance().getUserInfo() != null; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNull(UserUtils.getInstance().getUserInfo());
        boolean told = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "on_log_out".equals(i.getAction());
        }
        assertTrue(told);
    }

    @Test
    @Config(qualifiers = "land")
    public void inCarModeItsButtonsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        Fragment first = mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout);
        assertTrue(first instanceof LaunchMZSMFragment);
        first.getView().findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        idle();
        int[] buttons = {R.id.qd_frag_mine_accountbt, R.id.qd_frag_mine_carbt, R.id.qd_frag_mine_settingbt};
        Class<?>[] pages = {GYFragment.class, FeedBackFragment.class, SettingFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            mine.getView().findViewById(buttons[i]).performClick();
            idle();
            Fragment shown = mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout);
            assertEquals(pages[i], shown.getClass());
        }
    }

    /** Brings the app's chat client up on the stand-in, as when the network comes back. */
    private static void connectChat() throws InterruptedException {
        QDriveNettyClient.connectTime = 0; // a try a moment ago (the last test's) would hold this one off
        QDriveNettyClient.getInstance().connect();
        for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
            Thread.sleep(50);
        }
    }

    /** The hub's page is made again (its fragment detached and attached): the pager still holds the one page. */
    @Test
    @Config(qualifiers = "land")
    public void inCarModeTheHubKeepsOnePageWhenItsViewIsMadeAgain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        main.getSupportFragmentManager().beginTransaction().detach(mine).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(mine).commitNow();
        idle();
        ViewPager pager = (ViewPager) mine.getView().findViewById(R.id.qd_frag_mine_vp);
        assertEquals(1, pager.getAdapter().getCount());
    }

    /** The settings page in car mode: the three local switches flip and are kept, and the Wi-Fi switch flips on the server each tap. */
    @Test
    @Config(qualifiers = "land")
    public void inCarModeTheSettingsSwitchesFlip() throws Exception {
        connectChat();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout).getView().findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        idle();
        mine.getView().findViewById(R.id.qd_frag_mine_settingbt).performClick();
        idle();
        View page = mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout).getView();
        for (int id : new int[]{R.id.qd_frag_setting_msqhbt, R.id.qd_frag_setting_wtmsbt, R.id.qd_frag_setting_lllbt}) {
            page.findViewById(id).performClick();
            idle();
            assertTrue(page.findViewById(id).isSelected());
        }
        MConfig config = MApplication.getInstance().getConfig(main);
        assertTrue(config.isModeSwitchRimindCfg() && config.isNoPicCfg() && config.isZeroFlowCfg());

        View wifi = page.findViewById(R.id.qd_frag_setting_wifimsbt);
        JsonObject onServer = server.state.users.get(UserUtils.getInstance().getUserInfo().userId);
        for (int want : new int[]{1, 0}) {
            wifi.performClick();
            for (Poll p = new Poll(); p.more() && wifi.isSelected() != (want == 1); ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(want == 1, wifi.isSelected());
            assertEquals(want, onServer.get("wifiOn").getAsInt());
            assertEquals(want, UserUtils.getInstance().getUserInfo().getWifiOn());
            idle();
        }
    }

    /** Signing out when the hub has gone before the server answers: the user is still signed out and told. */
    @Test
    public void signingOutEndsAfterTheHubHasGone() throws Exception {
        connectChat();
        MainActivity main = openHub();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        assertTrue(click(mine.getView(), "退出登录"));
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), main.getString(R.string.queding)));
        main.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        for (Poll p = new Poll(); p.more() && UserUtils.getInstance().getUserInfo() != null; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertNull(UserUtils.getInstance().getUserInfo());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "on_log_out".equals(i.getAction())));
    }

    private static JsonObject message(String id, String type, long time, String title, String user) {
        JsonObject m = new JsonObject();
        m.addProperty("msg_id", id);
        m.addProperty("msg_type", type);
        m.addProperty("create_time", time);
        m.addProperty("title", title);
        m.addProperty("message", "内容");
        m.addProperty("user_id", user);
        return m;
    }

    private static String row(ListView list, int i) {
        View row = list.getAdapter().getView(i, null, list);
        return ((TextView) row.findViewById(R.id.wdxx_style4_titletv)).getText().toString();
    }

    @Test
    public void messagesFromTheServerAreListedByKindAndDeleted() throws Exception {
        String user = String.valueOf(UserUtils.getInstance().getUserInfo().userId);
        MessageServer messages = new MessageServer().start();
        try {
            long now = System.currentTimeMillis();
            messages.messages.add(message("m1", "2", now - 2000, "旧活动", user));
            messages.messages.add(message("m2", "2", now - 1000, "新活动", user));
            messages.messages.add(message("m3", "4", now - 1500, "系统", user));
            messages.messages.add(message("m4", "2", now - 500, "别人的", "999"));
            MainActivity main = openHub();
            View hub = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView();
            for (Poll p = new Poll(); p.more() && hub.findViewById(R.id.wdxxiv).getVisibility() != View.VISIBLE; ) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, hub.findViewById(R.id.wdxxiv).getVisibility());
            // The hub's message entry says the feature is not open yet; the kinds' page is opened directly.
            XXGLActivity kinds = Robolectric.buildActivity(XXGLActivity.class).setup().get();
            kinds.findViewById(R.id.xxgl_rmhd).performClick();
            Intent hot = shadowOf(kinds).getNextStartedActivity();
            WDXXActivity list = Robolectric.buildActivity(WDXXActivity.class, hot).setup().get();
            ListView lv = (ListView) list.findViewById(R.id.act_wdxx_lv);
            assertEquals(2, lv.getAdapter().getCount());
            assertEquals("新活动:内容", row(lv, 0));
            assertEquals("旧活动:内容", row(lv, 1));

            lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
            assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), list.getString(R.string.queding)));
            assertEquals(1, lv.getAdapter().getCount());
            lv = (ListView) Robolectric.buildActivity(WDXXActivity.class, hot).setup().get().findViewById(R.id.act_wdxx_lv);
            assertEquals(1, lv.getAdapter().getCount());
            assertEquals("旧活动:内容", row(lv, 0));
        } finally {
            messages.stop();
        }
    }

    private static void install(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.uid = 10100;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    /** The labels of the first page's cells. */
    private static List<String> labels(BaseFragment page) {
        GridView gv = (GridView) page.getView().findViewById(R.id.qd_frag_page_app_gv);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            labels.add(((TextView) gv.getAdapter().getView(i, null, gv).findViewById(R.id.qd_item_app_tv)).getText().toString());
        }
        return labels;
    }

    private static void tap(BaseFragment page, int i) {
        ((GridView) page.getView().findViewById(R.id.qd_frag_page_app_gv)).performItemClick(null, i, i);
        idle();
    }

    @Test
    @Config(qualifiers = "land")
    public void inCarModeTheChosenAppsOpenAndAreChanged() throws Exception {
        install("com.autonavi.minimap", "地图");
        install("com.example.notes", "便签");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MineFragment mine = (MineFragment) main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout).getView().findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        idle();
        mine.getView().findViewById(R.id.qd_frag_mine_qhcxbt).performClick();
        idle();
        AppFragment apps = (AppFragment) mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout);
        String add = main.getString(R.string.tianjiayingyong);
        assertEquals(Arrays.asList("地图", add), labels(apps));
        tap(apps, 0);
        assertEquals("com.autonavi.minimap", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());

        tap(apps, 1);
        AddAppFragment choose = (AddAppFragment) apps.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout);
        List<String> all = labels(choose);
        tap(choose, all.indexOf("地图"));
        tap(choose, all.indexOf("便签"));
        ViewGroup right = (ViewGroup) choose.getView().findViewById(R.id.qd_view_titlebar_right_layout);
        right.getChildAt(right.getChildCount() - 1).performClick(); // "完成"
        idle();
        assertEquals(Arrays.asList("便签", add), labels(apps));
        assertTrue(MSharePreferenceUtil.getInstance().getAppMap().get("com.example.notes").isSelected());
    }

    /** Once signed out (the hub still showing), the car entry of either hub opens the scanner to bind a car. */
    @Test
    public void withNoUserTheCarEntryOpensTheScanner() {
        MainActivity main = openHub();
        MApplication.getInstance().removeUser();
        main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()).getView().findViewById(R.id.qd_act_mine_qhcxbt).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        MineActivity older = Robolectric.buildActivity(MineActivity.class).setup().get();
        older.findViewById(R.id.qd_act_mine_qhcxbt).performClick();
        assertEquals(CaptureActivity.class.getName(), shadowOf(older).getNextStartedActivity().getComponent().getClassName());
    }

    /** The older portrait hub, which no screen opens (its opener in the car page is attached to no view): as the start command opens it. */
    @Test
    public void theOlderHubSignsOutOnThePhoneAlone() {
        MineActivity hub = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("1381****678", ((TextView) hub.findViewById(R.id.qd_act_mine_phone_tv)).getText().toString());
        hub.findViewById(R.id.qd_act_mine_tcbt).performClick();
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), hub.getString(R.string.queding)));
        assertNull(UserUtils.getInstance().getUserInfo());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "on_log_out".equals(i.getAction())));
        assertTrue(hub.isFinishing());
    }
}
