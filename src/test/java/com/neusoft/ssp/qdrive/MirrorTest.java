package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.neusoft.hclink.aoa.Utilities;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.MApplication;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.connection.ConnectActivity;
import com.neusoft.ssp.protocol.SSPProtocol;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;
import standin.link.ScreenCaptureDevice;

/**
 * Screen mirroring over Wi-Fi from the app's start: the user grants the capture, the head unit
 * sends its arguments and play, H.264 frames (SPS/PPS first) reach it on the mirror connection;
 * a key-frame request sends SPS/PPS again, pause stops the frames.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ScreenCaptureDevice.Projections.class, ScreenCaptureDevice.Projection.class,
		ScreenCaptureDevice.Encoder.class})
public class MirrorTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();

	@After
	public void tearDown() {
		LinkStart.stop(headUnit);
	}

	/** The NAL type of the next frame's payload (after its 512-byte header), or -1. */
	static int nextNal(java.util.concurrent.BlockingQueue<HeadUnitStandIn.Packet> frames) throws InterruptedException {
		for (Poll w = new Poll(); w.more(); ) {
			ShadowLooper.idleMainLooper();
			HeadUnitStandIn.Packet p = frames.poll(50, TimeUnit.MILLISECONDS);
			if (p != null && p.dataType() == 1) {
				assertEquals(p.body.length + 512, Utilities.byteArrayToInt(p.header, 8));
				return p.body[4] & 0x1f;
			}
		}
		return -1;
	}

	/** The main screen opens the mirror screen when the head unit asks for mirroring; the user grants the capture. */
	static void grantCapture() throws InterruptedException {
		shadowOf(MApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		ActivityController<ConnectActivity> c = Robolectric.buildActivity(ConnectActivity.class,
				new Intent("ACTION_SURPPORT_START_USBA")).setup();
		for (Poll w = new Poll(); w.more() && QD_H264MirrorActivity.qda == null; ) {
			Thread.sleep(20);
		}
		c.pause().resume();
		Intent ask = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		shadowOf(c.get()).receiveResult(ask, Activity.RESULT_OK, new Intent());
	}

	/** Idles the main looper a while, the stale stop broadcast aside (see below). */
	static void idle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			try {
				ShadowLooper.idleMainLooper();
			} catch (NullPointerException e) {
				// Robolectric still hands the mirror's stop broadcast to the cast manager that
				// unregistered itself on pause (Android drops it)
			}
			Thread.sleep(50);
		}
	}

	@Test
	public void framesFollowPlayKeyFrameAndPause() throws Exception {
		HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
		grantCapture();

		SSPProtocol p = SSPProtocol.getInstance();
		wifi.send(DataParser.createData(1, "H264_A", "SCREEN_CAP_ARGS", p.getStr_x64(p.sspDataNewBaseType_x64(
				"(iiiiiii)", 800, 480, 5, 24, 3, 4, 1152000))));
		wifi.send(DataParser.createData(2, "H264_A", "MIRROR_PLAY"));
		assertEquals(7, nextNal(wifi.frames)); // SPS, then PPS in the same packet
		assertEquals(5, nextNal(wifi.frames)); // the key frame
		assertEquals(1, nextNal(wifi.frames));

		wifi.send(DataParser.createData(3, "H264_A", "KEY_FRAME_REQ"));
		int nal;
		for (Poll w = new Poll(); (nal = nextNal(wifi.frames)) == 1 && w.more(); ) {
		}
		assertEquals(7, nal);

		wifi.send(DataParser.createData(4, "H264_A", "MIRROR_PAUSE"));
		idle();
		wifi.frames.clear();
		assertNull(wifi.frames.poll(500, TimeUnit.MILLISECONDS));
	}
}
