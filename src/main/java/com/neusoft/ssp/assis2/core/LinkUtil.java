package com.neusoft.ssp.assis2.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.neusoft.hclink.aoa.HCLinkInit;
import com.neusoft.hclink.aoa.Scmanager;
import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.assis2.common.Constants;

import java.io.Closeable;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The links to the head unit behind AssisApi. USB: the hclink accessory link (ScmanagerServer),
 * whose SSP text goes through the hub (AssisStub). Wi-Fi: after the UDP discovery (UdpRecThread)
 * or on a fixed port, the phone listens on the control port (SSP text through the hub) and on the
 * mirror port (H264Config.outputStream). Bluetooth: an RFCOMM socket to the head unit.
 */
public class LinkUtil {
	private static final String TAG = "LinkUtil";
	private static Scmanager wifiScmanager;
	private final Context context;
	private ScmanagerServer usbServer;
	private ServerSocket controlServer;
	private ServerSocket mirrorServer;
	private Socket controlSocket;
	private Socket mirrorSocket;
	private UdpRecThread udpThread;
	private BluetoothSocket btSocket;
	private BroadcastReceiver btReceiver;

	public LinkUtil(Context context) {
		this.context = context;
	}

	/** The mirror session of the Wi-Fi H.264 mirror; it ends with the link. */
	public static void setScmanager(Scmanager scmanager) {
		wifiScmanager = scmanager;
	}

	// ---- USB ----

	public void usbNewHclink() {
		usbServer = ScmanagerServer.getInstance(context);
		usbServer.onCreate();
	}

	public void usbConnectHcLink() {
		if (usbServer == null) {
			usbNewHclink();
		}
		AssisApi.usbConnectFlag = true;
		usbServer.setLinkLisenter(new HCLinkInit.USBConnectLisenter() {
			@Override
			public void onConnected() {
			}

			@Override
			public void onExitOk() {
				if (AssisApi.getUsbLinkListener() != null) {
					AssisApi.getUsbLinkListener().exitOk();
				}
			}

			@Override
			public void onDisconnected() {
				if (AssisApi.getUsbLinkListener() != null) {
					AssisApi.getUsbLinkListener().disConnect();
				}
			}

			@Override
			public void onfail() {
			}
		});
		AssisStub stub = ProgressUtil.assisStub;
		if (stub == null) {
			AssisLog.e(TAG, "usb connect: hub service not bound");
			if (AssisApi.getUsbLinkListener() != null) {
				AssisApi.getUsbLinkListener().connectFailed();
			}
			return;
		}
		stub.setSendServer(usbServer);
		stub.startWork();
		if (AssisApi.getUsbLinkListener() != null) {
			AssisApi.getUsbLinkListener().connectSuccess(usbServer);
		}
	}

	public void usbDisconnectHcLink() {
		ScmanagerServer server = usbServer;
		usbServer = null;
		AssisApi.usbConnectFlag = false;
		if (ProgressUtil.assisStub != null) {
			ProgressUtil.assisStub.setSendServer(null);
			ProgressUtil.assisStub.exitAllThread();
		}
		if (server != null) {
			server.stopSelf();
		}
	}

	// ---- Wi-Fi ----

	/** Answers the head unit's UDP discovery, then listens on the ports it was given. */
	public void connectDeviceUdp() {
		disConnectDevice();
		udpThread = new UdpRecThread();
		udpThread.setListener(new UdpRecThread.UdpRecListener() {
			@Override
			public void onSuccess(int port) {
				connectDevice(port);
			}
		});
		udpThread.start();
	}

	/**
	 * Listens for the head unit on the control port (when none is known, 0, on AssisApi.PORT, which
	 * both ends share) and on AssisApi.MIRROR_PORT.
	 */
	public void connectDevice(final int port) {
		closeWifi();
		try {
			controlServer = new ServerSocket(port != 0 ? port : AssisApi.PORT);
			mirrorServer = new ServerSocket(AssisApi.MIRROR_PORT);
		} catch (IOException e) {
			AssisLog.e(TAG, "listen " + port + ": " + e);
			closeWifi();
			if (AssisApi.getLinkListener() != null) {
				AssisApi.getLinkListener().connectFailed();
			}
			return;
		}
		final ServerSocket control = controlServer;
		final ServerSocket mirror = mirrorServer;
		new Thread("wifi-mirror-accept") {
			@Override
			public void run() {
				try {
					mirrorSocket = mirror.accept();
					mirrorSocket.setTcpNoDelay(true);
					H264Config.outputStream = mirrorSocket.getOutputStream();
				} catch (IOException e) {
					AssisLog.e(TAG, "mirror accept: " + e);
				}
			}
		}.start();
		new Thread("wifi-control-accept") {
			@Override
			public void run() {
				try {
					controlSocket = control.accept();
					controlSocket.setTcpNoDelay(true);
				} catch (IOException e) {
					AssisLog.e(TAG, "control accept: " + e);
					if (control == controlServer && AssisApi.getLinkListener() != null) {
						AssisApi.getLinkListener().connectFailed();
					}
					return;
				}
				AssisStub stub = ProgressUtil.assisStub;
				if (stub == null) {
					AssisLog.e(TAG, "wifi connect: hub service not bound");
					closeWifi();
					if (AssisApi.getLinkListener() != null) {
						AssisApi.getLinkListener().connectFailed();
					}
					return;
				}
				try {
					AssisApi.wifiConnectFlag = true;
					stub.setIOS(controlSocket.getInputStream(), controlSocket.getOutputStream());
				} catch (IOException e) {
					AssisLog.e(TAG, "control streams: " + e);
					return;
				}
				stub.setSocketObserver(new SocketStatusObserver() {
					@Override
					public void notifyStatusError() {
						closeWifi();
						if (AssisApi.getLinkListener() != null) {
							AssisApi.getLinkListener().disConnect();
						}
					}
				});
				stub.startWork();
				if (AssisApi.getLinkListener() != null) {
					AssisApi.getLinkListener().connectSuccess();
				}
			}
		}.start();
	}

	public void disConnectDevice() {
		if (udpThread != null) {
			udpThread.interrupt();
			udpThread = null;
		}
		closeWifi();
	}

	private void closeWifi() {
		if (AssisApi.wifiConnectFlag && ProgressUtil.assisStub != null) {
			ProgressUtil.assisStub.setSocketObserver(null);
			ProgressUtil.assisStub.exitAllThread();
		}
		AssisApi.wifiConnectFlag = false;
		if (wifiScmanager != null) {
			wifiScmanager.stop();
			wifiScmanager = null;
		}
		H264Config.outputStream = null;
		close(controlSocket);
		close(mirrorSocket);
		close(controlServer);
		close(mirrorServer);
		controlSocket = null;
		mirrorSocket = null;
		controlServer = null;
		mirrorServer = null;
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				AssisLog.e(TAG, "close: " + e);
			}
		}
	}

	/** Tells the sub-apps the link is gone, so they leave their head-unit mode. */
	public void exitSubApp() {
		if (ProgressUtil.assisStub != null) {
			ProgressUtil.assisStub.connectFail();
		}
	}

	// ---- Bluetooth ----

	public void openBT() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			adapter.enable();
		}
	}

	public String getBTName() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter == null ? "" : adapter.getName();
	}

	public void searchBTDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (btReceiver == null) {
			final List<HashMap<String, Object>> found = new ArrayList<HashMap<String, Object>>();
			btReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context c, Intent intent) {
					if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(intent.getAction())) {
						found.clear();
						return;
					}
					BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					if (device != null) {
						for (int i = found.size() - 1; i >= 0; i--) {
							if (device.equals(found.get(i).get("device"))) {
								found.remove(i);
							}
						}
						found.add(deviceItem(device));
						if (AssisApi.getBtLinkListener() != null) {
							AssisApi.getBtLinkListener().refreshList(found);
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			context.registerReceiver(btReceiver, filter);
		}
		adapter.startDiscovery();
	}

	public void searchBTBondedDevice() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		if (adapter != null) {
			for (BluetoothDevice device : adapter.getBondedDevices()) {
				list.add(deviceItem(device));
			}
		}
		if (AssisApi.getBoundListener() != null) {
			AssisApi.getBoundListener().refreshList(list);
		}
	}

	private static HashMap<String, Object> deviceItem(BluetoothDevice device) {
		HashMap<String, Object> item = new HashMap<String, Object>();
		item.put("name", device.getName());
		item.put("address", device.getAddress());
		item.put("device", device);
		return item;
	}

	/** Makes the phone discoverable (the system asks the user). */
	public void setDiscoverableTimeout() {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Ends discoverability by asking for the shortest duration. */
	public void closeDiscoverableTimeout() {
		Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
		intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 1);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/** Connects to the head unit's SPP service; its SSP text then goes through the hub. */
	public void connectBTDevice(final BluetoothDevice device) {
		new Thread("bt-connect") {
			@Override
			public void run() {
				try {
					btSocket = device.createRfcommSocketToServiceRecord(Constants.BT_UUID);
					btSocket.connect();
					AssisStub stub = ProgressUtil.assisStub;
					if (stub == null) {
						AssisLog.e(TAG, "bt connect: hub service not bound");
						close(btSocket);
						btSocket = null;
						if (AssisApi.getBTConnectListener() != null) {
							AssisApi.getBTConnectListener().connectFailed();
						}
						return;
					}
					stub.setIOS(btSocket.getInputStream(), btSocket.getOutputStream());
					stub.startWork();
					if (AssisApi.getBTConnectListener() != null) {
						AssisApi.getBTConnectListener().connectSuccess();
					}
				} catch (IOException e) {
					AssisLog.e(TAG, "bt connect: " + e);
					close(btSocket);
					btSocket = null;
					if (AssisApi.getBTConnectListener() != null) {
						AssisApi.getBTConnectListener().connectFailed();
					}
				}
			}
		}.start();
	}

	public void UnConnectBTDevice() {
		close(btSocket);
		btSocket = null;
	}

	/** Removes the bond (hidden BluetoothDevice.removeBond). */
	public void unConnectBTBond(BluetoothDevice device) throws Exception {
		device.getClass().getMethod("removeBond").invoke(device);
	}
}
