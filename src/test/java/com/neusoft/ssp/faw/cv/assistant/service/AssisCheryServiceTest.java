package com.neusoft.ssp.faw.cv.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.assis2.core.AssisStub;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.faw.cv.assistant.AppTabActivity;
import com.neusoft.ssp.faw.cv.assistant.USBAccessoryActivity;
import com.neusoft.ssp.faw.cv.assistant.UsbSuccessActivity;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.protocol.SSPProtocol;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AssisCheryServiceTest {

	/** The app's link hub, recording what the faw screens and service registered and sent to the car. */
	static class Hub extends AssisStub {
		Hub() {
			super(RuntimeEnvironment.getApplication());
		}

		String registered;
		final java.util.Map<String, ITaskCallback> callbacks = new java.util.HashMap<String, ITaskCallback>();
		final List<String> sent = java.util.Collections.synchronizedList(new ArrayList<String>());

		@Override
		public void register(String tag, ITaskCallback cb) {
			registered = tag;
			callbacks.put(tag.substring(tag.indexOf(',') + 1), cb);
		}

		@Override
		public void send(String str) {
			sent.add(str);
		}
	}

	String funcOf(String frame) {
		DataParser parser = new DataParser();
		parser.parse(frame.getBytes());
		return parser.getLogicID();
	}

	@Before
	public void forgetStoreScreens() {
		// the app runs once a process; other tests of this JVM leave the store's static adapters
		AppTabActivity.appsAdp = null;
		AppTabActivity.downLstAdp = null;
		AppTabActivity.installAdp = null;
		AppTabActivity.updateAdp = null;
		AppTabActivity.carAppClearAdp = null;
	}

	Hub bindHub() {
		Application app = RuntimeEnvironment.getApplication();
		// granted at install, as on a phone
		shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH, android.Manifest.permission.BLUETOOTH_ADMIN,
				android.Manifest.permission.BLUETOOTH_CONNECT);
		Hub hub = new Hub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		return hub;
	}

	@Test
	public void usbEntryCopiesTheCityDatabaseTakesTheCarTypeAndOpensTheLinkPage() throws Exception {
		Hub hub = bindHub();
		USBAccessoryActivity entry = Robolectric.setupActivity(USBAccessoryActivity.class);
		ShadowLooper.idleMainLooper();
		assertTrue(new File(Environment.getExternalStorageDirectory(), "WeatherDB/weather_all_city.db").length() > 0);
		SSPProtocol p = SSPProtocol.getInstance();
		hub.callbacks.get("SSPMAIN").notifyRequest(DataParser.createData(1, "SSPMAIN", "LINK_SUCCESS",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "J6_wince"))));
		for (Poll poll = new Poll(); poll.more() && !"J6_wince".equals(AppUtil.CARTYPE); ) { // on the module's thread
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals("J6_wince", AppUtil.CARTYPE);
		// the link page the home opens for the USB entry
		UsbSuccessActivity link = Robolectric.setupActivity(UsbSuccessActivity.class);
		assertEquals("\u4e92\u8054\u4e2d", ((android.widget.TextView) link.findViewById(
				com.neusoft.ssp.faw.cv.assistant.R.id.faw_txt)).getText().toString());
		// the entry binds the app's own SMS service by its action
		Intent sms = new Intent("com.neusoft.ssp.msg.service.faw_j6").setPackage(entry.getPackageName());
		assertEquals(com.neusoft.ssp.message.MessageService.class.getName(),
				entry.getPackageManager().resolveService(sms, 0).serviceInfo.name);
		Intent bound;
		do {
			bound = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		} while (bound != null && !sms.getAction().equals(bound.getAction()));
		assertNotNull(bound);
	}

	/** The car's request, answered when the hub gets a frame of its func id and flow id. */
	String ask(Hub hub, int flow, String func, String... data) throws Exception {
		hub.callbacks.get("CHERY_ASSISTANT").notifyRequest(DataParser.createData(flow, "CHERY_ASSISTANT", func, data));
		for (Poll p = new Poll(); p.more(); ) {
			ShadowLooper.idleMainLooper();
			synchronized (hub.sent) {
				for (String frame : hub.sent) {
					DataParser parser = new DataParser();
					parser.parse(frame.getBytes());
					if (func.equals(parser.getLogicID()) && parser.getFlowID() == flow) {
						return parser.getData()[0];
					}
				}
			}
			Thread.sleep(30);
		}
		throw new AssertionError(func + " not answered: " + hub.sent);
	}

	@Test
	public void carGetsTheAppListTheIconsAndTheOpenedApp() throws Exception {
		Hub hub = bindHub();
		Robolectric.buildService(AssisCheryService.class).create();
		ShadowLooper.idleMainLooper();
		SSPProtocol p = SSPProtocol.getInstance();
		assertNotNull(p.sspDataGetBaseType_x64(ask(hub, 3, "ASSISTANT-01"), "(iiv)"));

		com.neusoft.ssp.protocol.Handle_x64 ids = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(ids, p.sspDataNewBaseType_x64("s", "com.example.radio"));
		Object[] icons = p.sspDataGetBaseType_x64(ask(hub, 4, "ASSISTANT-05",
				p.getStr_x64(p.sspDataNewBaseType_x64("(iv)", 1, ids))), "(iiv)");
		// no icon held for it: its entry comes back empty
		assertEquals(1, icons[1]);

		// the opened app comes to the front
		ActivityManager.RunningAppProcessInfo radio = new ActivityManager.RunningAppProcessInfo("com.example.radio", 2, null);
		radio.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState").setInt(radio, 2);
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
				.setProcesses(java.util.Collections.singletonList(radio));
		assertEquals(0, p.sspDataGetBaseType_x64(ask(hub, 5, "ASSISTANT-08", p.getStr_x64(p.sspDataNewBaseType_x64("s",
				"com.example.radio"))), "i")[0]);
	}

	@Test
	public void carAskingAWinceHeadUnitsFileIsToldItIsNotThere() throws Exception {
		Hub hub = bindHub();
		Robolectric.buildService(AssisCheryService.class).create();
		ShadowLooper.idleMainLooper();
		AppUtil.CARTYPE = "J6_wince";
		SSPProtocol p = SSPProtocol.getInstance();
		Object[] file = p.sspDataGetBaseType_x64(ask(hub, 6, "ASSISTANT-04",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", com.zenlara.subapputil.SubAppUtil.KAOLA_PACKAGENAME))), "(isiiss)");
		assertEquals(1, file[0]);
	}

	@Test
	public void callsAndRemovedAppsReachTheCarOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Hub hub = bindHub();
		Robolectric.buildService(AssisCheryService.class).create();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",CHERY_ASSISTANT", hub.registered);

		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL));
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
		ShadowLooper.idleMainLooper();
		assertEquals(2, hub.sent.size());
		assertEquals("CALL_STATE", funcOf(hub.sent.get(0)));
		assertEquals("ASSISTANT-06", funcOf(hub.sent.get(1)));
	}
}
