package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.BlockingHub;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.service.QD_H264Service;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/** Wi-Fi H.264 signalling: support asked, the input helper started, its port answered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class H264ServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private QD_H264Service service;

	@After
	public void tearDown() {
		service.monitor.disConnectMonitor();
		headUnit.close();
	}

	@Test
	public void supportRequestAndHelperStart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		HeadUnitStandIn.Helper helper = headUnit.helper();
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		final BlockingQueue<String> broadcasts = new LinkedBlockingQueue<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent.getAction());
			}
		}, new IntentFilter("ACTION_MIRROR_SURPPORT"));
		service = Robolectric.buildService(QD_H264Service.class).create().get();
		service.onBind(new Intent(app, QD_H264Service.class));
		ShadowLooper.idleMainLooper();

		hub.callback.notifyRequest(DataParser.createData(1, "H264_A", "H264_SUPPORT_REQ"));
		ShadowLooper.idleMainLooper();
		assertEquals("ACTION_MIRROR_SURPPORT", broadcasts.poll(2, TimeUnit.SECONDS));

		hub.callback.notifyRequest(DataParser.createData(2, "H264_A", "START_OMS_REQ"));
		ShadowLooper.idleMainLooper();
		DataParser reply = new DataParser();
		assertTrue(reply.parse(hub.sent.poll(5, TimeUnit.SECONDS).getBytes("UTF-8")));
		assertEquals("START_OMS_RSP", reply.getLogicID());
		assertArrayEquals(new Object[] {0}, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i"));
		// the monitor asks the helper to start capture and input
		assertEquals("STSV", helper.commands.poll(5, TimeUnit.SECONDS));

		// the probe released its port, so a second request finds it free again
		hub.callback.notifyRequest(DataParser.createData(3, "H264_A", "START_OMS_REQ"));
		assertTrue(reply.parse(hub.sent.poll(5, TimeUnit.SECONDS).getBytes("UTF-8")));
		assertArrayEquals(new Object[] {0}, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i"));
	}
}
