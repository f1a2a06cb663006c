package com.neusoft.hclink.aoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.neusoft.hclink.aoa.message.HidData;
import com.neusoft.ssp.qdrive.LinkStart;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/**
 * Remote input over USB from the app's start: with mirroring on, the head unit's capture start
 * brings up the input helper (STSV, STOK), and its touch events reach the helper as they were sent.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteInputTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	private static byte[] next(HeadUnitStandIn.Helper helper, int dataType, int polls) throws InterruptedException {
		for (int i = 0; i < polls; i++) {
			ShadowLooper.idleMainLooper();
			byte[] e = helper.events.poll(50, TimeUnit.MILLISECONDS);
			if (e != null && e.length >= 512 && Utilities.byteArrayToInt(e, 4) == dataType) {
				return e;
			}
		}
		return null;
	}

	@Test
	public void touchReachesTheInputHelper() throws Exception {
		HeadUnitStandIn.Helper helper = headUnit.helper();
		HeadUnitStandIn.Usb usb = LinkStart.usb(headUnit);
		usb.sendControl(10, 1);
		usb.sendControl(12, 1);
		usb.sendScreen(1, 800, 480, 0);
		assertEquals("STSV", helper.commands.poll(5, TimeUnit.SECONDS));

		// touches before the helper's input channel is up are dropped; the user touches again
		byte[] touch = null;
		for (Poll w = new Poll(); w.more() && touch == null; ) {
			usb.sendInput(1, 120, 340);
			touch = next(helper, 2, 5);
		}
		assertNotNull(touch);
		assertEquals(120, Utilities.byteArrayToInt(touch, 68));
		assertEquals(340, Utilities.byteArrayToInt(touch, 72));
	}

	@Test
	public void hidEventIsReadAfterTheMark() {
		HidData hid = new HidData();
		byte[] packet = new byte[512];
		System.arraycopy(hid.mark, 0, packet, 32, 32);
		System.arraycopy(new byte[] {0, 1, 0, 2, 0, 120, 1, 84}, 0, packet, 64, 8);
		hid.setValueByBuffer(packet);
		assertEquals(1, hid.event_number);
		assertEquals(2, hid.event_type);
		assertEquals(120, hid.x);
		assertEquals(340, hid.y);
	}
}
