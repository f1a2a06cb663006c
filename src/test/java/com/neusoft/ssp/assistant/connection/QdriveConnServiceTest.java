package com.neusoft.ssp.assistant.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.splash.ActYD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The link service starts from the application and answers the head unit's notifications. */
@RunWith(RobolectricTestRunner.class)
public class QdriveConnServiceTest {

    private static List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent i : shadowOf(MApplication.getInstance()).getBroadcastIntents()) actions.add(i.getAction());
        return actions;
    }

    @Test
    public void startsFromTheAppAndTurnsTheHeadUnitsNoticesIntoBroadcasts() {
        MApplication.isConnInit = false;
        MApplication.getInstance().initConn();
        Intent start = shadowOf(MApplication.getInstance()).getNextStartedService();
        assertEquals(QdriveConnService.class.getName(), start.getComponent().getClassName());
        QdriveConnService service = Robolectric.buildService(QdriveConnService.class, start).create().get();

        service.notifyConnect(1);
        service.notifyMirrorFragment(1);
        service.notifyMirrorFragment(3);
        List<String> sent = broadcasts();
        assertTrue(sent.contains("wifi_connect"));
        assertTrue(sent.contains("connect_car"));
        assertTrue(sent.contains("skiptonavi"));
        assertTrue(sent.contains("skiptosocial"));
        assertTrue(MApplication.getInstance().islink);
    }

    @Test
    public void aPiratedHeadUnitBlocksEveryScreen() {
        ActYD screen = Robolectric.buildActivity(ActYD.class).setup().get();
        QdriveConnService service = Robolectric.buildService(QdriveConnService.class).create().get();
        service.notifyPirate(true);
        ShadowLooper.idleMainLooper();
        Dialog pirate = ShadowDialog.getLatestDialog();
        assertTrue(pirate.isShowing());
        assertTrue(pirate.findViewById(R.id.ll_pirate_remind) != null);
        service.notifyPirate(false);
        ShadowLooper.idleMainLooper();
        assertTrue(!pirate.isShowing());
    }
}
