package com.neusoft.ssp.assis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.IBinder;

import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.parse.DataParser;
import com.neusoft.ssp.api.H264_A_RequestListener;
import com.neusoft.ssp.api.SSP_ASSISTANT_QDRIVE_API;
import com.neusoft.ssp.api.SSP_H264_A_API;
import com.neusoft.ssp.assis2.common.Constants;
import com.neusoft.ssp.assis2.core.AssisService;
import com.neusoft.ssp.assis2.core.LinkListener;
import com.neusoft.ssp.assis2.core.UsbLinkListener;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.ssp.qdrive.LinkStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.link.HeadUnitStandIn;

/**
 * The SSP hub over both links, end to end against the head-unit stand-in: a module's request
 * comes in by app id and its reply goes out, over Wi-Fi (after the UDP discovery) and over USB.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkHubTest {
	private final HeadUnitStandIn headUnit = new HeadUnitStandIn();
	private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
	private Application app;
	private SSP_H264_A_API module;
	private AssisApi api;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// a link another test left up is dropped first
		AssisApi.getInstance(app, app.getPackageName()).disconnectDevice();
		// the system binds the hub service the link and the modules ask for
		IBinder hub = Robolectric.buildService(AssisService.class).create().get().onBind(null);
		for (String action : new String[] {Constants.serviceName, app.getPackageName() + ".service"}) {
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
					new Intent(action).setPackage(app.getPackageName()),
					new ComponentName(app.getPackageName(), AssisService.class.getName()), hub);
		}
		SSP_ASSISTANT_QDRIVE_API.getInstance();
		module = SSP_H264_A_API.getInstance();
		module.setContext(app);
		module.setListener((H264_A_RequestListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {H264_A_RequestListener.class}, (p, m, a) -> events.add(m.getName())));
		module.startWork();
		api = AssisApi.getInstance(app, app.getPackageName());
		ShadowLooper.idleMainLooper();
	}

	@After
	public void tearDown() {
		module.stopWork();
		api.disconnectDevice();
		try {
			api.usbDisconnect();
		} catch (RuntimeException e) {
			// Robolectric's accessory descriptor cannot be closed without --add-opens java.io
			AssisApi.usbConnectFlag = false;
		}
		headUnit.close();
	}

	@Test
	public void wifiDiscoveryThenRequestAndReply() throws Exception {
		api.connectDevice(new LinkListener() {
			@Override
			public void refreshList(List<HashMap<String, Object>> list) {
			}

			@Override
			public void connectSuccess() {
				events.add("connected");
			}

			@Override
			public void connectFailed() {
				events.add("failed");
			}

			@Override
			public void disConnect() {
				events.add("disconnected");
			}
		});
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		assertEquals("connected", events.poll(5, TimeUnit.SECONDS));

		wifi.send(DataParser.createData(7, "H264_A", "H264_SUPPORT_REQ"));
		assertEquals("notifyH264_SUPPORT_REQ", events.poll(5, TimeUnit.SECONDS));
		module.replyH264_SUPPORT_RSP(1);
		assertNotNull(wifi.await("H264_A", "H264_SUPPORT_RSP", 5000));
		// after its first send the phone keeps the link alive
		assertNotNull(wifi.await("HEARTBEAT", "heartbeat", 5000));
		// the head unit closes the control connection: the phone's link listener hears of it
		wifi.disconnect();
		assertEquals("disconnected", events.poll(5, TimeUnit.SECONDS));
	}

	/**
	 * SSPMAIN from the link's start: the head unit asks whether the phone's Bluetooth audio (A2DP)
	 * is linked to it (CARBTADDRESS); its own address is confirmed once the audio link is up, another
	 * one is not. A request sent while the phone waits for the audio link is answered meanwhile.
	 */
	@Test
	public void carBluetoothAddressIsComparedWithThePhonesAudioLink() throws Exception {
		// the phone's Bluetooth audio is linking to the car
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothA2dp a2dp = Shadow.newInstanceOf(BluetoothA2dp.class);
		shadowOf(a2dp).addDevice(adapter.getRemoteDevice("AA:BB:CC:DD:EE:01"), BluetoothProfile.STATE_CONNECTED);
		shadowOf(adapter).setProfileProxy(BluetoothProfile.A2DP, a2dp);
		shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTING);
		try {
			HeadUnitStandIn.Wifi wifi = LinkStart.wifi(headUnit);
			SSPProtocol p = SSPProtocol.getInstance();
			wifi.send(DataParser.createData(2, "SSPMAIN", "CARBTADDRESS", p.getStr_x64(p.sspDataNewBaseType_x64("s", "aa:bb:cc:dd:ee:01"))));
			wifi.send(DataParser.createData(4, "QDRIVE_ASSISTANT", "phonedatetimereq"));
			assertNotNull(LinkStart.await(wifi, "QDRIVE_ASSISTANT", "phonedatetimersp"));
			shadowOf(adapter).setProfileConnectionState(BluetoothProfile.A2DP, BluetoothProfile.STATE_CONNECTED);
			assertNotNull(LinkStart.await(wifi, "SSPMAIN", "COMPARE_OK"));
			wifi.send(DataParser.createData(3, "SSPMAIN", "CARBTADDRESS", p.getStr_x64(p.sspDataNewBaseType_x64("s", "AA:BB:CC:DD:EE:02"))));
			assertNotNull(LinkStart.await(wifi, "SSPMAIN", "COMPARE_ERROR"));
		} finally {
			LinkStart.stop(headUnit);
		}
	}

	@Test
	public void usbRequestAndReply() throws Exception {
		UsbAccessory accessory = new UsbAccessory("Car", "HU", "head unit", "1", "", "1");
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
		HeadUnitStandIn.Usb usb = headUnit.usb();
		api.usbNewHclink();
		api.usbConnect(new UsbLinkListener() {
			@Override
			public void connectFailed() {
				events.add("failed");
			}

			@Override
			public void connectSuccess(ScmanagerServer server) {
				server.connect(new ScmanagerServer.ConnectLisenter() {
					@Override
					public void onfail(String errormessage) {
						events.add("failed");
					}

					@Override
					public void onSuccess() {
						events.add("connected");
					}
				});
			}

			@Override
			public void disConnect() {
			}

			@Override
			public void closeConnectPage() {
			}

			@Override
			public void exitOk() {
			}
		});
		assertEquals("connected", events.poll(5, TimeUnit.SECONDS));
		usb.plugIn();
		usb.sendText(DataParser.createData(4, "H264_A", "H264_SUPPORT_REQ"));
		assertEquals("notifyH264_SUPPORT_REQ", events.poll(5, TimeUnit.SECONDS));
		module.replyH264_SUPPORT_RSP(1);
		HeadUnitStandIn.Packet text = usb.await(3, -1, 5000);
		assertNotNull(text);
		DataParser reply = new DataParser();
		assertTrue(reply.parse(text.text().getBytes("UTF-8")));
		assertEquals("H264_SUPPORT_RSP", reply.getLogicID());
	}
}
