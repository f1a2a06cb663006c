package com.neusoft.hclink.aoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/** Remote input: the monitor asks the helper to start, and the H.264 input learns the screen size. */
@RunWith(RobolectricTestRunner.class)
public class InputHelperTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private final Monitor monitor = new Monitor();
	private final InputControl input = new InputControl();

	@After
	public void tearDown() {
		monitor.disConnectMonitor();
		input.stop();
		headUnit.close();
	}

	@Test
	public void helperStartsInputAndReportsScreenSize() throws Exception {
		HeadUnitStandIn.Helper helper = headUnit.helper();
		Application app = RuntimeEnvironment.getApplication();
		Scmanager scmanager = new Scmanager(app, new AccessoryManager());
		scmanager.myinputControl = input;
		HCLinkApplication.getInstance(app).setPlayStatus(1);
		InputControl.wi = 0;
		InputControl.hi = 0;

		monitor.SetScmanager(scmanager);
		monitor.start(MirrorType.H264);
		assertEquals("STSV", helper.commands.poll(5, TimeUnit.SECONDS));

		// STOK from the helper starts the mirror session, whose input sends InputStart
		byte[] inputStart = helper.events.poll(5, TimeUnit.SECONDS);
		assertTrue(inputStart != null && new String(inputStart, 0, 4).equals("!BIN"));
		for (Poll p = new Poll(); p.more() && InputControl.hi == 0; ) {
			Thread.sleep(20);
		}
		assertEquals(1080, InputControl.wi);
		assertEquals(1920, InputControl.hi);
		assertEquals(1, Scmanager.linkStatus);
	}
}
