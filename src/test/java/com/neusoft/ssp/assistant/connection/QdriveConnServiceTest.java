package com.neusoft.ssp.assistant.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;

import com.google.gson.Gson;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.connection.dao.ConnDaoUtil;
import com.neusoft.ssp.assistant.connection.dao.LinkUpgradeDaoBean;
import com.neusoft.ssp.assistant.R;
import com.neusoft.ssp.assistant.splash.ActYD;
import com.cn.dormeza.ssp.weather.service.WeatherService;
import com.neusoft.ssp.qdrive.service.QD_H264Service;
import com.neusoft.ssp.qqmusic.service.QPlayService;
import com.neusoft.ssp.tbt.TBTService;
import com.neusoft.ssp.zarkerssp.ZARKER;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;
import com.neusoft.ssp.xiami.sdk.XiaMiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.link.HeadUnitStandIn;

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
        shadowOf(MApplication.getInstance()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_PHONE_STATE); // as the splash asked
        Intent h264 = new Intent(MApplication.getInstance(), QD_H264Service.class); // the system binds the mirror service
        shadowOf(MApplication.getInstance()).setComponentNameAndServiceForBindServiceForIntent(h264, h264.getComponent(),
                Robolectric.buildService(QD_H264Service.class, h264).create().get().onBind(h264));
        shadowOf(MApplication.getInstance()).clearStartedServices();
        MApplication.getInstance().initConn();
        Intent start = shadowOf(MApplication.getInstance()).getNextStartedService();
        assertEquals(QdriveConnService.class.getName(), start.getComponent().getClassName());
        QdriveConnService service = Robolectric.buildService(QdriveConnService.class, start).create().startCommand(0, 1).get();
        // the link's start binds the services that answer the head unit's FM, music, online music, QQ music, news, weather and turn-by-turn
        List<String> bound = new ArrayList<>();
        for (Intent i; (i = shadowOf(MApplication.getInstance()).getNextStartedService()) != null; ) {
            if (i.getComponent() != null) bound.add(i.getComponent().getClassName());
        }
        assertTrue(bound.toString(), bound.containsAll(Arrays.asList("com.renvetix.sdkfm.SdkService",
                "com.renvetix.sdkmusic.SdkService", QPlayService.class.getName(), ZARKER.class.getName(), TBTService.class.getName(),
                WeatherService.class.getName(), XiaMiService.class.getName())));

        service.notifyConnect(1);
        service.notifyMirrorFragment(1);
        service.notifyMirrorFragment(3);
        List<String> sent = broadcasts();
        assertTrue(sent.contains("wifi_connect"));
        assertTrue(sent.contains("connect_car"));
        assertTrue(sent.contains("skiptonavi"));
        assertTrue(sent.contains("skiptosocial"));
        assertTrue(MApplication.getInstance().islink);

        service.notifyDisconnect(1); // a Wi-Fi link ends: the app is told and keeps running
        assertTrue(broadcasts().contains("wifi_disconnect"));
        assertTrue(!MApplication.getInstance().islink);
    }

    /** The head unit's online music (XIAMI) is answered by the service the link's start binds. */
    @Test
    public void headUnitsOnlineMusicIsAnswered() throws Exception {
        HeadUnitStandIn headUnit = new HeadUnitStandIn();
        try {
            HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
            SSPProtocol p = SSPProtocol.getInstance();
            wifi.send(DataParser.createData(1, "XIAMI", "albumlist", p.getStr_x64(p.sspDataNewBaseType_x64("i", 0))));
            DataParser albums = LinkStart.await(wifi, "XIAMI", "albumlist");
            assertTrue(albums.getData()[0], albums.getData()[0].contains("Lan Qiao vol.2"));
        } finally {
            LinkStart.stop(headUnit);
        }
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

    /** A car's link package is found by its factory and its car type. */
    @Test
    public void linkPackageIsFoundByFactoryAndCarType() {
        ConnDaoUtil.saveLinkDaoBean(new Gson().fromJson("{\"appId\":7,\"factorytype\":\"NEU\",\"cartype\":\"QD01\"}",
                LinkUpgradeDaoBean.class));
        assertEquals("NEU", ConnDaoUtil.queryByFacCarType("NEU", "QD01").getFactorytype());
        assertNull(ConnDaoUtil.queryByFacCarType("FAW", "QD01"));
    }
}
