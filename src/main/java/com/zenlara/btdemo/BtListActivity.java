/*
 * Lists paired and newly discovered Bluetooth devices, pairs or connects to the one the user taps,
 * and on success opens MainActivity. onCreate turns the adapter on, loads the paired list, starts
 * discovery and registers four receivers. Taps on paired devices go straight to ConnectThread.
 * Taps on unpaired devices start bonding, and receiver_changed starts ConnectThread once that
 * device reaches BOND_BONDED. ConnectThread tries a primary socket, then a channel-1 fallback, and
 * reports to the handler by message code. The threads share the static sockets, connectDeviceValue
 * and the single connectting dialog.
 */
package com.zenlara.btdemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.neusoft.ssp.assistant.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class BtListActivity extends Activity implements View.OnClickListener {
	MyListView bond_listview, use_listview;
	/**
	 * Paired devices shown by HasPaired, in the order getBondList returned them; rebuilt on every
	 * ACTION_FOUND.
	 */
	List<BluetoothDevice> bondList;

	/**
	 * Unbonded devices found by discovery, at most one entry per address; each map holds "name",
	 * "device" (the BluetoothDevice) and "state" ("NOBOND").
	 */
	List<HashMap<String, Object>> deviceList = new ArrayList<HashMap<String, Object>>();

	Button btn;
	BluetoothAdapter mBluetoothAdapter;
	/**
	 * Set by each ConnectThread constructor and read by run(), readThread, the exit dialog and the
	 * STATE_OFF path, so building a new ConnectThread replaces it for all of them.
	 */
	public static BluetoothSocket mmSocket;
	/**
	 * Fallback socket on RFCOMM channel 1; run() moves it into mmSocket when the primary connect
	 * fails, and nulls it after any successful connect.
	 */
	public static BluetoothSocket mmSocket2;
	HasPaired pairedAdapter;
	UseAdapter useAdapter;
	/**
	 * The well-known Serial Port Profile UUID, used when the primary socket is built from a
	 * service record.
	 */
	public final static UUID BT_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Device awaiting connection: set by either list's click, consumed and cleared by
	 * receiver_changed once bonding completes, and reused by Connectstate when the adapter turns
	 * on.
	 */
	BluetoothDevice connectDeviceValue = null;
	/**
	 * Created lazily by showDialog and set back to null when dismissed, so at most one
	 * "connecting" dialog exists.
	 */
	AlertDialog connectting;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btdemo_list);
		btn = (Button) this
				.findViewById(R.id.btn_search);
		btn.setOnClickListener(this);
		// 声明蓝牙适配器
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// 本机蓝牙如果没打开，就主动打开
		if (mBluetoothAdapter != null && !mBluetoothAdapter.isEnabled()) {
			// enable() returns before the adapter is on; Connectstate learns of the change through
			// ACTION_STATE_CHANGED.
			mBluetoothAdapter.enable();
		}

		// 讲信息填充到布局中
		ScrollView sv = (ScrollView) findViewById(R.id.bt_scroll);
		bond_listview = (MyListView) sv
				.findViewById(R.id.bond_listview);
		use_listview = (MyListView) sv.findViewById(R.id.use_listview);

		// 设备不支持蓝牙时提示
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "设备不支持蓝牙", 200).show();
		} else {
			// Must be filled before HasPaired is attached, because its getCount reads
			// bondList.size().
			bondList = getBondList();
			pairedAdapter = new HasPaired(this);

			bond_listview.setAdapter(pairedAdapter);
			// 启动搜索线程
			SearchThread t = new SearchThread();
			// SearchThread cancels any running discovery and starts a new one; results arrive
			// through receiver_found.
			t.start();
			// 监听蓝牙设备配对和连接状态
			IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
			// 设置广播信息过滤
			registerReceiver(receiver_found, filter);

			IntentFilter filter_finished = new IntentFilter(
					BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
			registerReceiver(receiver_finished, filter_finished);

			IntentFilter filter_changed = new IntentFilter(
					BluetoothDevice.ACTION_BOND_STATE_CHANGED);
			// This receiver completes the pair-then-connect path started by a tap on the unpaired
			// list.
			registerReceiver(receiver_changed, filter_changed);
			// Created only when an adapter exists; onResume returns early otherwise so it never
			// touches a missing adapter.
			useAdapter = new UseAdapter(this);

			use_listview.setAdapter(useAdapter);

			IntentFilter filterState = new IntentFilter();
			filterState.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			filterState.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			filterState.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
			// Watches link changes and adapter power; the adapter turning off closes the socket
			// and ends the process.
			registerReceiver(Connectstate, filterState);

			// listview的item点击监听
			bond_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Message 2 shows the non-cancelable "connecting" dialog. Only message 7, or a
					// final message 8, dismisses it.
					handler.obtainMessage(2).sendToTarget();
					// The position indexes bondList directly, matching the order HasPaired renders
					// it in.
					connectDeviceValue = bondList.get(position);
					// 连接值
					ConnectThread connect = new ConnectThread(
							connectDeviceValue);
					// Sockets are built in the constructor on the UI thread; only the blocking
					// connect runs on the new thread.
					new Thread(connect).start();
				}
			});

			use_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only a device still in BOND_NONE is acted on; a tap while bonding is in
					// progress or after it finished does nothing.
					if (((BluetoothDevice) deviceList.get(position).get("device"))
							.getBondState() == BluetoothDevice.BOND_NONE) {
						handler.obtainMessage(2).sendToTarget();
						Log.v("chuxl", "连接。。。。BluetoothDevice.BOND_NONE:"
								+ BluetoothDevice.BOND_NONE);
						try {
							createBond((BluetoothDevice) deviceList
									.get(position).get("device"));
						} catch (Exception e) {
							Log.v("chuxl", "连接。。。。Exception:" + e);
							e.printStackTrace();
							// arg1 = 1 marks the failure as final, which is what lets the handler
							// dismiss the dialog shown just above.
							handler.obtainMessage(8, 1, 0).sendToTarget();
							return;
						}
						// Stored only after createBond succeeded, so receiver_changed connects
						// only to a device whose bonding was actually started.
						connectDeviceValue = (BluetoothDevice) deviceList.get(
								position).get("device");
						Log.v("chuxl", "先配对再连接。。。。");
					}
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			// Clearing and refreshing before restarting makes stale entries vanish; devices still
			// in range are re-added by receiver_found.
			if (deviceList != null) {
				deviceList.clear();
			}
			useAdapter.notifyDataSetChanged();
			SearchThread t = new SearchThread();
			t.start();
			break;
		}
	}

	// 得到蓝牙设备的列表
	public List<BluetoothDevice> getBondList() {
		List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
		// Both branches return the same list, so an empty bonded set simply yields an empty list.
		Set<BluetoothDevice> bondset = mBluetoothAdapter.getBondedDevices();
		if (bondset.size() > 0) {
			Iterator<BluetoothDevice> iter = bondset.iterator();
			while (iter.hasNext()) {
				BluetoothDevice btd = iter.next();
				list.add(btd);
			}
			return list;
		} else {
			return list;
		}
	}

	private class SearchThread extends Thread {
		@Override
		public void run() {
			// 取消当前搜索后重新开始搜索
			mBluetoothAdapter.cancelDiscovery();
			mBluetoothAdapter.startDiscovery();
		}
	}

	// 监听发现的蓝牙设备
	private final BroadcastReceiver receiver_found = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				Log.v("chuxl", "Action_found");
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				HashMap<String, Object> map = new HashMap<String, Object>();
				// Bonded devices are skipped here because they already appear in the paired list.
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					Log.v("chuxl", "state:BONDED");
					return;
				} else {
					Log.e("chuxl", "name:" + device.getName());
					map.put("state", "NOBOND");
					Log.e("chuxl",
							"类型:"
									+ device.getBluetoothClass()
											.getMajorDeviceClass());
					Log.e("chuxl", "state:NOBOND");
				}
				map.put("name", device.getName());
				Log.v("chuxl", "name:" + device.getName());
				map.put("device", device);

				// A device reported twice keeps its first entry: if the first report had a null
				// name and a later one has a name, the list still shows null.
				int list_size = deviceList.size();
				boolean isnew = true;
				for (int i = 0; i < list_size; i++) {
					BluetoothDevice mdevice = (BluetoothDevice) deviceList
							.get(i).get("device");
					if (device.getAddress().equals(mdevice.getAddress())) {
						isnew = false;
						break;
					}
				}
				if (isnew) {
					deviceList.add(map);
				}
				// Refreshing the paired list on every found event picks up bonds made since the
				// last refresh.
				bondList = getBondList();
				pairedAdapter.notifyDataSetChanged();
				useAdapter.notifyDataSetChanged();
			}
		}
	};

	private BroadcastReceiver receiver_changed = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// Only the move into BOND_BONDED is handled; BOND_BONDING and a fall back to
				// BOND_NONE are ignored.
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					// 从未绑定 变成已经绑定
					Iterator<HashMap<String, Object>> ite = deviceList
							.iterator();
					while (ite.hasNext()) {
						HashMap<String, Object> map = ite.next();
						// The entry is matched by address, so an entry without a name is still
						// removed.
						if (((BluetoothDevice) map.get("device")).getAddress()
								.equals(device.getAddress())) {
							Log.v("chuxl", "remove start size:" + deviceList.size());
							// The return that follows keeps the iterator from being advanced after
							// the list changed under it.
							deviceList.remove(map);
							Log.v("chuxl", "remove end size:" + deviceList.size());
							
							//连接已配对蓝牙
							if (connectDeviceValue != null) {
								Log.v("chuxl", "connectDeviceValue != null");
								if (connectDeviceValue.getAddress().equals(
										device.getAddress())) {
									ConnectThread connect = new ConnectThread(
											connectDeviceValue);
									new Thread(connect).start();
									// Clearing stops a later bond event from connecting again and
									// keeps Connectstate from reconnecting on the next STATE_ON.
									connectDeviceValue = null;
								}
							}
							return;
						}
					}

				}
			}
		}
	};
	private final BroadcastReceiver receiver_finished = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				Log.v("chuxl", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
				Toast.makeText(BtListActivity.this, "搜索完成", 200).show();
			}
		}
	};

	/**
	 * Rows for deviceList; getItem returns the position itself, so the click listener reads
	 * deviceList by index instead.
	 */
	class UseAdapter extends BaseAdapter {

		LayoutInflater mInflater;

		public UseAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return deviceList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.btdemo_list_item, null);
				holder = new ViewHolder();
				holder.bt_name = (TextView) convertView
						.findViewById(R.id.bt_name);
				holder.bt_mac = (TextView) convertView
						.findViewById(R.id.bt_mac);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (deviceList != null && deviceList.size() > 0) {
				holder.bt_name.setText(deviceList.get(position).get("name")
						+ "");
				// BluetoothDevice.toString() gives the hardware address, which fills the address
				// field.
				holder.bt_mac.setText(deviceList.get(position).get("device")
						+ "");
			}
			return convertView;
		}
	}

	/**
	 * Rows for bondList, built the same way as UseAdapter but reading BluetoothDevice objects
	 * directly.
	 */
	class HasPaired extends BaseAdapter {

		LayoutInflater mInflater;

		public HasPaired(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return bondList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.btdemo_list_item, null);
				holder = new ViewHolder();
				holder.bt_name = (TextView) convertView
						.findViewById(R.id.bt_name);
				holder.bt_mac = (TextView) convertView
						.findViewById(R.id.bt_mac);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (bondList != null && bondList.size() > 0) {
				holder.bt_name.setText(bondList.get(position).getName());
				holder.bt_mac.setText(bondList.get(position) + "");
			}
			return convertView;
		}

	}

	final class ViewHolder {
		public TextView bt_name;
		public TextView bt_mac;
	}

	/**
	 * The constructor builds up to two sockets and only prints reflection or I/O errors, so either
	 * may be null; run() treats a null socket as a failed connect and moves on.
	 */
	public class ConnectThread implements Runnable {

		public ConnectThread(BluetoothDevice device) {
			BluetoothSocket tmp = null;
			BluetoothSocket tmp2 = null;
			try {
				if (DeviceDependency.shouldUseFixChannel()) {
					try {
						Method m = device.getClass().getMethod(
								"createInsecureRfcommSocket", new Class[] { int.class });
						// Reached by reflection because createInsecureRfcommSocket(int) is not
						// part of the public BluetoothDevice API; this socket uses fixed channel
						// 6.
						tmp = (BluetoothSocket) m.invoke(device, 6);
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}

				} else {
					if (DeviceDependency.shouldUseSecure()) {
						tmp = device.createRfcommSocketToServiceRecord(BT_UUID);
					} else {
						tmp = device
								.createInsecureRfcommSocketToServiceRecord(BT_UUID);
					}
				}
			} catch (IOException e) {
				Log.v("chuxl", "e:" + e);
			}

			try {
				Method m = device.getClass().getMethod("createRfcommSocket",
						new Class[] { int.class });
				try {
					// Fallback socket on fixed channel 1, built whatever primary kind was chosen.
					tmp2 = (BluetoothSocket) m.invoke(device, 1);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			mmSocket = tmp;
			mmSocket2 = tmp2;
		}

		public void run() {
			boolean flag = true;
			// Discovery is cancelled first because a running discovery slows or disturbs RFCOMM
			// connection attempts.
			mBluetoothAdapter.cancelDiscovery();
			try {
				handler.obtainMessage(6).sendToTarget();
				if (mmSocket == null) {
					throw new IOException("socket not created");
				}
				// Blocks until the link is up or throws IOException, which sends control to the
				// fallback attempt.
				mmSocket.connect();
				handler.obtainMessage(7, mmSocket).sendToTarget();

				if (mmSocket != null) {
					// The reader starts before MainActivity opens, so incoming data is toasted by
					// this activity's handler.
					Thread tt = new Thread(new readThread());
					tt.start();
				}
				Intent intent = new Intent();
				intent.setClass(BtListActivity.this, MainActivity.class);
				startActivity(intent);
				mmSocket2 = null;
			} catch (IOException e) {
				flag = false;
				try {
					if (mmSocket != null) {
						mmSocket.close();
					}
				} catch (IOException closeException) {
				}
				// Sent without arg1 = 1, so the failure toast shows but the dialog stays up while
				// the fallback is tried.
				handler.obtainMessage(8).sendToTarget();
			}
			if (flag) {
				return;
			}
			// 第一个socket连接失败，改用备用socket重试
			try {
				// From here on mmSocket refers to the channel-1 socket, so readThread and the exit
				// path act on it.
				mmSocket = mmSocket2;
				handler.obtainMessage(6).sendToTarget();
				if (mmSocket == null) {
					throw new IOException("socket not created");
				}
				mmSocket.connect();
				handler.obtainMessage(7, mmSocket2).sendToTarget();
				if (mmSocket != null) {
					readT = new Thread(new readThread());
					readT.start();
				}
				Intent intent = new Intent();
				intent.setClass(BtListActivity.this, MainActivity.class);
				startActivity(intent);
				mmSocket2 = null;
			} catch (IOException e) {
				try {
					if (mmSocket != null) {
						mmSocket.close();
					}
				} catch (IOException closeException) {
				}
				// Final failure: arg1 = 1 makes the handler dismiss the dialog.
				handler.obtainMessage(8, 1, 0).sendToTarget();
			}
		}
	}

	/**
	 * Calls BluetoothDevice.createBond through reflection; any reflection failure reaches the
	 * caller, which reports a final failure. The returned Boolean is logged, and the click
	 * listener ignores it.
	 */
	private boolean createBond(BluetoothDevice btDevice) throws Exception {
		Method createBondMethod = BluetoothDevice.class
				.getMethod("createBond");

		Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
		Log.v("hg", "hg Bond returnValue===" + returnValue);

		return returnValue.booleanValue();
	}

	// 设置返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog alert = new AlertDialog.Builder(this).create();
			alert.setTitle("确定退出程序");
			alert.setButton("确定", listener);
			alert.setButton2("取消", listener);
			alert.show();
		}
		return false;
	}

	// 重写的退出弹框的监听
	DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
			case AlertDialog.BUTTON_POSITIVE:

				new Thread(new Runnable() {

					@Override
					public void run() {
						// Closing mmSocket is what ends readThread: its blocked read throws
						// IOException and the loop breaks.
						if (readT != null) {
							readT.interrupt();
							readT = null;
						}
						try {
							// 关闭连接socket
							if (mmSocket != null) {
								mmSocket.close();
								mmSocket = null;
							}

						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}).start();

				finish();
				// Ends the whole process, not just this activity.
				System.exit(0);

				break;
			case AlertDialog.BUTTON_NEGATIVE:
				break;
			default:
				break;
			}
		}
	};

	// 监听连接状态
	private final BroadcastReceiver Connectstate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.e("chuxl", "收到消息");
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				Log.v("chuxl", "连接状态:连接成功");
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				Log.v("chuxl", "连接状态:断开连接");
				Toast.makeText(BtListActivity.this, "蓝牙断开", 200).show();

			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
				Log.e("chuxl", mBluetoothAdapter.getState() + "");
				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
					// Reconnects only when at least one bonded device exists and a tapped device
					// is still pending.
					if (mBluetoothAdapter.getBondedDevices().toArray().length == 0) {
						Log.v("chuxl", "未发现配对设备");
					} else {
						// 蓝牙开启 连接蓝牙

						if (connectDeviceValue != null) {
							ConnectThread connect = new ConnectThread(
									connectDeviceValue);
							new Thread(connect).start();
						}

					}
				}

				if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_OFF) {
					try {
						if (mmSocket != null) {
							mmSocket.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Ends the process once Bluetooth is off, after closing the socket.
					unregisterReceiver(Connectstate);
					finish();
					System.exit(0);
				}

			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// useAdapter exists only when an adapter was found in onCreate. Because onResume follows
		// onCreate, the first launch restarts the discovery onCreate began.
		if (mBluetoothAdapter == null) {
			return;
		}
		if (deviceList != null) {
			deviceList.clear();
		}
		useAdapter.notifyDataSetChanged();
		SearchThread t = new SearchThread();
		t.start();
	}

	@Override
	protected void onDestroy() {
		// Receivers were registered only when an adapter existed, so unregistering is guarded the
		// same way.
		if (mBluetoothAdapter != null) {
			unregisterReceiver(receiver_found);
			unregisterReceiver(receiver_finished);
			unregisterReceiver(receiver_changed);
			unregisterReceiver(Connectstate);
		}
		super.onDestroy();
	}

	// 接收数据监听
	private class readThread extends Thread {

		/**
		 * Reads mmSocket until an IOException, such as the socket being closed. Each positive read
		 * is copied to an array of exactly that length, e.g. 5 bytes read gives a 5-byte array,
		 * and sent as message 1.
		 */
		public void run() {

			Log.e("test", "进入读取数据线程");
			byte[] buffer = new byte[1024];
			int bytes;
			InputStream mmInStream = null;
			try {
				// 读取输入流
				mmInStream = mmSocket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			Log.e("test", "开始循环读取");
			while (true) {
				try {
					Log.e("test", "判断多少个字节");
					// Read from the InputStream
					bytes = mmInStream.read(buffer);
					if (bytes > 0) {
						Log.e("test", bytes + "");
						byte[] data = new byte[bytes];
						for (int i = 0; i < bytes; i++)
							data[i] = buffer[i];
						Log.e("test", "发送到ui");
						Log.e("test", new String(data));
						Message msg = new Message();
						msg.obj = data;
						msg.what = 1;
						handler.sendMessage(msg);
						Log.e("test", "发送完成");
					}

				} catch (IOException e) {
					break;
				}
			}
			try {
				mmInStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message codes: 1 toasts received bytes as text, 2 shows the dialog, 7 dismisses it and
	 * toasts success, 8 toasts failure and dismisses only when arg1 is 1. Other codes fall through
	 * unhandled.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				byte[] bt = (byte[]) msg.obj;
				// Decodes with the platform default charset.
				String buffer = new String(bt);
				Toast.makeText(BtListActivity.this, buffer, 0).show();
				break;
			case 2:
				showDialog();
				break;

			case 7:
				if (connectting != null) {
					connectting.dismiss();
					connectting = null;
				}
				Toast.makeText(BtListActivity.this, "连接状态:连接成功", 0).show();

				break;
			case 8:
				if (msg.arg1 == 1 && connectting != null) {
					connectting.dismiss();
					connectting = null;
				}
				Toast.makeText(BtListActivity.this, "连接状态:连接失败", 0).show();
				break;
			}
			super.handleMessage(msg);
		}
	};
	private Thread readT;

	public void showDialog() {
		// The dialog is created once and then reused. It stays cancelable-off until message 7 or a
		// final message 8 dismisses it and clears it.
		if (connectting == null) {
			connectting = new AlertDialog.Builder(BtListActivity.this)
					.setMessage("连接中...").create();
		}
		
		if (connectting != null) {
			connectting.setCancelable(false);
			connectting.show();
		}
	}
}
