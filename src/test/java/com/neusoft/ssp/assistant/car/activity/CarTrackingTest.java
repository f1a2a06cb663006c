package com.neusoft.ssp.assistant.car.activity;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.ssp.assistant.MApplication;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import standin.car.VehicleServer;
import standin.navi.ShadowAMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Car tracking: with the smart box in the car, the parked car is marked where the vehicle server last saw it, with its address and its distance by road from me (its choice buttons shown, no reload); a driving car is shown with its track; a box pulled out of the car is marked where the car stands, and the choice buttons go. */
@RunWith(RobolectricTestRunner.class)
public class CarTrackingTest {
    private final VehicleServer server = new VehicleServer();
    private final VehicleServer.Box box = new VehicleServer.Box();

    @Before
    public void setUp() throws Exception {
        server.start();
        box.esn = "ESN0011";
        box.inserted = 1;
        box.driveStatus = 0;
        box.activeTime = System.currentTimeMillis() / 1000 - 2 * 3600;
        box.lng = 123.4557;
        box.lat = 41.7963;
        server.boxes.put("11", box);
        UserInfo user = new UserInfo();
        user.userId = 11;
        UserUtils.getInstance().setUserInfo(user);
        MApplication.getInstance().setEsn("ESN0011");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void parkedCarIsMarkedWhereItStandsWithItsAddress() throws Exception {
        CarTrackingActivity act = Robolectric.buildActivity(CarTrackingActivity.class).setup().get();
        TextView address = (TextView) act.findViewById(R.id.tv_locationdetail);
        for (Poll p = new Poll(); p.more() && address.getText().length() == 0; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) act.findViewById(R.id.tv_stopcar)).getText().toString().startsWith("已停车"));
        assertTrue(act.findViewById(R.id.btn_distance).isShown());
        assertFalse(act.findViewById(R.id.btn_nonet).isShown());
        assertTrue(address.getText().toString(), address.getText().toString().contains("沈阳路171号"));
        AMap map = ReflectionHelpers.getField(act, "aMap");
        List<Marker> markers = ((ShadowAMap) Shadow.extract(map)).markers();
        boolean car = false;
        for (Marker m : markers) {
            car |= Math.abs(m.getPosition().latitude - 41.7963) < 1e-6 && Math.abs(m.getPosition().longitude - 123.4557) < 1e-6;
        }
        assertTrue(car);

        // Where am I: the distance to the car is the length of the route from my position.
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.8057);
        fix.setLongitude(123.4315);
        fix.setTime(System.currentTimeMillis());
        org.robolectric.Shadows.shadowOf((android.location.LocationManager) act.getSystemService(android.content.Context.LOCATION_SERVICE)).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        act.findViewById(R.id.btn_distance).performClick();
        TextView state = (TextView) act.findViewById(R.id.tv_stopcar);
        for (Poll p = new Poll(); p.more() && !state.getText().toString().endsWith("公里"); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("你与车的距离约2.3公里", state.getText().toString());
    }

    @Test
    public void drivingCarIsShownWithItsTrack() throws Exception {
        box.driveStatus = 1;
        box.track = new double[][]{{123.3958, 41.7945}, {123.4100, 41.8000}, {123.4376, 41.8187}};
        CarTrackingActivity act = Robolectric.buildActivity(CarTrackingActivity.class).setup().get();
        TextView state = (TextView) act.findViewById(R.id.tv_stopcar);
        for (Poll p = new Poll(); p.more() && !state.getText().toString().startsWith("车辆行驶中"); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("车辆行驶中...", state.getText().toString());
        ShadowLooper.idleMainLooper();
        List<Marker> ends = ((ShadowAMap) Shadow.extract(ReflectionHelpers.getField(act, "aMap"))).markers();
        assertEquals(41.8187, ends.get(ends.size() - 1).getPosition().latitude, 1e-6);
    }

    @Test
    public void boxPulledOutOfTheParkedCarIsMarkedWhereTheCarStands() throws Exception {
        CarTrackingActivity act = Robolectric.buildActivity(CarTrackingActivity.class).setup().get();
        TextView address = (TextView) act.findViewById(R.id.tv_locationdetail);
        for (Poll p = new Poll(); p.more() && address.getText().length() == 0; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        box.inserted = 0;
        act.findViewById(R.id.btn_wheremycar).performClick();
        for (Poll p = new Poll(); p.more() && act.findViewById(R.id.rl_zhiziout).getVisibility() != android.view.View.VISIBLE; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(android.view.View.VISIBLE, act.findViewById(R.id.rl_zhiziout).getVisibility());
        assertFalse(act.findViewById(R.id.btn_wheremycar).isShown());
        List<Marker> markers = ((ShadowAMap) Shadow.extract(ReflectionHelpers.getField(act, "aMap"))).markers();
        assertEquals(1, markers.size());
        assertEquals(41.7963, markers.get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void boxOutOfTheCarBeforeAnyFixShowsItsPanel() throws Exception {
        box.inserted = 0;
        CarTrackingActivity act = Robolectric.buildActivity(CarTrackingActivity.class).setup().get();
        for (Poll p = new Poll(); p.more() && act.findViewById(R.id.rl_zhiziout).getVisibility() != android.view.View.VISIBLE; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(android.view.View.VISIBLE, act.findViewById(R.id.rl_zhiziout).getVisibility());
        assertFalse(act.findViewById(R.id.btn_wheremycar).isShown());
        assertFalse(act.isFinishing());
    }

    @Test
    public void boxTheServerDoesNotKnowLeavesTheMapEmpty() throws Exception {
        MApplication.getInstance().setEsn("ESN0099");
        CarTrackingActivity act = Robolectric.buildActivity(CarTrackingActivity.class).setup().get();
        android.app.Dialog loading = ReflectionHelpers.getField(act, "mLoadingDialog");
        for (Poll p = new Poll(); p.more() && loading.isShowing(); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertTrue(((ShadowAMap) Shadow.extract(ReflectionHelpers.getField(act, "aMap"))).markers().isEmpty());
    }
}
