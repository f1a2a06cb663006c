package com.zenlara.renvetix.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.neusoft.ssp.assistant.R;
import com.zenlara.renvetix.netty.util.DESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import io.netty.channel.embedded.EmbeddedChannel;

import java.net.ServerSocket;
import java.net.Socket;

/** The netty demo screen: its static block points the client at the chat host, its buttons start the service and send a GPS report. */
@RunWith(RobolectricTestRunner.class)
public class RenveTixMainActivityTest {

    @Test
    public void buttonsStartServiceAndSendGps() {
        MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("127.0.0.1", MyNettyClient.NETTY_HOST);
        assertEquals(9999, MyNettyClient.NETTY_PORT);

        act.findViewById(R.id.startNettyService).performClick();
        Intent started = Shadows.shadowOf(act).getNextStartedService();
        assertEquals(NettyService.class.getName(), started.getComponent().getClassName());

        // Not connected: the report is dropped by the handler without reaching the screen.
        act.findViewById(R.id.gps).performClick();
    }

    /** A server error that names no request is read without dropping the connection. */
    @Test
    public void anErrorWithoutIdKeepsTheConnection() throws Exception {
        EmbeddedChannel channel = new EmbeddedChannel(new RenveTixChannelInBoundHandler());
        channel.writeInbound(DESUtil.encode("{\"code\":500}"));
        assertTrue(channel.isOpen());
    }

    /** With a network about, the service connects again after the server drops its connection. */
    @Test
    public void serviceReconnectsAfterTheConnectionDrops() throws Exception {
        MyNettyClient.NETTY_HOST = "127.0.0.1";
        MyNettyClient.NETTY_PORT = 9999;
        try (ServerSocket server = new ServerSocket(9999)) {
            server.setSoTimeout(10000);
            Robolectric.buildService(NettyService.class).create();
            Socket first = server.accept();
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            first.close();
            server.accept().close();
        }
    }
}
