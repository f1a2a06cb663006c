package com.neusoft.hclink.aoa;

import android.content.Context;
import android.media.MediaCodec;

import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neusoft.hclink.applicationfilter.ApplicationFilter;
import com.neusoft.hclink.aoa.message.AdbCopy;
import com.neusoft.hclink.aoa.message.Appstatus;
import com.neusoft.hclink.aoa.message.BluetoothAddr;
import com.neusoft.hclink.aoa.message.PhoneClickMirrOff;
import com.neusoft.hclink.aoa.message.UpgradeData;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The USB accessory link to the head unit: opens the accessory (HCLinkInit), runs the "!BIN"
 * reader (AccessoryManager) and the mirror session (Scmanager), sends SSP text and mirror frames
 * to the head unit, and carries the head unit's version, copy and upgrade requests to the app.
 */
public class ScmanagerServer implements MiScreenDataTransInterface,
		AccessoryManager.notifyAdbCopyCarAndPhone, AccessoryManager.UpgradeMsgCallback,
		HCLinkApplication.HuVersionListener {
	private static final String TAG = "ScmanagerServer";
	/** dataType of SSP text (A6A6 frames) to and from the head unit. */
	private static final int DATA_TYPE_APP_MSG = 3;
	private static final int HEADER_SIZE = 512;
	private static final int MAX_APP_MSG = 511 * 1024;
	private static final int PACKAGE_BLOCK = 64 * 1024;

	public interface ConnectLisenter {
		void onfail(String errormessage);

		void onSuccess();
	}

	public interface ScmanagerServerNotifyAdbCopy {
		void notifyPhoneAndCarAdbCopy(AdbCopy adbCopy);

		void notifyPhontToCarExit(PhoneClickMirrOff phoneClickMirrOff);
	}

	public interface UpdateCallBackListener {
		void onCarVersionAndType(String carVersion, String type, int isSleep, int isOldSSPVER);

		void onStartSendPacakage();

		void onSendCarUpgradeResponse();
	}

	public interface SendAppPackageCallback {
		void onSendAppPackageProgress(int currentProgress);

		void onSendAppPackageResult(int sendResult);
	}

	private static ScmanagerServer instance;
	private Context context;
	private HCLinkInit hcLinkInit;
	private AccessoryManager accessoryManager;
	private Scmanager scmanager;
	private InputControl inputControl;
	private HCLinkApplication hcLinkApplication;
	private ScmanagerServerNotifyAdbCopy notifyAdbCopy;
	private UpdateCallBackListener updateCallBack;
	private SendAppPackageCallback sendPackageCallback;
	private HCLinkInit.USBConnectLisenter linkLisenter;
	private final ScreenHeader frameHeader = new ScreenHeader();

	private ScmanagerServer(Context context) {
		this.context = context;
	}

	public static synchronized ScmanagerServer getInstance(Context context) {
		if (instance == null) {
			instance = new ScmanagerServer(context);
		}
		return instance;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	/** Builds the reader, the mirror session and the remote input of one link. */
	public void onCreate() {
		hcLinkApplication = HCLinkApplication.getInstance(context);
		hcLinkApplication.clear();
		hcLinkApplication.setHuVersionListener(this);
		accessoryManager = new AccessoryManager();
		scmanager = new Scmanager(context, accessoryManager);
		inputControl = new InputControl();
		scmanager.myinputControl = inputControl;
		accessoryManager.SetScmanager(scmanager);
		accessoryManager.SetInputControl(inputControl);
		accessoryManager.SetApplication(hcLinkApplication);
		accessoryManager.SetContext(context);
		accessoryManager.setCallback((AccessoryManager.UpgradeMsgCallback) this);
		accessoryManager.setNotifyAdbCopyCarAndPhone(this);
	}

	/** Opens the accessory and starts the reader; the listener hears whether that worked. */
	public void connect(final ConnectLisenter listener) {
		if (accessoryManager == null) {
			onCreate();
		}
		hcLinkInit = new HCLinkInit(context);
		hcLinkInit.initAccessory(new HCLinkInit.USBConnectLisenter() {
			@Override
			public void onConnected() {
				accessoryManager.Start();
				Appstatus appstatus = new Appstatus();
				appstatus.setAccessoryManager(accessoryManager);
				appstatus.setAppstatus(1);
				appstatus.sendAppstatus();
				BluetoothAddr bluetoothAddr = new BluetoothAddr();
				bluetoothAddr.setAccessoryManager(accessoryManager);
				bluetoothAddr.sendBluetoothAddr();
				ApplicationFilter.startService(context);
				listener.onSuccess();
			}

			@Override
			public void onExitOk() {
				if (linkLisenter != null) {
					linkLisenter.onExitOk();
				}
			}

			@Override
			public void onDisconnected() {
				HCLinkLog.v(TAG, "usb link lost");
				if (linkLisenter != null) {
					linkLisenter.onDisconnected();
				}
			}

			@Override
			public void onfail() {
				listener.onfail("no usb accessory");
			}
		});
	}

	/** Ends the link: mirror, input, reader and the accessory. */
	public void stopSelf() {
		synchronized (ScmanagerServer.class) {
			if (instance == this) {
				instance = null;
			}
		}
		ApplicationFilter.stopService();
		if (scmanager != null) {
			scmanager.stop();
		}
		if (accessoryManager != null) {
			accessoryManager.Stop();
			accessoryManager.monitor.disConnectMonitor();
		}
		accessoryManager = null;
		scmanager = null;
		if (hcLinkInit != null) {
			HCLinkInit init = hcLinkInit;
			hcLinkInit = null;
			init.disconnectFromAccessory();
		}
	}

	/** Told when the open link is lost or has been closed. */
	public void setLinkLisenter(HCLinkInit.USBConnectLisenter listener) {
		this.linkLisenter = listener;
	}

	public void setNotifyAdbCapy(ScmanagerServerNotifyAdbCopy listener) {
		this.notifyAdbCopy = listener;
	}

	public void setUpdateCallBack(UpdateCallBackListener listener) {
		this.updateCallBack = listener;
	}

	public void setRevAppMsgListener(AoaDataListener listener) {
		if (accessoryManager != null) {
			accessoryManager.setDataListener(listener);
		}
	}

	/** Sends this app's version (cmd 3); the head unit answers with its own. */
	public void appShowSendVersion() {
		if (scmanager != null) {
			scmanager.version.cmd = 3;
			scmanager.version.action = 2;
			scmanager.version.setVersion();
			scmanager.version.sendVersion();
		}
	}

	/** Tells the head unit whether a link upgrade is offered (cmd 13). */
	public void notifyVehicleUpgrade(int value) {
		if (scmanager != null) {
			scmanager.upgrade.sendUpgradeMsg(value);
		}
	}

	/** Sends a link upgrade package and then its MD5 (dataType 5). */
	public void sendAppPackageToVehicle(final String path, final String md5,
			final SendAppPackageCallback callback) {
		this.sendPackageCallback = callback;
		new Thread() {
			@Override
			public void run() {
				UpgradeData upgradeData = new UpgradeData();
				upgradeData.setAccessoryManager(accessoryManager);
				FileInputStream in = null;
				try {
					in = new FileInputStream(path);
					byte[] block = new byte[PACKAGE_BLOCK];
					int len;
					callback.onSendAppPackageProgress(1);
					while ((len = in.read(block)) > 0) {
						if (upgradeData.sendUpgradePkg(block, len) < 0) {
							callback.onSendAppPackageResult(2);
							return;
						}
					}
					byte[] md5Bytes = md5.getBytes("UTF-8");
					upgradeData.sendUpgradeMD5(md5Bytes, md5Bytes.length);
				} catch (IOException e) {
					HCLinkLog.e(TAG, "send package failed", e);
					callback.onSendAppPackageResult(2);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							HCLinkLog.e(TAG, "close package", e);
						}
					}
				}
			}
		}.start();
	}

	/**
	 * Sends SSP text to the head unit in one dataType-3 packet: -1 no link, -2 too large, -3 the
	 * head unit is busy, else the length sent.
	 */
	public int sendAppMsg(byte[] data, int length) {
		return sendPacket(data, length, true);
	}

	/** Sends app bytes (or a head unit's text without flow control) the same way, never busy. */
	public int sendAppData(byte[] data, int length) {
		return sendPacket(data, length, false);
	}

	private int sendPacket(byte[] data, int length, boolean flowControl) {
		if (accessoryManager == null || Config.mAccessoryOutput == null) {
			return -1;
		}
		if (length > MAX_APP_MSG) {
			return -2;
		}
		if (flowControl && hcLinkApplication.getHuStatus() != 0) {
			return -3;
		}
		int body = (length + HEADER_SIZE - 1) / HEADER_SIZE * HEADER_SIZE;
		byte[] packet = new byte[HEADER_SIZE + body];
		header(packet, DATA_TYPE_APP_MSG, 1, HEADER_SIZE + body);
		Utilities.intToByteArray(length, packet, 64);
		System.arraycopy(data, 0, packet, HEADER_SIZE, length);
		int sent = accessoryManager.Write(packet, packet.length);
		return sent < 0 ? -1 : length;
	}

	private static void header(byte[] packet, int dataType, int action, int totalsize) {
		packet[0] = '!';
		packet[1] = 'B';
		packet[2] = 'I';
		packet[3] = 'N';
		Utilities.intToByteArray(dataType, packet, 4);
		Utilities.intToByteArray(totalsize, packet, 8);
		Utilities.intToByteArray(HEADER_SIZE, packet, 12);
		Utilities.intToByteArray(64, packet, 16);
		Utilities.intToByteArray(128, packet, 20);
		Utilities.intToByteArray(128, packet, 24);
		Utilities.intToByteArray(action, packet, 28);
		for (int i = 0; i < 32; i++) {
			packet[32 + i] = (byte) (i + 0x20);
		}
	}

	// ---- mirror frames: a ScreenHeader (dataType 1) and the payload, padded to 512 ----
	// The capture hands byte arrays with the payload after 512 bytes of header room, and buffers
	// that hold the payload alone.

	@Override
	public void writeData(ByteBuffer byteBuffer) {
		byte[] frame = new byte[byteBuffer.remaining()];
		byteBuffer.get(frame);
		writeFrame(frame, 0, frame.length);
	}

	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, int size) {
		byte[] frame = new byte[size];
		byteBuffer.get(frame, 0, size);
		writeFrame(frame, 0, size);
	}

	@Override
	public void writeDataWithCodecInfo(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
		byte[] frame = new byte[bufferInfo.size];
		byteBuffer.position(bufferInfo.offset);
		byteBuffer.get(frame, 0, bufferInfo.size);
		writeFrame(frame, 0, bufferInfo.size);
	}

	@Override
	public void writeData(byte[] byArray) {
		writeFrame(byArray, HEADER_SIZE, byArray.length - HEADER_SIZE);
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom) {
		writeFrame(byArray, HEADER_SIZE, currentCaptureSize);
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0) {
		writeFrame(byArray, HEADER_SIZE, currentCaptureSize);
	}

	@Override
	public void writeData(byte[] byArray, int currentCaptureSize, int zeroFrom, int oCaptureWidth0,
			int oCaptureHeight0, int totalsize) {
		writeFrame(byArray, HEADER_SIZE, currentCaptureSize);
	}

	private synchronized void writeFrame(byte[] frame, int from, int size) {
		if (accessoryManager == null) {
			return;
		}
		ScreenHeader args = accessoryManager.getScreenHeader();
		int body = (size + HEADER_SIZE - 1) / HEADER_SIZE * HEADER_SIZE;
		frameHeader.dataType = 1;
		frameHeader.action = 2;
		frameHeader.headersize = HEADER_SIZE;
		frameHeader.totalsize = HEADER_SIZE + body;
		frameHeader.oCaptureDataSize = size;
		frameHeader.oCaptureEncodingType = args.getEncodingType() == 3 ? 3 : args.oCaptureEncodingType;
		frameHeader.oCaptureWidth = args.mCaptureWidth;
		frameHeader.oCaptureHeight = args.mCaptureHeight;
		frameHeader.oNo++;
		byte[] packet = new byte[HEADER_SIZE + body];
		System.arraycopy(frameHeader.getBuffer(), 0, packet, 0, HEADER_SIZE);
		System.arraycopy(frame, from, packet, HEADER_SIZE, size);
		accessoryManager.writeRemoteMirrorResponse(packet);
	}

	// ---- from the reader ----

	@Override
	public void notifyPhoneToCarExit(PhoneClickMirrOff phoneClickMirrOff) {
		if (notifyAdbCopy != null) {
			notifyAdbCopy.notifyPhontToCarExit(phoneClickMirrOff);
		}
	}

	@Override
	public void notifyPhoneAdbCopy(AdbCopy adbCopy) {
		if (notifyAdbCopy != null) {
			notifyAdbCopy.notifyPhoneAndCarAdbCopy(adbCopy);
		}
	}

	@Override
	public void onHuVersion(String carVersion, String carType, int isSleep, int isOldSSPVER) {
		if (updateCallBack != null) {
			updateCallBack.onCarVersionAndType(carVersion, carType, isSleep, isOldSSPVER);
		}
	}

	@Override
	public void onAgree() {
		if (updateCallBack != null) {
			updateCallBack.onStartSendPacakage();
		}
	}

	@Override
	public void onResult(int ret) {
		if (ret == AccessoryManager.UPGRADE_CHECK_SUCCESS && sendPackageCallback != null) {
			sendPackageCallback.onSendAppPackageResult(1);
		} else if ((ret == AccessoryManager.UPGRADE_CHECK_FAIL || ret == AccessoryManager.UPGRADE_TIMEOUT
				|| ret == AccessoryManager.UPGRADE_STORAGE_ERROR) && sendPackageCallback != null) {
			sendPackageCallback.onSendAppPackageResult(2);
		} else if (updateCallBack != null) {
			updateCallBack.onSendCarUpgradeResponse();
		}
	}
}
