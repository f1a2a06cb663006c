package com.neusoft.ssp.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.imusic.MusicFragment;
import com.neusoft.ssp.assistant.mine.MineFragment;
import com.neusoft.ssp.assistant.mine.acitvity.LoginActivity;
import com.neusoft.ssp.assistant.mine.fragment.LoginFragment;
import com.neusoft.ssp.assistant.navi.navi.fragment.NaviFragment;
import com.neusoft.ssp.assistant.mine.fragment.LaunchMZSMFragment;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;
import com.neusoft.ssp.assistant.phone.PhoneFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The main screen in car mode: a first start shows the disclaimer; the tab bar opens each tab's page, and the head unit can switch them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    /** Taps closer than 100 ms apart count as one. */
    private static void pause() {
        try {
            Thread.sleep(150);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean shown(MainActivity main, Class<?> page) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        pause();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(page.getName());
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void tabsOpenTheirPagesAndTheHeadUnitCanSwitchThem() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // a first start from the launcher in car mode opens the mine tab
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName()) != null);
        assertTrue(main.findViewById(R.id.qd_act_main_mine_bt).isSelected());
        // over it, the launch disclaimer, until it is accepted
        ShadowLooper.idleMainLooper();
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getName());
        Fragment disclaimer = mine.getChildFragmentManager().findFragmentById(R.id.qd_frag_mine_layout);
        assertTrue(disclaimer instanceof LaunchMZSMFragment);
        disclaimer.getView().findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        assertEquals("1", MSharePreferenceUtil.getInstance().getString(main, "isfirststart"));
        pause();

        main.findViewById(R.id.qd_act_main_music_bt).performClick();
        assertTrue(shown(main, MusicFragment.class));
        assertTrue(main.findViewById(R.id.qd_act_main_music_bt).isSelected());
        main.findViewById(R.id.qd_act_main_navi_bt).performClick();
        assertTrue(shown(main, NaviFragment.class));

        main.sendBroadcast(new Intent("skiptocall"));
        assertTrue(shown(main, PhoneFragment.class));

        main.setBottomVisible(View.GONE);
        assertEquals(View.GONE, main.findViewById(R.id.qd_act_main_bottom).getVisibility());
    }

    @Test
    public void theMineTabAsksASignedOutUserToSignInAndIsTheOnlyTabMarked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        pause();
        main.findViewById(R.id.qd_act_main_phone_bt).performClick();
        assertTrue(shown(main, PhoneFragment.class));
        main.findViewById(R.id.qd_act_main_mine_bt).performClick();
        assertTrue(shown(main, LoginFragment.class));
        assertTrue(main.findViewById(R.id.qd_act_main_mine_bt).isSelected());
        assertFalse(main.findViewById(R.id.qd_act_main_phone_bt).isSelected());
    }

    @Test
    @Config(qualifiers = "port")
    public void onThePhoneTheWelcomeAndSafetyTipLeadToTheMapTabAndSocialAsksToSignIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        TextView tip = main.findViewById(R.id.tip_txt);
        assertEquals(main.getString(R.string.secure_tip1), tip.getText().toString());
        main.findViewById(R.id.btn_ok).performClick();
        assertEquals("等待连接", ((TextView) main.findViewById(R.id.faw_txt)).getText().toString());
        assertTrue(shown(main, NaviFragment.class));
        // on the phone the selected tab's own background marks it; the car mode's slider stays hidden
        main.findViewById(R.id.qd_act_main_music_bt).performClick();
        assertTrue(shown(main, MusicFragment.class));
        assertTrue(main.findViewById(R.id.qd_act_main_music_bt).isSelected());
        assertFalse(main.findViewById(R.id.qd_act_main_bottom_slider).isShown());

        main.findViewById(R.id.qd_act_main_sociality_bt).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
