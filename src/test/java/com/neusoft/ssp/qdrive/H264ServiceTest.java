package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/** Wi-Fi H.264 signalling from the app's start: support asked, the input helper started, its port answered. */
@RunWith(RobolectricTestRunner.class)
public class H264ServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void supportRequestAndHelperStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HeadUnitStandIn.Helper helper = headUnit.helper();
		final BlockingQueue<String> broadcasts = new LinkedBlockingQueue<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("ACTION_MIRROR_SURPPORT"));
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);

		wifi.send(DataParser.createData(1, "H264_A", "H264_SUPPORT_REQ"));
		String support = null;
		for (Poll w = new Poll(); w.more() && support == null; ) {
			ShadowLooper.idleMainLooper();
			support = broadcasts.poll(20, TimeUnit.MILLISECONDS);
		}
		assertEquals("ACTION_MIRROR_SURPPORT", support);

		wifi.send(DataParser.createData(2, "H264_A", "START_OMS_REQ"));
		DataParser reply = LinkStart.await(wifi, "H264_A", "START_OMS_RSP");
		assertArrayEquals(new Object[] {0}, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i"));
		// the monitor asks the helper to start capture and input
		String command = null;
		for (Poll w = new Poll(); w.more() && command == null; ) {
			ShadowLooper.idleMainLooper();
			command = helper.commands.poll(50, TimeUnit.MILLISECONDS);
		}
		assertEquals("STSV", command);

		// the probe released its port, so a second request finds it free again
		wifi.send(DataParser.createData(3, "H264_A", "START_OMS_REQ"));
		reply = LinkStart.await(wifi, "H264_A", "START_OMS_RSP");
		assertArrayEquals(new Object[] {0}, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i"));
	}
}
