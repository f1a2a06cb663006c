package com.zenlara.renvetix.netty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.neusoft.ssp.assistant.R;
import com.zenlara.renvetix.netty.util.DESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import io.netty.channel.embedded.EmbeddedChannel;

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
}
