package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;
import standin.link.ScreenCaptureDevice;

/**
 * Screen mirroring over USB from the app's start: after the capture is granted and the head unit
 * has asked for H.264, its play (control 12) brings H.264 frames (dataType 1, SPS/PPS first), a key-frame request (17)
 * SPS/PPS again, and stop (12, 0) ends them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenCaptureDevice.Projections.class, ScreenCaptureDevice.Projection.class,
		ScreenCaptureDevice.Encoder.class})
public class MirrorUsbTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private volatile boolean linked = true;

	@After
	public void tearDown() {
		linked = false;
		LinkStart.stop(headUnit);
	}

	@Test
	public void framesFollowPlayKeyFrameAndStop() throws Exception {
		final HeadUnitStandIn.Usb usb = LinkStart.usb(headUnit);
		// the head unit keeps the link alive
		Thread beat = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (linked) {
						usb.sendControl(10, 1);
						Thread.sleep(1000);
					}
				} catch (IOException | InterruptedException e) {
					// link closed
				}
			}
		});
		beat.setDaemon(true);
		beat.start();
		MirrorTest.grantCapture();

		usb.sendScreen(16, 800, 480, 3); // H.264 at 800 x 480
		usb.sendControl(12, 1);
		assertEquals(7, MirrorTest.nextNal(usb.received));
		assertEquals(5, MirrorTest.nextNal(usb.received));

		usb.sendControl(17, 1);
		int nal;
		for (Poll w = new Poll(); (nal = MirrorTest.nextNal(usb.received)) == 1 && w.more(); ) {
		}
		assertEquals(7, nal);

		usb.sendControl(12, 0);
		MirrorTest.idle();
		usb.received.clear();
		for (int i = 0; i < 10; i++) {
			HeadUnitStandIn.Packet p = usb.received.poll(50, TimeUnit.MILLISECONDS);
			assertNull(p != null && p.dataType() == 1 ? p : null);
		}
	}
}
