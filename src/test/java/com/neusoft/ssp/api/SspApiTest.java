package com.neusoft.ssp.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A module API binds the SSP hub, gets the head unit's requests for its app id and replies. */
@RunWith(RobolectricTestRunner.class)
public class SspApiTest {
	@Test
	public void requestReachesListenerAndReplyKeepsFlow() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		BlockingHub hub = new BlockingHub();
		Intent intent = new Intent(Constants.serviceName).setPackage(app.getPackageName());
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(app.getPackageName(), "Hub"), hub);
		final List<Object> requests = new CopyOnWriteArrayList<Object>();
		SSP_ASSISTANT_CHERY_API api = SSP_ASSISTANT_CHERY_API.getInstance();
		api.setContext(app);
		api.setListener((ASSISTANT_CHERY_RequestListener) java.lang.reflect.Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class[] {ASSISTANT_CHERY_RequestListener.class},
				(proxy, method, args) -> requests.add(args[0])));
		assertTrue(api.startWork());
		ShadowLooper.idleMainLooper();
		assertEquals(app.getPackageName() + ",CHERY_ASSISTANT", hub.registered);

		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 ids = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(ids, p.sspDataNewBaseType_x64("s", "a1"));
		p.dataAddArrayType_x64(ids, p.sspDataNewBaseType_x64("s", "a2"));
		hub.callback.notifyRequest(DataParser.createData(42, "CHERY_ASSISTANT", "ASSISTANT-05",
				p.getStr_x64(p.sspDataNewBaseType_x64("(iv)", 2, ids))));
		// the module takes the request on its own thread, off the link's
		for (Poll w = new Poll(); w.more() && requests.isEmpty(); ) {
			Thread.sleep(20);
		}
		@SuppressWarnings("unchecked")
		Hashtable<String, Object> token = (Hashtable<String, Object>) requests.get(0);
		assertEquals(2, token.get("size"));
		assertEquals(java.util.Arrays.asList("a1", "a2"), token.get("appIdList"));

		hub.callback.notifyRequest(DataParser.createData(43, "CHERY_ASSISTANT", "ASSISTANT-08",
				p.getStr_x64(p.sspDataNewBaseType_x64("s", "a1"))));
		for (Poll w = new Poll(); w.more() && requests.size() < 2; ) {
			Thread.sleep(20);
		}
		api.replyAppOpenStateToCar(requests.get(1), 0);
		api.replyAppOpenStateToCar(requests.get(1), -1);
		assertEquals(1, hub.sent.size());
		DataParser reply = new DataParser();
		assertTrue(reply.parse(hub.sent.poll().getBytes()));
		assertEquals(43, reply.getFlowID());
		assertEquals("ASSISTANT-08", reply.getLogicID());
		assertArrayEquals(new Object[] {0}, p.sspDataGetBaseType_x64(reply.getData()[0], "i"));
		api.stopWork();
	}
}
