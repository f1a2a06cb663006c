package com.zenlara.btdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.ssp.assistant.Poll;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.apps.BtHeadUnit;

@RunWith(RobolectricTestRunner.class)
public class CtrlCarAPITest {

	final List<String> events = new CopyOnWriteArrayList<String>();
	final ConnectListener listener = new ConnectListener() {
		public void onConnectFailure() { events.add("failure"); }
		public void onConnectSuccess() { events.add("connected"); }
		public void onDisConnect() { events.add("disconnect"); }
	};

	void waitFor(List<String> list, int size) throws InterruptedException {
		for (Poll p = new Poll(); p.more() && list.size() < size; ) {
			Thread.sleep(20);
		}
		assertTrue(list + " reaches " + size, list.size() >= size);
	}

	@Test
	public void remoteSendsCheckedFramesAndReadsTheHeadUnitsAnswers() throws Exception {
		CtrlCarAPI api = CtrlCarAPI.getInstance(RuntimeEnvironment.getApplication());
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		api.setRecvDataListener(new RecvDataListener() {
			@Override
			public void onRecvData(String data) {
				events.add(data);
			}
		});
		api.connecBtDevice(device, listener);
		waitFor(events, 1);
		assertEquals("connected", events.get(0));
		BtHeadUnit headUnit = new BtHeadUnit(shadowOf(CtrlCarAPI.mmSocket).getOutputStreamSink(),
				shadowOf(CtrlCarAPI.mmSocket).getInputStreamFeeder());

		api.setVoiceAdd();
		api.setLast();
		api.setUSource(1);
		api.setLocalSource(5); // an unknown flag sends the last command again
		waitFor(headUnit.commands, 4);
		assertEquals(Arrays.asList("02 00 00 00", "01 00 00 01", "0d 00 01 01", "0d 00 01 01"),
				headUnit.commands.subList(0, 4));
		for (Poll p = new Poll(); p.more() && !String.join("", events).contains("OK 0d"); ) {
			Thread.sleep(20);
		}
		assertTrue(events.toString(), String.join("", events).contains("OK 02"));
		assertTrue(events.toString(), String.join("", events).contains("OK 0d"));
	}

	@Test
	public void onlyTheHeadUnitsDisconnectIsReported() throws Exception {
		CtrlCarAPI api = new CtrlCarAPI(RuntimeEnvironment.getApplication());
		BluetoothDevice car = ShadowBluetoothDevice.newInstance("00:11:22:33:44:77");
		api.connecBtDevice(car, listener);
		waitFor(events, 1);
		ReflectionHelpers.setField(CtrlCarAPI.mmSocket, "mDevice", car); // the shadow's socket names no device
		for (String address : new String[] { "00:11:22:33:44:88", "00:11:22:33:44:77" }) { // a headset, then the car
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
					.putExtra(BluetoothDevice.EXTRA_DEVICE, ShadowBluetoothDevice.newInstance(address)));
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("connected", "disconnect"), events);
	}

	@Test
	public void demoListConnectsABondedHeadUnitAndItsRemoteSendsFrames() throws Exception {
		BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:66");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		BtListActivity list = Robolectric.setupActivity(BtListActivity.class);
		MyListView bonded = (MyListView) list.findViewById(com.neusoft.ssp.assistant.R.id.bond_listview);
		assertEquals(1, bonded.getAdapter().getCount());
		bonded.performItemClick(null, 0, 0);
		Intent remote = null;
		for (Poll p = new Poll(); p.more() && remote == null; ) {
			shadowOf(Looper.getMainLooper()).idle();
			remote = shadowOf(list).getNextStartedActivity();
			Thread.sleep(20);
		}
		assertEquals(MainActivity.class.getName(), remote.getComponent().getClassName());
		BtHeadUnit headUnit = new BtHeadUnit(shadowOf(BtListActivity.mmSocket).getOutputStreamSink(),
				shadowOf(BtListActivity.mmSocket).getInputStreamFeeder());
		MainActivity buttons = Robolectric.buildActivity(MainActivity.class, remote).setup().get();
		buttons.findViewById(com.neusoft.ssp.assistant.R.id.screen_off).performClick();
		waitFor(headUnit.commands, 1);
		assertEquals("03 00 00 01", headUnit.commands.get(0));
	}

	@Test
	public void demoListTellsAPhoneWithoutBluetoothItIsNotSupported() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		Robolectric.setupActivity(BtListActivity.class);
		assertEquals("设备不支持蓝牙", ShadowToast.getTextOfLatestToast());
	}
}
