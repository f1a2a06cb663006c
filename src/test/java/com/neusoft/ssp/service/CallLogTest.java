package com.neusoft.ssp.service;

import static org.junit.Assert.assertArrayEquals;

import android.app.Application;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.link.HeadUnitStandIn;
import standin.phone.PhoneProviders;

/**
 * The call logs for the head unit, from the app's start with the phone's call log filled before:
 * the whole log and each kind (answered, outgoing, missed) hold their calls, a contact's by its name. (A class
 * of its own: the call service keeps its log state in statics, which an earlier link would leave.)
 */
@RunWith(RobolectricTestRunner.class)
public class CallLogTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	/** The calls (name/number) of a call-log reply's array. */
	static String calls(String array) {
		StringBuilder calls = new StringBuilder();
		Object[] e;
		for (int i = 0; (e = SSPProtocol.getInstance().sspDataIterLoop_x64(new Handle_x64(array), i, "(sssis)")) != null; i++) {
			calls.append(i > 0 ? " " : "").append(e[0]).append('/').append(e[1]);
		}
		return calls.toString();
	}

	@Test
	public void callLogsAreSent() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PhoneProviders.register();
		PhoneProviders.addContact(app, "Li Lei", "13900000001");
		PhoneProviders.addCall(app, "13900000001", 1, 1700000000000L);
		PhoneProviders.addCall(app, "13900000003", 2, 1700000060000L);
		PhoneProviders.addCall(app, "13900000001", 3, 1700000120000L);
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		SSPProtocol p = SSPProtocol.getInstance();

		wifi.send(DataParser.createData(7, "PHONE", "calllog"));
		Object[] all = p.sspDataGetBaseType_x64(LinkStart.await(wifi, "PHONE", "calllog").getData()[0], "(iiviviviv)");
		assertArrayEquals(new Object[] {0, 3, "Li Lei/13900000001 13900000003/13900000003 Li Lei/13900000001"},
				new Object[] {all[0], all[1], calls((String) all[2])});
		String[] kinds = {"yjcalllog", "hccalllog", "wjcalllog"};
		String[] expected = {"Li Lei/13900000001", "13900000003/13900000003", "Li Lei/13900000001"};
		for (int k = 0; k < kinds.length; k++) {
			wifi.send(DataParser.createData(8 + k, "PHONE", kinds[k]));
			Object[] v = p.sspDataGetBaseType_x64(LinkStart.await(wifi, "PHONE", kinds[k]).getData()[0], "(iiv)");
			assertArrayEquals(new Object[] {0, 1, expected[k]}, new Object[] {v[0], v[1], calls((String) v[2])});
		}
	}
}
