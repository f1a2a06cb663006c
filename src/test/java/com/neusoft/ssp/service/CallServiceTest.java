package com.neusoft.ssp.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.BlockingHub;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Phone calls for the head unit: a dial request places the call, a malformed number is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CallServiceTest {

	private static Object[] reply(BlockingHub hub, int flow) throws Exception {
		DataParser parser = new DataParser();
		assertTrue(parser.parse(hub.sent.poll(5, TimeUnit.SECONDS).getBytes("UTF-8")));
		assertEquals(flow, parser.getFlowID());
		return SSPProtocol.getInstance().sspDataGetBaseType_x64(parser.getData()[0], "(ii)");
	}

	@Test
	public void dialRequestPlacesTheCall() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		Robolectric.buildService(CallService.class).create().bind();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",PHONE", hub.registered);

		SSPProtocol p = SSPProtocol.getInstance();
		hub.callback.notifyRequest(DataParser.createData(5, "PHONE", "callphone",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "138-0013-8000"))));
		assertArrayEquals(new Object[] {0, 1}, reply(hub, 5));
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13800138000", call.getDataString());

		hub.callback.notifyRequest(DataParser.createData(6, "PHONE", "callphone",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "10a86"))));
		assertArrayEquals(new Object[] {0, 2}, reply(hub, 6));
	}
}
