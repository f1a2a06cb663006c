package com.neusoft.ssp.assistant.car.activity;

import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.neusoft.ssp.assistant.MApplication;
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
import static org.junit.Assert.assertTrue;

/** Car tracking: with the smart box in the car, the parked car is marked where the vehicle server last saw it, and its address is shown. */
@RunWith(RobolectricTestRunner.class)
public class CarTrackingTest {
    private final VehicleServer server = new VehicleServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        VehicleServer.Box box = new VehicleServer.Box();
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
        for (int i = 0; i < 100 && address.getText().length() == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(((TextView) act.findViewById(R.id.tv_stopcar)).getText().toString().startsWith("已停车"));
        assertTrue(address.getText().toString(), address.getText().toString().contains("沈阳路171号"));
        AMap map = ReflectionHelpers.getField(act, "aMap");
        List<Marker> markers = ((ShadowAMap) Shadow.extract(map)).markers();
        boolean car = false;
        for (Marker m : markers) {
            car |= Math.abs(m.getPosition().latitude - 41.7963) < 1e-6 && Math.abs(m.getPosition().longitude - 123.4557) < 1e-6;
        }
        assertTrue(car);
    }
}
