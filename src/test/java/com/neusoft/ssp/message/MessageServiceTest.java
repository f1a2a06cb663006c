package com.neusoft.ssp.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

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

/** SMS for the head unit: the service, bound at the app's start, builds the contacts database when asked and sends a message. */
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

	/** The head unit sends a message to a number the phone keeps as a contact: the phone sends it and answers with the contact's name. */
	@Test
	public void messageIsSentAndItsContactNamed() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		PhoneProviders.addContact(RuntimeEnvironment.getApplication(), "Zhang San", "138 0000 0001");
		SSPProtocol p = SSPProtocol.getInstance();
		Handle_x64 numbers = p.sspDataNewArrayType_x64();
		p.dataAddArrayType_x64(numbers, p.sspDataNewBaseType_x64("s", "13800000001"));

		wifi.send(DataParser.createData(11, "MESSAGE", "MSG_SEND", p.getStr_x64(p.sspDataNewBaseType_x64("(vs)", numbers, "On my way"))));
		DataParser reply = LinkStart.await(wifi, "MESSAGE", "MSG_SEND");
		Object[] v = p.sspDataGetBaseType_x64(reply.getData()[0], "(iv)");
		assertEquals(1, v[0]);
		Object[] sent = p.sspDataIterLoop_x64(new Handle_x64((String) v[1]), 0, "(sssii)");
		assertEquals("13800000001", sent[0]);
		assertEquals("Zhang San", sent[2]);
		assertEquals(1, sent[4]); // handed to the phone's SMS
		assertEquals("On my way", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		// the head unit's next frame is still read
		wifi.send(DataParser.createData(12, "MESSAGE", "MSG_ADDRESSLIST_START"));
		assertEquals(12, LinkStart.await(wifi, "MESSAGE", "MSG_ADDRESSLIST_START").getFlowID());
	}
}
