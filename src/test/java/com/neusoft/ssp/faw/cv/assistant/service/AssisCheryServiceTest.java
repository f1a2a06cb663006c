package com.neusoft.ssp.faw.cv.assistant.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.aidl.ITaskCallback;
import com.neusoft.ssp.aidl.MyAIDL;
import com.neusoft.ssp.assis2.common.Constants;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AssisCheryServiceTest {

	/** The link hub: what the faw service registered and sent to the car. */
	static class Hub extends MyAIDL.Stub {
		String registered;
		final List<String> sent = new ArrayList<String>();

		public void register(String tag, ITaskCallback cb) {
			registered = tag;
		}

		public void send(String str) {
			sent.add(str);
		}
	}

	String funcOf(String frame) {
		DataParser parser = new DataParser();
		parser.parse(frame.getBytes());
		return parser.getLogicID();
	}

	@Test
	public void callsAndRemovedAppsReachTheCarOnce() {
		Application app = RuntimeEnvironment.getApplication();
		Hub hub = new Hub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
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
