package com.neusoft.ssp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/** The calendar service answers the head unit's time request with the phone's date and time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarServiceTest {

	@Test
	public void phoneTimeIsAnswered() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BlockingHub hub = new BlockingHub();
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(Constants.serviceName).setPackage(app.getPackageName()),
				new ComponentName(app.getPackageName(), "Hub"), hub);
		Robolectric.buildService(CalendarService.class).create().bind();
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",Calendar", hub.registered);

		hub.callback.notifyRequest(DataParser.createData(3, "Calendar", "CalendarPhoneTime"));
		ShadowLooper.idleMainLooper();
		DataParser reply = new DataParser();
		assertTrue(reply.parse(hub.sent.poll(5, TimeUnit.SECONDS).getBytes("UTF-8")));
		assertEquals(3, reply.getFlowID());
		Object[] time = SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "(iiiiii)");
		assertEquals(Calendar.getInstance().get(Calendar.YEAR), time[0]);
		assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, time[1]);
	}
}
