package com.neusoft.ssp.assistant.car.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuLayout;
import com.neusoft.ssp.assistant.mine.widget.SwipeMenuView;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import standin.car.VehicleServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Emergency contacts of the alarm service: the list comes from the vehicle server, a swiped row's delete removes it there, and a number typed on the add screen is added there, up to three. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {
    private final VehicleServer server = new VehicleServer();
    private final VehicleServer.Box box = new VehicleServer.Box();

    @Before
    public void setUp() throws Exception {
        server.start();
        box.esn = "ESN0008";
        box.contacts.addAll(Arrays.asList("13900000001", "13900000002"));
        server.boxes.put("8", box);
        UserInfo user = new UserInfo();
        user.userId = 8;
        UserUtils.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static void waitFor(ListView list, int rows) throws InterruptedException {
        for (Poll p = new Poll(); p.more() && list.getCount() != rows; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void swipedContactIsDeletedAtTheServer() throws Exception {
        ActJJLXR act = Robolectric.buildActivity(ActJJLXR.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.act_jjlxr_ly);
        waitFor(list, 2);
        assertEquals(2, list.getCount());
        ShadowLooper.idleMainLooper();
        SwipeMenuLayout row = (SwipeMenuLayout) list.getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 20;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 60 * i, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        ((SwipeMenuView) row.getChildAt(1)).getChildAt(0).performClick();
        waitFor(list, 1);
        assertEquals(Arrays.asList("13900000002"), box.contacts);
        assertEquals(1, list.getCount());
    }

    @Test
    public void addedContactIsKeptAtTheServerAndListed() throws Exception {
        org.robolectric.android.controller.ActivityController<ActJJLXR> screen = Robolectric.buildActivity(ActJJLXR.class).setup();
        ListView list = (ListView) screen.get().findViewById(R.id.act_jjlxr_ly);
        waitFor(list, 2);
        screen.get().findViewById(R.id.act_jjlxr_bottom).performClick();
        android.content.Intent next = shadowOf(screen.get()).getNextStartedActivity();
        ActInputJJLXR input = Robolectric.buildActivity(ActInputJJLXR.class, next).setup().get();
        android.widget.EditText et = (android.widget.EditText) input.findViewById(R.id.qd_act_input_et);
        android.view.View save = input.findViewById(R.id.qd_view_titlebar_right_tv);
        et.setText("1390000");
        assertEquals(false, save.isEnabled());
        et.setText("13900000003");
        save.performClick();
        for (Poll p = new Poll(); p.more() && !input.isFinishing(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("13900000001", "13900000002", "13900000003"), box.contacts);
        screen.pause().resume();
        waitFor(list, 3);
        assertEquals(3, list.getCount());
        // Three is the most: the add entry goes.
        assertEquals(android.view.View.GONE, screen.get().findViewById(R.id.act_jjlxr_bottom).getVisibility());
    }
}
