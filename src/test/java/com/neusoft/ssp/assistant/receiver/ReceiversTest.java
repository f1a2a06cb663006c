package com.neusoft.ssp.assistant.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.MainActivity;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.netty.QDriveNettyClient;
import com.neusoft.ssp.assistant.util.apputil.dao.APPDaoBean;
import com.neusoft.ssp.assistant.util.apputil.dao.DaoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.chat.ChatServer;

/** The package and network receivers are registered where their broadcasts arrive, and act. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    @Test
    public void anUninstalledStoreAppGoesBackToNotDownloaded() {
        APPDaoBean app = new APPDaoBean();
        app.setApp_id(7L);
        app.setPhone_package_name("com.car.weather");
        app.setState("10");
        DaoUtil.saveAPPDaoBean(app);
        Robolectric.buildActivity(MainActivity.class).setup();

        MApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.car.weather")));
        ShadowLooper.idleMainLooper();
        assertEquals("0", DaoUtil.queryByPhonePackageName("com.car.weather").getState());
    }

    @Test
    public void aStoreAppUpdatedInPlaceStaysInstalled() {
        APPDaoBean app = new APPDaoBean();
        app.setApp_id(8L);
        app.setPhone_package_name("com.car.music");
        app.setState("10");
        DaoUtil.saveAPPDaoBean(app);
        Robolectric.buildActivity(MainActivity.class).setup();

        MApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.car.music"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        MApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.car.music"))
                .putExtra(Intent.EXTRA_REPLACING, true));
        ShadowLooper.idleMainLooper();
        assertEquals("10", DaoUtil.queryByPhonePackageName("com.car.music").getState());
    }

    @Test
    public void aNetworkChangeConnectsTheChatClient() throws Exception {
        ChatServer server = new ChatServer().start(QDriveNettyClient.NETTY_PORT);
        try {
            QDriveNettyClient.getInstance().setNettyLife();
            MApplication.isRun = true;
            Thread.sleep(900); // the client takes one connect in 800 ms
            MApplication.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            for (Poll p = new Poll(); p.more() && QDriveNettyClient.NETTY_STATE != 1; ) {
                Thread.sleep(100);
            }
            assertEquals(1, QDriveNettyClient.NETTY_STATE);
        } finally {
            QDriveNettyClient.getInstance().disconnect();
            server.stop();
        }
    }
}
