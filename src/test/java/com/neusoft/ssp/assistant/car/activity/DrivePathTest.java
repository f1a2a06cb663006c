package com.neusoft.ssp.assistant.car.activity;

import android.content.Intent;
import android.widget.ListView;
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
import static org.robolectric.Shadows.shadowOf;

/** The trip list: the box's trips come from the drive-log server by day (a trip without a rating too), and a tapped trip opens its detail: its day, times and length, its driving counts and its path from start to end, also on a full-screen map. */
@RunWith(RobolectricTestRunner.class)
public class DrivePathTest {
    private final VehicleServer server = new VehicleServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        VehicleServer.Box box = new VehicleServer.Box();
        box.esn = "ESN0009";
        // The first trip has no rating.
        for (String[] t : new String[][]{{"r1", "2026-12-16", "08:10", "08:40", "家", "公司", null}, {"r2", "2026-12-16", "18:30", "19:05", "公司", "家", "良好"}}) {
            VehicleServer.Trip trip = new VehicleServer.Trip();
            trip.id = t[0];
            trip.day = t[1];
            trip.driveTime = t[2];
            trip.endTime = t[3];
            trip.startAddress = t[4];
            trip.endAddress = t[5];
            trip.totalMileage = 12.5f;
            trip.avgSpeed = 40;
            trip.totalDes = t[6];
            trip.accelerateTimes = 3;
            trip.breakTimes = 5;
            trip.coords = new double[][]{{123.3958, 41.7945}, {123.4100, 41.8000}, {123.4376, 41.8187}};
            box.trips.add(trip);
        }
        server.boxes.put("9", box);
        UserInfo user = new UserInfo();
        user.userId = 9;
        UserUtils.getInstance().setUserInfo(user);
        MApplication.getInstance().setEsn("ESN0009");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void tappedTripOpensItsDetail() throws Exception {
        DrivePathActivity act = Robolectric.buildActivity(DrivePathActivity.class).setup().get();
        ListView list = (ListView) act.findViewById(R.id.lv_drivepath);
        for (Poll p = new Poll(); p.more() && list.getCount() < 2; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(2, list.getCount());
        ShadowLooper.idleMainLooper();
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DrivePathDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r2", next.getStringExtra("recordid"));
        assertEquals("公司", next.getStringExtra("startname"));

        DrivePathDetailActivity detail = Robolectric.buildActivity(DrivePathDetailActivity.class, next).setup().get();
        TextView brakes = (TextView) detail.findViewById(R.id.tv_breakTimes);
        for (Poll p = new Poll(); p.more() && !"5".equals(brakes.getText().toString()); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("5", brakes.getText().toString());
        assertEquals("3", ((TextView) detail.findViewById(R.id.tv_accelerateTimes)).getText().toString());
        assertEquals("2026年12月16日", ((TextView) detail.findViewById(R.id.tv_date)).getText().toString());
        assertEquals("18:30", ((TextView) detail.findViewById(R.id.tv_starttime)).getText().toString());
        assertEquals("19:05", ((TextView) detail.findViewById(R.id.tv_endtime)).getText().toString());
        assertEquals("全程约35分钟", ((TextView) detail.findViewById(R.id.tv_peroid)).getText().toString());
        ShadowLooper.idleMainLooper();
        AMap map = ReflectionHelpers.getField(detail, "aMap");
        List<Marker> ends = ((ShadowAMap) Shadow.extract(map)).markers();
        assertEquals(2, ends.size());
        assertEquals(41.7945, ends.get(0).getPosition().latitude, 1e-6);
        assertEquals(123.4376, ends.get(1).getPosition().longitude, 1e-6);

        // Its full-screen map draws the same path.
        detail.findViewById(R.id.btn_fdsrceen).performClick();
        next = shadowOf(detail).getNextStartedActivity();
        FdScreenActivity full = Robolectric.buildActivity(FdScreenActivity.class, next).setup().get();
        ends = ((ShadowAMap) Shadow.extract(ReflectionHelpers.getField(full, "aMap"))).markers();
        assertEquals(2, ends.size());
        assertEquals(41.8187, ends.get(1).getPosition().latitude, 1e-6);
    }

    @Test
    public void tripPastMidnightEndsOnTheNextDay() throws Exception {
        VehicleServer.Trip trip = server.boxes.get("9").trips.get(1);
        trip.driveTime = "23:40";
        trip.endTime = "00:25";
        Intent open = new Intent().putExtra("recordid", "r2");
        DrivePathDetailActivity detail = Robolectric.buildActivity(DrivePathDetailActivity.class, open).setup().get();
        TextView end = (TextView) detail.findViewById(R.id.tv_endtime);
        for (Poll p = new Poll(); p.more() && !"00:25".equals(end.getText().toString()); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("00:25", end.getText().toString());
        assertEquals("全程约45分钟", ((TextView) detail.findViewById(R.id.tv_peroid)).getText().toString());
    }

    @Test
    public void tripTheServerDoesNotHaveShowsNoPath() throws Exception {
        Intent open = new Intent().putExtra("recordid", "r9");
        DrivePathDetailActivity detail = Robolectric.buildActivity(DrivePathDetailActivity.class, open).setup().get();
        for (Poll p = new Poll(); p.more() && server.requests.size() < 2; ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ((ShadowAMap) Shadow.extract(ReflectionHelpers.getField(detail, "aMap"))).markers().size());
        assertEquals(false, detail.isFinishing());
    }
}
