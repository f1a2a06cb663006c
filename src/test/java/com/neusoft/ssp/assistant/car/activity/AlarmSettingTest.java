package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.car.VehicleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm settings of the smart box: the switches come from the vehicle server, a switched alarm is kept there, and its level is then chosen and kept; the vibration alarm is switched on through its confirmation screen. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
    private final VehicleServer server = new VehicleServer();
    private final VehicleServer.Box box = new VehicleServer.Box();

    @Before
    public void setUp() throws Exception {
        server.start();
        box.esn = "ESN0010";
        box.settingJson = "{\"SHOCK\":\"0\",\"COLLISION\":\"0\",\"IGNITION\":\"1\",\"FLAMEOUT\":\"1\"}";
        server.boxes.put("10", box);
        UserInfo user = new UserInfo();
        user.userId = 10;
        UserUtils.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchedCollisionAlarmIsKeptAtTheServerAndOffersItsLevel() throws Exception {
        ActFHTX act = Robolectric.buildActivity(ActFHTX.class).setup().get();
        for (Poll p = new Poll(); p.more() && server.requests.isEmpty(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        View collision = act.findViewById(R.id.fhtx_xcpztx);
        assertEquals(false, collision.isSelected());
        assertTrue(act.findViewById(R.id.fhtx_clqdxh).isSelected());

        collision.performClick();
        for (Poll p = new Poll(); p.more() && !collision.isSelected(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(collision.isSelected());
        assertTrue(box.settingJson, box.settingJson.contains("\"COLLISION\":\"1\""));
        assertEquals(View.VISIBLE, act.findViewById(R.id.fhtx_bt2_ex1).getVisibility());
        act.findViewById(R.id.fhtx_bt2_ex1).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActFHTXPZQD.class.getName(), next.getComponent().getClassName());
        ActFHTXPZQD level = Robolectric.buildActivity(ActFHTXPZQD.class, next).setup().get();
        assertTrue(level.findViewById(R.id.bt_ql).isSelected());
        level.findViewById(R.id.bt_qw).performClick();
        waitFor(() -> level.isFinishing());
        assertTrue(box.settingJson, box.settingJson.contains("\"COLLISION\":\"2\""));
    }

    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (Poll p = new Poll(); p.more() && !done.call(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void vibrationAlarmIsConfirmedThenItsSensitivityChosen() throws Exception {
        org.robolectric.android.controller.ActivityController<ActFHTX> screen = Robolectric.buildActivity(ActFHTX.class).setup();
        ActFHTX act = screen.get();
        waitFor(() -> !server.requests.isEmpty());
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        act.findViewById(R.id.fhtx_zdtx).performClick();
        Intent next = null;
        for (Intent i; (i = shadowOf(act).getNextStartedActivity()) != null; ) {
            next = i;
        }
        assertEquals(ActFHTXTS.class.getName(), next.getComponent().getClassName());
        ActFHTXTS confirm = Robolectric.buildActivity(ActFHTXTS.class, next).setup().get();
        View ok = confirm.findViewById(R.id.queding);
        assertEquals(false, ok.isEnabled());
        confirm.findViewById(R.id.fhtx_tx_gouxuan).performClick();
        ok.performClick();
        waitFor(() -> confirm.isFinishing());
        assertTrue(box.settingJson, box.settingJson.contains("\"SHOCK\":\"1\""));

        screen.pause().resume();
        TextView level = (TextView) act.findViewById(R.id.act_fhtx_zdtxstr);
        waitFor(() -> act.getString(R.string.txgao).equals(level.getText().toString()));
        assertTrue(act.findViewById(R.id.fhtx_zdtx).isSelected());
        act.findViewById(R.id.fhtx_bt1).performClick();
        ActZDMGD sensitivity = Robolectric.buildActivity(ActZDMGD.class, shadowOf(act).getNextStartedActivity()).setup().get();
        assertTrue(sensitivity.findViewById(R.id.bt_gao).isSelected());
        sensitivity.findViewById(R.id.bt_zhong).performClick();
        waitFor(() -> sensitivity.isFinishing());
        assertTrue(box.settingJson, box.settingJson.contains("\"SHOCK\":\"2\""));
        screen.pause().resume();
        waitFor(() -> act.getString(R.string.txzhogn).equals(level.getText().toString()));
        assertEquals(act.getString(R.string.txzhogn), level.getText().toString());
    }
}
