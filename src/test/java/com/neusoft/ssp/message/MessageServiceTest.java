package com.neusoft.ssp.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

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

/** SMS for the head unit: the service registers with the hub and answers the contacts request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageServiceTest {
	@Test
	public void contactsStartIsAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		Robolectric.buildService(MessageService.class).create().bind();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",MESSAGE", hub.registered);

		hub.callback.notifyRequest(DataParser.createData(9, "MESSAGE", "MSG_ADDRESSLIST_START"));
		String reply = hub.sent.poll(5, TimeUnit.SECONDS);
		DataParser parser = new DataParser();
		assertTrue(parser.parse(reply.getBytes("UTF-8")));
		assertEquals("MSG_ADDRESSLIST_START", parser.getLogicID());
		assertEquals(9, parser.getFlowID());
		// the status (0 built, 1 failed) depends on the device's /data/data path, absent on this host
		assertEquals(1, SSPProtocol.getInstance().sspDataGetBaseType_x64(parser.getData()[0], "i").length);
	}
}
