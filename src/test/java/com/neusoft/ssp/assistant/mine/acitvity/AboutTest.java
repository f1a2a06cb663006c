package com.neusoft.ssp.assistant.mine.acitvity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.mine.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About: a newer release of the app is offered (none of another app), downloaded and handed to the installer; a forced one refused closes the app; feedback reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    private UpdateServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** Clicks the view of the dialog that shows the text. */
    private static boolean click(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private GYActivity checkForUpdate(String carProcessName) throws Exception {
        server = new UpdateServer();
        server.version = "99.0";
        server.summary = "新版本";
        server.carProcessName = carProcessName;
        server.apk = "apk bytes".getBytes("UTF-8");
        server.start();
        GYActivity act = Robolectric.buildActivity(GYActivity.class).setup().get();
        act.findViewById(R.id.act_gy_bbgx_bt).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btn_update) != null);
        Thread.sleep(150); // the screen takes a click only 100 ms after the one before
        return act;
    }

    @Test
    public void newerReleaseIsDownloadedAndInstalled() throws Exception {
        GYActivity act = checkForUpdate("1");
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("新版本", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.btn_update).performClick();
        Thread.sleep(150);
        // No Wi-Fi: the user is asked before the download.
        assertTrue(click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), act.getString(R.string.jixu)));
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(act).getNextStartedActivity()) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        String name = install[0].getData().getLastPathSegment();
        File apk = new File(Environment.getExternalStorageDirectory(), "QdriveCache/dlapk/" + name);
        assertTrue(name.endsWith(server.packageName));
        assertArrayEquals(server.apk, Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void refusingAForcedReleaseClosesTheApp() throws Exception {
        GYActivity act = checkForUpdate("0");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit).performClick();
        boolean exit = false;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            exit |= "exit_app".equals(i.getAction());
        }
        assertTrue(exit);
    }

    @Test
    public void releaseOfAnotherAppIsNotOffered() throws Exception {
        // With the marker file of the other edition the phone asks for app 261, which has no release here.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File marker = new File(Environment.getExternalStorageDirectory(), "phoneassis/jwcl_zh");
        marker.getParentFile().mkdirs();
        assertTrue(marker.createNewFile());
        server = new UpdateServer();
        server.version = "99.0";
        server.start();
        GYActivity act = Robolectric.buildActivity(GYActivity.class).setup().get();
        act.findViewById(R.id.act_gy_bbgx_bt).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(loading, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackIsSentWithTheUser() throws Exception {
        server = new UpdateServer().start();
        UserInfo user = new UserInfo();
        user.userId = 12;
        user.phoneNumber = "13800000012";
        UserUtils.getInstance().setUserInfo(user);
        FeedBackActivity act = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.qd_act_feedback_et)).setText("导航很好用");
        act.findViewById(R.id.qd_act_feedback_bt).performClick();
        waitFor(act::isFinishing);
        assertTrue(act.isFinishing());
        assertEquals("导航很好用", server.feedback.get(0).get("content"));
        assertEquals("12", server.feedback.get(0).get("userId"));
    }
}
