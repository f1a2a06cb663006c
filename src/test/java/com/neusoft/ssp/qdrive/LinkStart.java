package com.neusoft.ssp.qdrive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.assistant.Poll;
import com.neusoft.ssp.assistant.connection.QdriveConnService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import standin.link.HeadUnitStandIn;
import standin.phone.PhoneProviders;

/**
 * The app's start for the link tests: the link service starts as the app starts it, the system
 * binds the services it asks for (Robolectric's real bound services), the phone has its own SMS,
 * contacts and calendar providers, and the head-unit stand-in finds the phone over Wi-Fi and connects.
 */
public final class LinkStart {
	private LinkStart() {
	}

	private static Application start() {
		Application app = RuntimeEnvironment.getApplication();
		System.setProperty("robolectric.bindRealServices", "true");
		PhoneProviders.register();
		shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS, Manifest.permission.READ_CONTACTS);
		Robolectric.buildService(QdriveConnService.class).create().startCommand(0, 1);
		ShadowLooper.idleMainLooper();
		return app;
	}

	/** The car's accessory is attached and the link manager starts the USB link to the stand-in. */
	public static HeadUnitStandIn.Usb usb(HeadUnitStandIn headUnit) throws Exception {
		Application app = start();
		UsbAccessory accessory = new UsbAccessory("Car", "HU", "head unit", "1", "", "1");
		UsbManager usbManager = (UsbManager) app.getSystemService(Context.USB_SERVICE);
		shadowOf(usbManager).setAttachedUsbAccessory(accessory);
		shadowOf(usbManager).grantPermission(accessory);
		HeadUnitStandIn.Usb usb = headUnit.usb();
		QD_LinkManager.qdlm.startLink();
		ShadowLooper.idleMainLooper();
		usb.plugIn();
		return usb;
	}

	public static HeadUnitStandIn.Wifi wifi(HeadUnitStandIn headUnit) throws Exception {
		start();
		HeadUnitStandIn.Wifi wifi = headUnit.wifi();
		assertTrue(wifi.discover(5000));
		wifi.connect(wifi.controlPort, wifi.mirrorPort, 3000);
		return wifi;
	}

	/** The phone's next frame for appId and funcId, the main looper running meanwhile; or null. */
	public static DataParser await(HeadUnitStandIn.Wifi wifi, String appId, String funcId) throws InterruptedException {
		for (Poll w = new Poll(); w.more(); ) {
			ShadowLooper.idleMainLooper();
			DataParser p = wifi.await(appId, funcId, 50);
			if (p != null) {
				return p;
			}
		}
		return null;
	}

	/** Stops the link and the stand-in. */
	public static void stop(HeadUnitStandIn headUnit) {
		if (QD_LinkManager.qdlm != null) {
			QD_LinkManager.qdlm.stopLink();
		}
		headUnit.close();
		System.clearProperty("robolectric.bindRealServices");
	}
}
