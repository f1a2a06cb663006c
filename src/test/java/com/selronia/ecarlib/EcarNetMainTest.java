package com.selronia.ecarlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import standin.navi.EcardServer;

@RunWith(RobolectricTestRunner.class)
public class EcarNetMainTest {
	private EcardServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		server = new EcardServer();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSimSerialNumber("89860012345678901234");
		shadowOf(tm).setDeviceId("866123456789012");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Register, verify with the SMS code, then fetch the destination the call centre set. */
	@Test
	public void registerVerifyAndFetchDestination() throws Exception {
		EcarNetMain.getEcarRegister(app, "13800000000", "", "key");
		String token = EcarUtil.LoadData(app, "token");
		assertTrue(JsonTool.fetchDestJson(EcarNetMain.getEcarFetchDest(app)).containsKey("errorCode"));
		EcarNetMain.getEcarVerify(app, "13800000000", "", server.terminal(token).verifyCode);
		assertTrue(EcarNetMain.isRegister(app));

		Map<String, Object> none = JsonTool.fetchDestJson(EcarNetMain.getEcarFetchDest(app));
		assertEquals("3001", none.get("errorCode"));
		server.dispatch("13800000000", "沈阳北站", 41.8187, 123.4376);
		Map<String, Object> dest = JsonTool.fetchDestJson(EcarNetMain.getEcarFetchDest(app));
		assertEquals("沈阳北站", dest.get("poiName"));
		assertEquals("41.8187", dest.get("latitude"));
	}
}
