package com.neusoft.hclink.aoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/** The USB accessory link, end to end against the head-unit stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UsbLinkTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private ScmanagerServer server;

	@After
	public void tearDown() {
		if (server != null) {
			try {
				server.stopSelf();
			} catch (RuntimeException e) {
				// Robolectric's accessory descriptor cannot be closed without --add-opens java.io
			}
		}
		headUnit.close();
		Config.timeDelay_1000 = 1000;
	}

	private void attachAccessory(Context app) {
		UsbAccessory accessory = new UsbAccessory("Car", "HU", "head unit", "1", "", "1");
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
	}

	@Test
	public void linksExchangesAndDropsAfterSilence() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		attachAccessory(app);
		Config.timeDelay_1000 = 100;

		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		server = ScmanagerServer.getInstance(app);
		server.onCreate();
		server.setUpdateCallBack(new ScmanagerServer.UpdateCallBackListener() {
			@Override
			public void onCarVersionAndType(String carVersion, String type, int isSleep, int isOldSSPVER) {
				events.add("version " + carVersion + " " + type);
			}

			@Override
			public void onStartSendPacakage() {
			}

			@Override
			public void onSendCarUpgradeResponse() {
			}
		});
		server.setLinkLisenter(new HCLinkInit.USBConnectLisenter() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onExitOk() {
			}

			@Override
			public void onDisconnected() {
				events.add("disconnected");
			}

			@Override
			public void onfail() {
			}
		});
		server.setRevAppMsgListener(new AoaDataListener() {
			@Override
			public void reciveData(byte[] buffer, int length) {
				events.add("text " + new String(buffer, 0, length));
			}
		});
		HeadUnitStandIn.Usb usb = headUnit.usb();
		server.connect(new ScmanagerServer.ConnectLisenter() {
			@Override
			public void onfail(String errormessage) {
				events.add("fail");
			}

			@Override
			public void onSuccess() {
				events.add("connected");
			}
		});
		assertEquals("connected", events.poll(2, TimeUnit.SECONDS));
		usb.plugIn();

		server.appShowSendVersion();
		HeadUnitStandIn.Packet version = usb.await(0, 3, 2000);
		assertNotNull(version);
		assertEquals(2, version.action());

		usb.sendControl(10, 1);
		HeadUnitStandIn.Packet heartBeat = usb.await(0, 10, 2000);
		assertNotNull(heartBeat);
		assertEquals(1, heartBeat.intAt(192));

		usb.sendVersion("1810.2401/3", "CAQC:CS75", 0, 0);
		assertEquals("version 1810.2401/3 CAQC:CS75", events.poll(2, TimeUnit.SECONDS));

		String hello = DataParser.createData(1, "QDRIVE_ASSISTANT", "HUINFO");
		usb.sendText(hello);
		assertEquals("text " + hello, events.poll(2, TimeUnit.SECONDS));

		String reply = DataParser.createData(1, "QDRIVE_ASSISTANT", "phoneinitok");
		assertEquals(reply.length(), server.sendAppMsg(reply.getBytes(), reply.length()));
		HeadUnitStandIn.Packet text = usb.await(3, -1, 2000);
		assertNotNull(text);
		assertEquals(reply, text.text());

		// the head unit goes silent: the link drops after ten ticks without a packet
		assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
	}

	/** A phone without Bluetooth links all the same. */
	@Test
	public void linksOnAPhoneWithoutBluetooth() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		attachAccessory(app);
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
		server = ScmanagerServer.getInstance(app);
		server.onCreate();
		server.connect(new ScmanagerServer.ConnectLisenter() {
			@Override
			public void onfail(String errormessage) {
				events.add("fail");
			}

			@Override
			public void onSuccess() {
				events.add("connected");
			}
		});
		assertEquals("connected", events.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void sendRulesAndPiracyStopMirroring() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		attachAccessory(app);
		final BlockingQueue<String> mirror = new LinkedBlockingQueue<String>();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				mirror.add(intent.getStringExtra("status"));
			}
		}, new IntentFilter("ACTION_MIRROR_H264"));
		server = ScmanagerServer.getInstance(app);
		server.onCreate();
		byte[] text = DataParser.createData(0, "HEARTBEAT", "heartbeat").getBytes();
		assertEquals(-1, server.sendAppMsg(text, text.length));
		HeadUnitStandIn.Usb usb = headUnit.usb();
		server.connect(new ScmanagerServer.ConnectLisenter() {
			@Override
			public void onfail(String errormessage) {
			}

			@Override
			public void onSuccess() {
			}
		});
		usb.plugIn();
		assertEquals(-2, server.sendAppMsg(new byte[512 * 1024], 512 * 1024));
		// the head unit reports it is busy (dataType 3, action 2, status 1), then ready again
		usb.sendStatus(1);
		int sent;
		for (Poll p = new Poll(); (sent = server.sendAppMsg(text, text.length)) != -3 && p.more(); ) {
			Thread.sleep(20);
		}
		assertEquals(-3, sent);
		usb.sendStatus(0);
		for (Poll p = new Poll(); (sent = server.sendAppMsg(text, text.length)) == -3 && p.more(); ) {
			Thread.sleep(20);
		}
		assertEquals(text.length, sent);

		// a pirated copy (the head unit's reply_piracy) plays no mirror
		HCLink.serverControl = true;
		try {
			usb.sendControl(12, 1);
			usb.sendControl(10, 1);
			assertNotNull(usb.await(0, 10, 2000));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(null, mirror.poll());
		} finally {
			HCLink.serverControl = false;
		}
		usb.sendControl(12, 1);
		usb.sendControl(10, 1);
		assertNotNull(usb.await(0, 10, 2000));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("start", mirror.poll(1, TimeUnit.SECONDS));
	}
}
