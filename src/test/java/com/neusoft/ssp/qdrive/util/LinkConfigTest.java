package com.neusoft.ssp.qdrive.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import com.dalsabex.datacollect.data.DataCollectService;
import com.google.gson.JsonObject;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assis2.core.AssisService;
import com.neusoft.ssp.assistant.connection.QdriveConnService;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.QD_LinkManager;
import com.neusoft.ssp.qdrive.service.QD_H264Service;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import standin.datacollect.DataCollectServer;
import standin.link.HeadUnitStandIn;

/**
 * The link config DB and telemetry from the app's start: the head unit's ids are looked up in the
 * bundled DB (copied into the app's files), and the link start reaches the data-collection server.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkConfigTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private DataCollectServer collect;

	@After
	public void tearDown() {
		if (QD_LinkManager.qdlm != null) {
			QD_LinkManager.qdlm.stopLink();
		}
		headUnit.close();
		collect.stop();
	}

	private static void bind(Application app, String action, Class<?> service, IBinder binder) {
		Intent intent = action == null ? new Intent(app, service) : new Intent(action).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app.getPackageName(), service.getName()), binder);
	}

	@Test
	public void headUnitIdsAreLookedUpAndTheLinkIsReported() throws Exception {
		collect = new DataCollectServer().start(50010);
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(new File(app.getFilesDir(), "linkmanager.db3").length() > 0);
		IBinder hub = Robolectric.buildService(AssisService.class).create().get().onBind(null);
		bind(app, app.getPackageName() + ".service", AssisService.class, hub);
		bind(app, Constants.serviceName, AssisService.class, hub);
		bind(app, null, QD_H264Service.class, Robolectric.buildService(QD_H264Service.class).create().get().onBind(null));
		bind(app, null, DataCollectService.class, Robolectric.buildService(DataCollectService.class).create().get().onBind(null));
		AssisApi.getInstance(app, app.getPackageName()).disconnectDevice();
		shadowOf(app).grantPermissions(android.Manifest.permission.BLUETOOTH,
				android.Manifest.permission.BLUETOOTH_CONNECT, android.Manifest.permission.READ_PHONE_STATE);
		Robolectric.buildService(QdriveConnService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();

		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(sssss)", "1810.2401", "1", "2", "1", "{\"huid\":\"HU-7\"}"))));
		assertNotNull(wifi.await("QDRIVE_ASSISTANT", "phoneinitok", 5000));
		// the ids name the DB's second row
		assertEquals("NEU", QD_LinkManager.VEHICLEFACTORYNAME);
		assertEquals("QD02", QD_LinkManager.VEHICLETYPE);

		JsonObject linkOn = null;
		for (Poll w = new Poll(); w.more() && linkOn == null; ) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
			synchronized (collect.received) {
				for (JsonObject o : collect.received) {
					if (o.get("code").getAsInt() == 4) {
						linkOn = o;
					}
				}
			}
		}
		assertNotNull(linkOn);
		assertEquals("2", linkOn.get("models").getAsString());
		assertEquals("1810.2401", linkOn.get("version").getAsString());
	}
}
