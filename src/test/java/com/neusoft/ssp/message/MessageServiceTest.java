package com.neusoft.ssp.message;

import static org.junit.Assert.assertEquals;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.link.HeadUnitStandIn;

/** SMS for the head unit: the service, bound at the app's start, builds the contacts database when asked. */
@RunWith(RobolectricTestRunner.class)
public class MessageServiceTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	@Test
	public void contactsStartIsAnswered() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);

		wifi.send(DataParser.createData(9, "MESSAGE", "MSG_ADDRESSLIST_START"));
		DataParser reply = LinkStart.await(wifi, "MESSAGE", "MSG_ADDRESSLIST_START");
		assertEquals(9, reply.getFlowID());
		// 0: the contacts database was built
		assertEquals(0, SSPProtocol.getInstance().sspDataGetBaseType_x64(reply.getData()[0], "i")[0]);
	}
}
