package com.neusoft.ssp.assistant.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.acitvity.EKMZSMActivity;
import com.neusoft.ssp.assistant.util.MSharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The start: splash, then the guide and the disclaimer on a first run, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashPortActivityTest {
    private Application app;

    @Before
    public void grant() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.READ_CALENDAR, "android.permission.DISABLE_KEYGUARD", Manifest.permission.SEND_SMS,
                Manifest.permission.RECORD_AUDIO);
    }

    private static String next(Activity from) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstRunShowsTheGuideThenTheDisclaimerWhichOpensTheMainScreen() {
        SplashPortActivity splash = Robolectric.buildActivity(SplashPortActivity.class).setup().get();
        assertEquals(ActYD.class.getName(), next(splash));

        ActYD guide = Robolectric.buildActivity(ActYD.class).setup().get();
        guide.findViewById(R.id.tiaoguo_bt).performClick();
        assertEquals(EKMZSMActivity.class.getName(), next(guide));

        EKMZSMActivity disclaimer = Robolectric.buildActivity(EKMZSMActivity.class).setup().get();
        disclaimer.findViewById(R.id.act_yk_mzsm_agreebt).performClick();
        assertEquals(MainActivity.class.getName(), next(disclaimer));
        assertEquals("1", MSharePreferenceUtil.getInstance().getString(app, "isfirststart"));

        // the next start goes straight to the main screen
        SplashPortActivity again = Robolectric.buildActivity(SplashPortActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(again));
    }

    @Test
    public void aSplashPausedBeforeItLeavesStillLeavesAfterItResumes() throws Exception {
        ActivityController<SplashPortActivity> splash = Robolectric.buildActivity(SplashPortActivity.class).setup();
        splash.pause();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        splash.resume();
        String next = null;
        for (Poll p = new Poll(); p.more() && next == null; Thread.sleep(100)) {
            next = next(splash.get());
        }
        assertEquals(ActYD.class.getName(), next);
    }
}
