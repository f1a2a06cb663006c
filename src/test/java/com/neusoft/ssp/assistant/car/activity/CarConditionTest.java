package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.widget.TextView;

import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.car.ActCarXWalk;
import com.neusoft.ssp.assistant.constant.MUrls;
import com.neusoft.ssp.assistant.social.bean.UserInfo;
import com.neusoft.ssp.assistant.util.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.car.VehicleServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The car dashboard, opened from the mine tab, against the vehicle server: a bound smart box shows its car (with its type's icon), mileage and state, plays the car's intro and opens car tracking and the trips, none opens the buy page in the web shell. */
@RunWith(RobolectricTestRunner.class)
public class CarConditionTest {
    private final VehicleServer server = new VehicleServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        UserInfo user = new UserInfo();
        user.userId = 7;
        user.phoneNumber = "13800000007";
        user.token = "t7";
        UserUtils.getInstance().setUserInfo(user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CarActivity open(int requests) throws InterruptedException {
        // From the main screen: the mine tab's car entry.
        com.neusoft.ssp.assistant.MainActivity main = Robolectric.buildActivity(com.neusoft.ssp.assistant.MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        main.findViewById(R.id.btn_ok).performClick();
        Thread.sleep(150);
        main.findViewById(R.id.qd_act_main_qbox_bt).performClick();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        main.getSupportFragmentManager().findFragmentByTag(com.neusoft.ssp.assistant.mine.MineFragment.class.getName())
                .getView().findViewById(R.id.qd_frag_mine_qboxbt).performClick();
        Intent car = null;
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            car = i;
        }
        assertEquals(CarActivity.class.getName(), car.getComponent().getClassName());
        server.requests.clear();
        CarActivity act = Robolectric.buildActivity(CarActivity.class, car).setup().get();
        for (Poll p = new Poll(); p.more() && server.requests.size() < requests; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        return act;
    }

    @Test
    public void boundBoxShowsTheCarAndOpensTracking() throws Exception {
        VehicleServer.Box box = new VehicleServer.Box();
        box.esn = "ESN0007";
        box.plateNo = "辽A12345";
        box.mileage = "4321";
        box.carName = "QDrive";
        box.carModel = "X1";
        box.todayMileage = 56;
        box.inserted = 0;
        server.boxes.put("7", box);
        CarActivity act = open(6);
        assertEquals("辽A12345", ((TextView) act.findViewById(R.id.qd_frag_car_cphmtv)).getText().toString());
        assertEquals("4321", ((TextView) act.findViewById(R.id.car_view1_num)).getText().toString());
        assertEquals("56", ((TextView) act.findViewById(R.id.car_view2_num)).getText().toString());
        // The box is pulled out of the car: the dashboard says so.
        assertEquals(act.getString(R.string.weizhaodaozhinenghe), ShadowToast.getTextOfLatestToast());
        // The car type's icon is fetched from the address the server gave.
        for (Poll p = new Poll(); p.more() && !server.requests.contains("/dalsabex/vc/icon/QDrive-X1?"); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(server.requests.toString(), server.requests.contains("/dalsabex/vc/icon/QDrive-X1?"));
        // The car's intro animation runs (its frames start after half a second) and the page stays open.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(android.view.View.VISIBLE, act.findViewById(R.id.qd_frag_car_iv).getVisibility());
        assertEquals("车辆追踪", ((TextView) act.findViewById(R.id.qd_frag_car_clzz)).getText().toString());
        act.findViewById(R.id.qd_frag_car_clzz).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(CarTrackingActivity.class.getName(), next.getComponent().getClassName());
        act.findViewById(R.id.qd_frag_car_jsgj).performClick();
        assertEquals(DrivePathActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutBoxTheFeaturesOpenTheBuyPage() throws Exception {
        CarActivity act = open(4);
        act.findViewById(R.id.qd_frag_car_fhtx).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ActCarXWalk.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("car_url").startsWith(MUrls.URL_CONDITION_GUIDE_BUY));
        ActCarXWalk page = Robolectric.buildActivity(ActCarXWalk.class, next).setup().get();
        android.webkit.WebView web = find(page.getWindow().getDecorView());
        assertEquals(next.getStringExtra("car_url"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void afterLogoutTheTrackingEntryOpensNothing() throws Exception {
        VehicleServer.Box box = new VehicleServer.Box();
        box.esn = "ESN0007";
        server.boxes.put("7", box);
        CarActivity act = open(6);
        com.neusoft.ssp.assistant.MApplication.getInstance().removeUser();
        act.sendBroadcast(new Intent("on_log_out"));
        ShadowLooper.idleMainLooper();
        act.findViewById(R.id.qd_frag_car_clzz).performClick();
        assertEquals(null, shadowOf(act).getNextStartedActivity());
    }

    private static android.webkit.WebView find(android.view.View v) {
        if (v instanceof android.webkit.WebView) {
            return (android.webkit.WebView) v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.webkit.WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }
}
