/*
 * Controls a car head unit over a Bluetooth RFCOMM link: it connects a socket in the background,
 * sends 7-byte command frames and passes received text to a listener. connecBtDevice saves the
 * ConnectListener and starts ConnectThread. ConnectThread builds a primary socket and a channel-1
 * fallback, tries them in that order and starts readThread once one connects. Each command method
 * sets commandType and commandValue, then calls makeSendData and sendMessage. The static mmSocket
 * is shared by every instance, both threads and the broadcast receiver. The receiver registered in
 * the constructor stays active until unregisterReceiver is called.
 */
package com.zenlara.btdemo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

/**
 * 控制车机的API
 * 
 */
public class CtrlCarAPI {
	/**
	 * Stored by setBtDevice and returned by getBtDevice; connecBtDevice connects to the device it
	 * is given, not to this field.
	 */
	private BluetoothDevice ConnectedDevice = null;
	/**
	 * Static, so all instances, both worker threads and the receiver share one active socket;
	 * mmSocket2 holds the channel-1 fallback until a connect succeeds.
	 */
	public static BluetoothSocket mmSocket, mmSocket2;// 蓝牙通信socket
	/**
	 * The well-known Serial Port Profile UUID, used when the primary socket is looked up by
	 * service record.
	 */
	public static final UUID BT_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
	private static CtrlCarAPI instance;
	private BroadcastReceiver connectstate;
	/**
	 * Last command sent. Each command method overwrites these before sending. setLocalSource or
	 * setUSource with an unknown flag resends whatever they hold, which starts as type 0x01 with
	 * three zero bytes.
	 */
	byte commandType = 0x01;
	byte[] commandValue = new byte[3];// 缺省值默认0x00

	/**
	 * 获取控制车机的实例
	 * 
	 * @param context
	 *            安卓的上下文对象
	 * @return 返回控制车机的实例
	 */
	public static CtrlCarAPI getInstance(Context context) {
		// Lazy singleton with double-checked locking; only the context from the first call is
		// kept. The constructor is public, so each direct new also registers another receiver.
		if (instance == null) {
			synchronized (CtrlCarAPI.class) {
				if (instance == null) {
					instance = new CtrlCarAPI(context);
				}
			}
		}
		return instance;
	}

	Context context;

	/**
	 * Registers Connectstate for ACL connect, ACL disconnect and adapter state broadcasts on the
	 * given context. Field initializers run before this body, so Connectstate is already built
	 * when it is assigned here.
	 */
	public CtrlCarAPI(Context context) {
		this.context = context;
		IntentFilter filter = new IntentFilter();

		filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		if (connectstate == null) {
			connectstate = Connectstate;
		}
		context.registerReceiver(connectstate, filter);
	}

	/**
	 * 连接蓝牙设备
	 * 
	 * @param btDevice
	 *            扫描蓝牙可以得到蓝牙设备，自己封装，或者百度
	 * @param connectLister
	 *            连接结果的回调
	 */
	public void connecBtDevice(BluetoothDevice btDevice,
			ConnectListener connectLister) {
		// The listener must be set before the thread starts, because ConnectThread.run calls it
		// without a null check. The ConnectThread constructor runs on the caller's thread: it
		// creates the sockets and closes any earlier mmSocket. Only connect() runs on the new
		// thread.
		this.connectLister = connectLister;
		new Thread(new ConnectThread(btDevice)).start();
	}

	/**
	 * 蓝牙打开函数
	 */
	public void openBT() {
		// enable() only requests the change and returns before the adapter is on; the resulting
		// ACTION_STATE_CHANGED broadcast reaches Connectstate.
		if (!mAdapter.isEnabled())
			mAdapter.enable();
	}

	RecvDataListener recvDataListener;

	/**
	 * 蓝牙返回数据监听器，如果车机有信息返回，我们进行回调
	 * 
	 * @param recvDataListener
	 *            数据回调
	 */
	public void setRecvDataListener(RecvDataListener recvDataListener) {
		this.recvDataListener = recvDataListener;
	}

	/**
	 * 发送数据生成函数（帧头0xAD + 类型 + 值 + CRC16校验）
	 */
	private static byte[] makeSendData(byte type, byte value[]) {

		// Builds a 7-byte frame: 0xAD, type, the first three value bytes, then the CRC16 of those
		// five bytes, high byte first. value needs at least three elements.
		byte crcconnect[] = new byte[] { (byte) 0xAD, type, value[0], value[1],
				value[2] };
		int crcchk = CRC16.crcProcess(crcconnect);
		// The checksum is split through its four-digit hex form, which holds for results in
		// 0..0xFFFF. For example, 0x1A2B gives "1a2b", so the high byte is 0x1A and the low byte
		// is 0x2B.
		String crcHigh = String.format("%04x", crcchk).substring(0, 2);
		String crcLow = String.format("%04x", crcchk).substring(2, 4);
		System.out.println(crcHigh + crcLow);
		byte crcfianl[] = new byte[] { (byte) 0xAD, type, value[0], value[1],
				value[2], (byte) (Integer.parseInt(crcHigh, 16)),
				(byte) (Integer.parseInt(crcLow, 16)) };
		return crcfianl;
	}

	private void sendMessage(byte data[]) {

		// With no socket yet, the frame is dropped without notice. The write blocks the caller's
		// thread, and an IOException is only printed.
		if (mmSocket == null) {
			return;
		}
		try {
			mmSocket.getOutputStream().write(data);

			Log.e("test", "发送模块" + new String(data));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void disConnect() {
		// Closes the socket on a separate thread. mmSocket still refers to the closed socket
		// afterwards, and readThread's blocked read then throws IOException, which ends its loop.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					if (mmSocket != null)
						mmSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	public class ConnectThread implements Runnable {

		public ConnectThread(BluetoothDevice device) {
			BluetoothSocket tmp = null, tmp2 = null;
			try {
				// Primary socket: looked up by SPP service record, secure or insecure as
				// shouldUseSecure returns. When shouldUseFixChannel is true, it is instead opened
				// on RFCOMM channel 6 through createInsecureRfcommSocket, found by reflection.
				if (!DeviceDependency.shouldUseFixChannel()) {
					if (DeviceDependency.shouldUseSecure()) {
						tmp = device
								.createRfcommSocketToServiceRecord(BT_UUID);
					} else {
						// 无加密的通道
						tmp = device
								.createInsecureRfcommSocketToServiceRecord(BT_UUID);
					}
				} else {
					// 固定通道 6
					try {
						Method m = device.getClass().getMethod(
								"createInsecureRfcommSocket", int.class);
						// A reflection failure is only printed and leaves tmp null; run then
						// treats the primary as missing and goes straight to the fallback.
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

				}

			} catch (IOException e) {
				Log.v("btdemo", "e:" + e);
			}
			try {
				// Fallback socket on channel 1 through createRfcommSocket found by reflection; if
				// that fails, tmp2 stays null.
				Method m2 = device.getClass().getMethod("createRfcommSocket",
						int.class);

				try {
					tmp2 = (BluetoothSocket) m2.invoke(device, 1);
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
			// A socket from an earlier connection is closed before the static fields are replaced.
			if (mmSocket != null) {
				try {
					mmSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			mmSocket = tmp;
			mmSocket2 = tmp2;// createRfcommSocket

		}

		@Override
		public void run() {

			// Discovery is cancelled first because an ongoing scan slows down an RFCOMM connect.
			mAdapter.cancelDiscovery();

			// 兼容自带通道和备用通道
			boolean success = true;
			// connect() blocks until it succeeds or throws. A missing primary is turned into an
			// IOException, so both cases take the same fallback path.
			try {
				if (mmSocket == null)
					throw new IOException("socket not created");
				mmSocket.connect();
				success = true;
			} catch (IOException e1) {
				try {
					if (mmSocket != null)
						mmSocket.close();
				} catch (IOException e) {
				}

				success = false;
			}

			if (!success) {
				// The channel-1 socket becomes mmSocket, so sendMessage and readThread use
				// whichever socket connected.
				mmSocket = mmSocket2;
				try {
					if (mmSocket == null)
						throw new IOException("socket not created");
					mmSocket.connect();
					success = true;
				} catch (IOException e1) {
					try {
						if (mmSocket != null)
							mmSocket.close();
					} catch (IOException e) {
					}

					success = false;
				}
			}

			// Listener callbacks run on this background thread, not on the UI thread. Clearing
			// mmSocket2 leaves mmSocket as the socket that is kept.
			if (success) {

				if (mmSocket != null) {
					new Thread(new readThread()).start();
				}
				mmSocket2 = null;
				connectLister.onConnectSuccess();
			} else {
				connectLister.onConnectFailure();
			}
		}

	};

	/**
	 * Started by ConnectThread.run after a successful connect. It blocks on mmSocket's input
	 * stream and passes each chunk to recvDataListener on this thread.
	 */
	private class readThread extends Thread {
		public void run() {
			Log.e("test", "进入读取数据线程");
			byte[] buffer = new byte[1024];
			int bytes;

			InputStream mmInStream = null;

			try {
				mmInStream = mmSocket.getInputStream();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			Log.e("test", "开始循环读取");
			while (true) {
				try {
					Log.e("test", "判断多少个字节");
					// read returns whatever has arrived, up to 1024 bytes, so one callback may
					// carry part of a reply or several replies. Only the first bytes entries of
					// buffer are valid.
					if ((bytes = mmInStream.read(buffer)) > 0) {
						Log.e("test", String.valueOf(bytes));
						byte[] buf_data = new byte[bytes];

						for (int i = 0; i < bytes; i++) {
							buf_data[i] = buffer[i];
						}
						Log.e("test", "发送到ui");
						String info = new String(buf_data);
						Log.e("test", info);
						// The listener field is read for every chunk, so a listener set after the
						// connect still gets later data; with none set, the chunk is only logged.
						if (recvDataListener != null) {
							recvDataListener.onRecvData(info);
						}
						Log.e("test", "发送完成");
					}
				} catch (IOException e) {
					// An IOException ends the loop, for example when disConnect closes the socket.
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

	ConnectListener connectLister;

	private final BroadcastReceiver Connectstate = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.e("btdemo", "收到消息");
			if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				Log.v("btdemo", "连接状态:连接成功");

			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
				Log.v("btdemo", "连接状态:断开连接");
				// Only the ACL disconnect of the device the socket is linked to reaches
				// onDisConnect; other devices, such as a headset, are ignored.
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (connectLister != null && mmSocket != null && device != null
						&& device.equals(mmSocket.getRemoteDevice())) {
					connectLister.onDisConnect();
				}
			} else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {

			}
		}
	};

	/**
	 * 反注册广播函数
	 */
	public void unregisterReceiver() {
		// Nulling the field makes a second call a no-op instead of unregistering twice, which
		// Android rejects with IllegalArgumentException.
		if (connectstate != null) {
			context.unregisterReceiver(connectstate);
			connectstate = null;
		}
	}

	/**
	 * 车机音乐上一首按钮
	 */
	public void setLast() {
		// Type 1 selects the track: value[2] 0x01 is previous, so the frame is AD 01 00 00 01 plus
		// two CRC bytes; all zeros, as in setNext, is next. Each method allocates a fresh zeroed
		// array so bytes from an earlier command do not carry over.
		commandType = 1;
		commandValue = new byte[3];
		commandValue[2] = 0x01;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机音乐下一首按钮
	 */
	public void setNext() {
		commandType = 1;
		commandValue = new byte[3];
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机音量加
	 */
	public void setVoiceAdd() {
		// Type 2 is volume: value[2] 0x00 is up, 0x01 is down and 0x02 is mute.
		commandType = 2;
		commandValue = new byte[3];
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机音量减
	 */
	public void setVoiceDown() {
		commandType = 2;
		commandValue = new byte[3];
		commandValue[2] = 0x01;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机静音
	 */
	public void setVoiceScilence() {
		commandType = 2;
		commandValue = new byte[3];
		commandValue[2] = 0x02;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机屏幕开
	 */
	public void setScreenOn() {
		// Type 3 is the screen: value[2] 0x00 is on and 0x01 is off.
		commandType = 3;
		commandValue = new byte[3];
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机屏幕关
	 */
	public void setScreenOff() {
		commandType = 3;
		commandValue = new byte[3];
		commandValue[2] = 0x01;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机音频模式
	 */
	public void setAudioMode() {
		// Type 4 is the mode: value[2] 0x00 is audio, 0x01 is video and 0x03 is FM.
		commandType = 4;
		commandValue = new byte[3];
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机视频模式
	 */
	public void setVideoMode() {
		commandType = 4;
		commandValue = new byte[3];
		commandValue[2] = 0x01;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机FM模式
	 */
	public void setFmMode() {
		commandType = 4;
		commandValue = new byte[3];
		commandValue[2] = 0x03;
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 车机自带的音乐 视频
	 * 
	 * @param flag
	 *            音频还是视频 0 音频 ，1 视频；其他值沿用上一次的命令
	 */
	public void setLocalSource(int flag) {
		// Type 13 (0x0D) source frames use value[1] for audio 0x00 or video 0x01 and value[2] for
		// local 0x00 or USB 0x01. So flag 1 here gives value bytes 00 01 00.
		switch (flag) {
		case 0:
			commandType = 13;
			commandValue = new byte[3];
			break;
		case 1:
			commandType = 13;
			commandValue = new byte[3];
			commandValue[1] = 0x01;
			break;
		default:
			break;
		}
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * USB音频视频播放模式
	 * 
	 * @param flag
	 *            0音频 1视频
	 */
	public void setUSource(int flag) {
		// Same type 13 frame with value[2] set to 0x01, so flag 1 gives 00 01 01. Any other flag
		// resends the previous command; before any command that is the next-track frame AD 01 00
		// 00 00.
		switch (flag) {
		case 0:
			commandType = 13;
			commandValue = new byte[3];
			commandValue[2] = 0x01;
			break;
		case 1:
			commandType = 13;
			commandValue = new byte[3];
			commandValue[1] = 0x01;
			commandValue[2] = 0x01;
			break;
		default:
			break;
		}
		sendMessage(makeSendData(commandType, commandValue));
	}

	/**
	 * 设置蓝牙设备
	 */
	public void setBtDevice(BluetoothDevice connectedDevice) {
		ConnectedDevice = connectedDevice;
	}

	public BluetoothDevice getBtDevice() {
		return ConnectedDevice;
	}
}
