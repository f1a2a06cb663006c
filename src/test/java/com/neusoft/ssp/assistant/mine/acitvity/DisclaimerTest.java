package com.neusoft.ssp.assistant.mine.acitvity;

import android.content.Intent;
import android.view.View;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The disclaimer: accepting it on first start sets "isfirststart" and opens the main screen; from login and About it is read only. */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    @Test
    public void acceptingOpensMainAndMarksFirstStart() {
        EKMZSMActivity act = Robolectric.buildActivity(EKMZSMActivity.class).setup().get();
        act.findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        assertTrue(!MSharePreferenceUtil.getInstance().getString(act, "isfirststart").isEmpty());
        assertEquals(MainActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        assertTrue(act.isFinishing());
    }

    @Test
    public void fromLoginAndAboutItIsReadOnly() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.qd_act_login_ykmzsmbt).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EKMZSMActivity.class.getName(), next.getComponent().getClassName());
        EKMZSMActivity act = Robolectric.buildActivity(EKMZSMActivity.class, next).setup().get();
        assertEquals(View.GONE, act.findViewById(R.id.act_yk_mzsm_agreebt).getVisibility());

        GYActivity about = Robolectric.buildActivity(GYActivity.class).setup().get();
        about.findViewById(R.id.act_gy_mzsm_bt).performClick();
        next = shadowOf(about).getNextStartedActivity();
        assertEquals(EKMZSMActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("has_bottom", true));
    }
}
