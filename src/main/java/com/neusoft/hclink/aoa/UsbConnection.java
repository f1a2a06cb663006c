/*
 * Opens an Android Open Accessory link through UsbManager and exposes its single file descriptor
 * as an input stream and an output stream. Both streams are also published in Config's static
 * accessory fields for other code. streamStatus becomes 1 once the streams exist and 0 when
 * openAccessory returns null, in which case the getters return null. close shuts both the instance
 * and static copies and then the descriptor.
 */
package com.neusoft.hclink.aoa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class UsbConnection extends Connection {
	private static final String ACTION_USB_PERMISSION = " com.neusoft.hclink.action.USB_PERMISSION";

	ParcelFileDescriptor mFileDescriptor;// 文件描述符
	FileInputStream mInputStream;// 文件输入流
	FileOutputStream mOutputStream;// 文件输出流
	UsbAccessory mAccessory;// usb
	Context context;

	/**
	 * An AtomicInteger, so other threads can read readiness without extra locking.
	 */
	public AtomicInteger streamStatus = new AtomicInteger(0);

	public UsbConnection(Context context, UsbManager mUsbManager, UsbAccessory accessory) {
		HCLinkLog.v("UsbConnection", "UsbConnection");
		this.context = context;
		// openAccessory returns null when the accessory cannot be opened. The streams and
		// mAccessory then stay null.
		mFileDescriptor = mUsbManager.openAccessory(accessory);//打开跟aoa设备的文件通道
		if (mFileDescriptor != null) {
			HCLinkLog.v("UsbConnection", "UsbConnection 1");

			mAccessory = accessory;
			FileDescriptor fd = mFileDescriptor.getFileDescriptor();
			// Both streams wrap the same descriptor, so reads and writes go over one USB channel.
			mInputStream = new FileInputStream(fd);
			mOutputStream = new FileOutputStream(fd);

			Config.mAccessoryInput = mInputStream;
			Config.mAccessoryOutput = mOutputStream;
			if (mInputStream != null && mOutputStream != null) {//是否准备好检测
				HCLinkLog.v("UsbConnection", "UsbConnection 1.1");
				streamStatus.set(1);
			} else {
				HCLinkLog.v("UsbConnection", "UsbConnection 1.0");
				streamStatus.set(0);
			}


		} else {
			HCLinkLog.v("UsbConnection", "UsbConnection 2");
			streamStatus.set(0);
		}
	}

	@Override
	public InputStream getInputStream() {
		return mInputStream;
	}

	@Override
	public OutputStream getOutputStream() {
		return mOutputStream;
	}

	@Override
	public void close() throws IOException {

		if (mInputStream != null) {
			mInputStream.close();
			mInputStream = null;
			HCLinkLog.v("exit===2", "mInputStream.close()");
		}

		if (mOutputStream != null) {
			mOutputStream.close();
			mOutputStream = null;
			HCLinkLog.v("exit===2", "mOutputStream.close()");
		}

		// Normally these are the same objects closed above, and closing a file stream a second
		// time has no effect. Setting the statics to null keeps other code from picking up closed
		// streams.
		if (Config.mAccessoryInput != null) {
			Config.mAccessoryInput.close();
			Config.mAccessoryInput = null;
			HCLinkLog.v("exit===2", "Config.mAccessoryInput.close()");
		}

		if (Config.mAccessoryOutput != null) {
			Config.mAccessoryOutput.close();
			Config.mAccessoryOutput = null;
			HCLinkLog.v("exit===2", "Config.mAccessoryOutput.close()");
		}

		// The descriptor is closed last, after the streams built on it.
		if (mFileDescriptor != null) {
			mFileDescriptor.close();
			mFileDescriptor = null;
			HCLinkLog.v("exit===2", "mFileDescriptor.close()");
		}
	}

	/*
	 * usb 监听广播接收器
	 */
	private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(action)) {// USB线被拔出事件
				UsbAccessory accessory = (UsbAccessory) intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
				// Only the accessory this connection opened counts, so detaching a different
				// accessory is ignored. A match starts the activity registered for the custom
				// detach action.
				if (accessory != null && accessory.equals(mAccessory)) {
					HCLinkLog.i("ADK.TAG", "closing accessory");
					HCLinkLog.v("usb===","closing accessory");
					Intent startAdk = new Intent("com.neusoft.hclink.USB_ACCESSORY_DETACHED");
					context.startActivity(startAdk);
				}
			}
		}
	};

}
