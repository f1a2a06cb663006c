/*
 * Runs the phone side of a USB accessory link with a car head unit: it reads fixed 512-byte
 * packets from the shared accessory input stream and dispatches each by its four-byte tag and its
 * data type to screen-capture, touch, key, command, message, license, package and upgrade
 * handling. A single reader thread calls Read in a loop, and Write sends replies under its own
 * lock, sometimes from short-lived threads. A Timer watchdog counts ticks that Read and Write
 * reset, and it sets Config.usbChargeFlag after ten idle ticks. Callers wire it with SetScmanager,
 * SetInputControl, SetApplication and SetContext before Start, and end it with Stop and
 * unregisterContext. Results reach the rest of the app through Scmanager calls, HCLinkApplication
 * setters, listener callbacks and broadcasts.
 */
package com.neusoft.hclink.aoa;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.neu.ssp.mirror.screencap.managers.MiScreenCommand;
import com.neusoft.hclink.aoa.message.AdbCopy;
import com.neusoft.hclink.aoa.message.MirrorSupport;
import com.neusoft.hclink.aoa.message.PhoneClickMirrOff;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Status codes 0 to 5 are compared against the upgrade status that the head unit sends for data
 * type 5, and passed to UpgradeMsgCallback.onResult.
 */
public class AccessoryManager {
	public static final int UPGRADE_HU_READY = 0;
	public static final int UPGRADE_HU_BUSY = 1;
	public static final int UPGRADE_CHECK_SUCCESS = 2;
	public static final int UPGRADE_CHECK_FAIL = 3;
	public static final int UPGRADE_TIMEOUT = 4;
	public static final int UPGRADE_STORAGE_ERROR = 5;
	/**
	 * Receives the head unit's answers for an upgrade: onAgree when it accepts, and onResult with
	 * one of the UPGRADE_ codes or 1000 for a plain response.
	 */
	public static interface UpgradeMsgCallback{
		public void onResult(int ret);
		public void onAgree();
	}
	/**
	 * Reads and writes use separate locks, so a reader blocked on the stream does not stall
	 * replies sent by other threads.
	 */
	private Lock myWriteLock = new ReentrantLock();
	private Lock myReadLock = new ReentrantLock();
	/**
	 * Called directly on upgrade packets without a null check, so it must be set through
	 * setCallback before the head unit sends upgrade traffic.
	 */
	UpgradeMsgCallback unUpgradeMsgCallback;
	/**
	 * Both methods are called from the reader thread for command packets 3 and 18, so an
	 * implementation must be registered before those arrive.
	 */
	public static interface notifyAdbCopyCarAndPhone{
		public void notifyPhoneToCarExit(PhoneClickMirrOff phoneClickMirrOff);
		public void notifyPhoneAdbCopy(AdbCopy adbCopy);
	}
	public static interface SourceSwicthListener {
		public void sourceStop();
	}
	private static final String TAG = "hclinkRequest";
	/**
	 * Watchdog tick counter, shared without locking between the Timer thread, which increments it,
	 * and Read and Write, which reset it to 0.
	 */
	private int count = 0;
	/**
	 * Loop flag for the reader thread; Stop clears it and Start sets it again.
	 */
	private boolean mRunning = true;
	public Monitor monitor = new Monitor();
	private Scmanager mScmanager = null;
	public InputControl mInputControl = null;
    private ScreenHeader mScreenHeader = new ScreenHeader();
    private ControlSignal oControlSignal = new ControlSignal();
    private Context context = null;
	private MyReceive myh264Receive = new MyReceive();
    private Service service = null;
    private HCLinkApplication hcApplication = null;
    /**
     * Last step computed by drive-mode command 7; it is recomputed for every such packet.
     */
    private int sleepDelta = 5;
    /**
     * Capture type chosen by the last screen-capture request (H264 or CAPIMG); it stays null until
     * one arrives and is then reused by the play and reset commands.
     */
    private MirrorType mMirrorType;
    
	/**
	 * The listener, when set, receives head-unit message bodies in place of the broadcast fallback
	 * in the data type 3 handler.
	 */
	protected void setDataListener(AoaDataListener l) {
		HCLinkLog.v("AccessoryManager", "setDataListener");
		aoaListener = l;
	}
	
    public void setCallback(UpgradeMsgCallback cb) {
    	unUpgradeMsgCallback = cb;
    }
    public void setNotifyAdbCopyCarAndPhone(notifyAdbCopyCarAndPhone cb){
    	notifyAdbCopyCarAndPhone = cb;
    }
    public void setCallback(SourceSwicthListener cb) {
    	sourceSwicth = cb;
    }
    int counter = 0;
	private JSONObject licenseInfo = new JSONObject();
	
	public void SetAccessoryInput(FileInputStream mFileInputStream) {
		
	}
	
	public void SetAccessoryOutput(FileOutputStream mFileOutputStream) {

	}
	
	public void SetScmanager(Scmanager mScmanager) {	
		this.mScmanager = mScmanager;	
	}
	
	public void SetInputControl(InputControl mInputControl) {
		this.mInputControl = mInputControl;
	}
	
	/**
	 * Must run before Start, because Start registers a second receiver on this context, and
	 * because broadcasts and toasts use it. It also builds the PkgManager used by the start-app
	 * command.
	 */
	public void SetContext(Context context) {
		this.context = context;
		pkgManager =  new PkgManager(context);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_MIRROR_SURPPORT_RESULT");
		this.context.registerReceiver(myh264Receive, intentFilter);
	}
	
	/**
	 * Unregisters both receivers on the stored context, so it pairs with one SetContext followed
	 * by one Start; the argument itself is not used.
	 */
	public void unregisterContext(Context context) {
		this.context.unregisterReceiver(myh264Receive);
		this.context.unregisterReceiver(myReceiver);
	}
	
	private PkgManager pkgManager ;
	/**
	 * Carries the asynchronous answer to an ACTION_MIRROR_SURPPORT broadcast back to the head unit
	 * through replyMirrorSurpport.
	 */
	class MyReceive extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			HCLinkLog.v("receive====", "MyReceive");
			if(intent == null)
				return;
			HCLinkLog.v("receive====", "MyReceive 1");
			String action = intent.getAction();
			if("ACTION_MIRROR_SURPPORT_RESULT".equalsIgnoreCase(action)){
				HCLinkLog.v("receive====", "MyReceive 1.1");
				// A missing "result" extra counts as false, so the head unit is told mirroring is
				// unsupported.
				boolean supported = intent.getBooleanExtra("result", false);
				replyMirrorSurpport(supported);
			}
		}
	};
	
	public void setService(Service service) {
		this.service = service;
	}
	
	public void SetApplication(HCLinkApplication mHCLinkApplication) {
		this.hcApplication = mHCLinkApplication;
	}
	
	/**
	 * Stop nulls the reader thread once it has stopped, so a later Start builds a fresh Thread,
	 * because a Thread object can only be started once.
	 */
	public void Start() {
		mRunning = true;
		if(local_accessory == null){
			newlocal_accessory();
		}
		local_accessory.start();
		// 10 is Thread.MAX_PRIORITY, so the packet reader is favoured over other app threads.
		local_accessory.setPriority(10);
		// Registered on every Start; it relies on SetContext having stored a context first.
		registerReceiverPirated();
		startCheckDataTimer();
	}
	
	/**
	 * Replaces any running watchdog with a new one. Cancel and purge drop the old Timer's thread
	 * and queued tasks, so two watchdogs never count at once.
	 */
	public void startCheckDataTimer() {
		HCLinkLog.v("startCheckDataTimer=======Timer", "");		
		try {
			if(checkDateTimer != null) {
				HCLinkLog.v("checkDateTimer=================!=null", "");
				checkDateTimer.cancel();
				checkDateTimer.purge();
				checkDateTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			if(checkDateTask != null) {
				HCLinkLog.v("checkDateTask=================!=null", "");
				checkDateTask.cancel();
				checkDateTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared so that the next stopCheckDataTimer actually cancels this new timer instead of
		// returning early.
		isStopCheckTimer = false;
		checkDateTimer = new Timer();
		checkDateTask = new TimerTask() {
			@Override
			public void run() {
				// Each tick runs on the Timer thread and increments the shared counter. Every Read
				// or Write on an open stream sets it back to 0, so it reaches 10 only after ten
				// periods of Config.timeDelay_1000 with no stream call. It then raises
				// Config.usbChargeFlag and stops itself.
				count++;
				HCLinkLog.v("count=======", "count =" + count);
				if(count >= 10){
					Config.usbChargeFlag = true;
					HCLinkLog.v("count=======", "count >=10");
					stopCheckDataTimer();
				}
			}
		};
		try {
			// Config.timeDelay_1000 is both the initial delay and the period.
			checkDateTimer.schedule(checkDateTask, Config.timeDelay_1000, Config.timeDelay_1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Guards against cancelling twice, since both Stop and the watchdog task itself call
	 * stopCheckDataTimer.
	 */
	private boolean isStopCheckTimer=false;
	public void stopCheckDataTimer() {
		HCLinkLog.v("stopCheckDataTimer=======", "isStopCheckTimer:" +isStopCheckTimer);		
		if(!isStopCheckTimer) {
			isStopCheckTimer = true;
			try {
				if(checkDateTimer != null) {
					checkDateTimer.cancel();
					checkDateTimer.purge();
					checkDateTimer = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				if(checkDateTask != null) {
					checkDateTask.cancel();
					checkDateTask = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The counter is reset even when the timer was already stopped, so a restart counts from
		// zero.
		count = 0;
	}
	
	/**
	 * Tears down the link: the reader loop is told to end, the watchdog stops, the thread is
	 * interrupted and both shared Config streams are closed and nulled. Read and Write also call
	 * it when the stream throws, so it can run on the reader thread itself.
	 */
	public void Stop() {
		HCLinkLog.d("accessoryManager", "Stop");
		mRunning = false;
		stopCheckDataTimer();
		try {
			// The field is nulled only when the thread is still alive, so a later Start creates a
			// new thread.
			if (local_accessory != null && local_accessory.isAlive()){
				local_accessory.interrupt();
				local_accessory = null;
				HCLinkLog.i("AccessoryManager","interrupt======local_accessory");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (Config.mAccessoryInput != null) {
			try {
				Config.mAccessoryInput.close();
			} catch (IOException e) {
				e.printStackTrace();
				HCLinkLog.v("exit===3", "mAccessoryInput IOException:" + e.toString());
			}
			// Nulled even when close throws, so Read and Write see no stream and return -1 until
			// new streams are set in Config.
			Config.mAccessoryInput = null;
			HCLinkLog.v("exit===3", "mAccessoryInput.close()");
		}
		
		if (Config.mAccessoryOutput != null) {
			try {
				Config.mAccessoryOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
				HCLinkLog.v("exit===3", "mAccessoryOutput IOException:" + e.toString());
			}
			Config.mAccessoryOutput = null;
			HCLinkLog.v("exit===3", "mAccessoryOutput.close()");
		}
	}
	
	/**
	 * Decodes a screen-capture header starting at offset. It reads seven ints, then a 32-byte
	 * mark, then twenty-nine more ints, each advancing offset by 4, so it reads 176 bytes from
	 * offset. With offset 4 the action lands at 28 and mCaptureWidth at 64, which are the
	 * positions ResolveFormatBinary reads directly.
	 */
	public ScreenHeader getObjFromBuffer(byte[] buffer, int offset) {
		ScreenHeader screenCaptrueHead = new ScreenHeader();
		screenCaptrueHead.dataType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.totalsize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.headersize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.commonHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.requestHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.responseHeaderSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		screenCaptrueHead.action = Utilities.byteArrayToInt(buffer, offset);
		
		offset += 4;
		// The 32 mark bytes are copied as they are, with no conversion.
		for (int i = 0; i < 32; i++) {
			screenCaptrueHead.mark[i] = buffer[offset + i];
		}
		offset += 32;
		
		// Offset is now 4 + 28 + 32 = 64 when called with 4, the same place where action 18 reads
		// frameRate.
		screenCaptrueHead.mCaptureWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mCaptureHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mPixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mPixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mEncodingType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mScreenOrientation = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.mScreenDirect = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureDataSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oNo = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenPixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenPixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureWidth = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureHeight = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCapturePixelFormat = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCapturePixelSize = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureEncodingType = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenOrientation = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oScreenDirect = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureDisplayCount = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureWidth0 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureHeight0 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureWidth1 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureHeight1 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureWidth2 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureHeight2 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		screenCaptrueHead.oCaptureWidth3 = Utilities.byteArrayToInt(buffer, offset);
		offset += 4;
		
		// The last field does not advance offset, since nothing follows it.
		screenCaptrueHead.oCaptureHeight3 = Utilities.byteArrayToInt(buffer, offset);
		
		return screenCaptrueHead;
	}	

	/**
	 * Sends the first length bytes of buf to the accessory output and returns length, or -1 when
	 * no output stream is open or the write throws. A failure tears the link down through Stop and
	 * raises Config.usbChargeFlag, so callers only need to check for -1.
	 */
	public int Write(byte[] buf, int length) {
		long startTime = System.currentTimeMillis();
		myWriteLock.lock();
		int len = -1;
		try {
			HCLinkLog.v("hclink write=============", "Write in 1");
			if (Config.mAccessoryOutput != null) {
				HCLinkLog.v("hclink write=============", "Write start");
				// A write attempt counts as link activity for the watchdog.
				count = 0;
				Config.mAccessoryOutput.write(buf, 0, length);
				len = length;
			}
		} catch (Exception e) {
			HCLinkLog.v("hclink write=========write_fail", "write_fail");
			Stop();
			e.printStackTrace();
			Config.mAccessoryOutput = null;
			HCLinkLog.v("hclink write=============", "write fail");
			Config.usbChargeFlag = true;
		}finally {
			// Released in finally so that a failed write cannot leave other writers blocked.
			myWriteLock.unlock();
			HCLinkLog.v("hclink write=============", "write finish end len:" + len);
		}
		
		HCLinkLog.e("hclinkwang", "time:" + (System.currentTimeMillis() - startTime));
		return len;
	}
	
	/**
	 * Reads up to length bytes into buffer at offset under the read lock. It returns the count
	 * from InputStream.read, or -1 when no input stream is open, at end of stream, or when the
	 * read throws. On an exception it runs Stop and raises Config.usbChargeFlag.
	 */
	public int Read(byte[] buffer, int offset, int length) {
		int len = -1;
		myReadLock.lock();
		if (Config.mAccessoryInput != null) {
			try {
				// Reset before the call, so a read that blocks for a long time still lets the
				// watchdog count up.
				count = 0;
				len = Config.mAccessoryInput.read(buffer, offset, length);
			} catch (Exception e) {
				e.printStackTrace();
				Stop();
				Config.mAccessoryInput = null;
				HCLinkLog.v("AccessoryManager", "read fail");
				Config.usbChargeFlag = true;
			}
		}
		myReadLock.unlock();
		return len;
	}
	
    /**
     * Writes date to fileName in the external storage root, deleting any earlier file first so
     * that the content replaces it. Errors are only printed.
     */
    private  void createFileWithByte(byte[] date,String fileName) {  
        File file = new File(Environment.getExternalStorageDirectory(),fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if(file.exists()){
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(date);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if(fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(bos!=null){
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        }

	/**
	 * Writes on a new thread and returns at once, so callers get no success result. Nothing is
	 * written when external storage is not mounted or the directory cannot be created. With
	 * isAppend the data goes to the end of the file, plus a newline if autoLine; otherwise the
	 * file is overwritten.
	 */
	public static void writeFileToSDCard(final byte[] data, final String filePath, final String fileName, final boolean isAppend, final boolean autoLine) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) { // 判断SD卡是否存在
					String fullFilePath;
					// An empty or null filePath writes directly into the external storage root.
					if (TextUtils.isEmpty(filePath)) {
						fullFilePath = Environment.getExternalStorageDirectory() + File.separator;
					} else {
						fullFilePath = Environment.getExternalStorageDirectory() + File.separator + filePath + File.separator;
					}
					File destDir = new File(fullFilePath);
					if (!destDir.exists()) {
						if (!destDir.mkdirs()) {
							return;
						}
					}
					File file = null;
					// An empty name falls back to app_log.txt in that directory.
					if (TextUtils.isEmpty(fileName)) {
						fullFilePath = fullFilePath + "app_log.txt"; // 默认的文件名
						file = new File(fullFilePath);
					} else {
						file = new File(fullFilePath + fileName);
					}
					FileOutputStream outputFileStream = null;
					RandomAccessFile randomAccessFile = null;
					try {
						if (isAppend) {
							randomAccessFile = new RandomAccessFile(file, "rw");
							// Seeking to the current length makes the RandomAccessFile write
							// append instead of overwrite.
							randomAccessFile.seek(file.length());
							randomAccessFile.write(data);
							if (autoLine) {
								randomAccessFile.write("\n".getBytes());
							}
						} else {
							outputFileStream = new FileOutputStream(file);
							outputFileStream.write(data);
							outputFileStream.flush();
						}
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (randomAccessFile != null) {
								randomAccessFile.close();
							}
							if (outputFileStream != null) {
								outputFileStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}

					}
				}

			}
		}).start();
	}
	
	/**
	 * Reader loop: each pass reads one 512-byte packet and hands it to the handler chosen by its
	 * first four bytes. When Read returns -1 it sleeps 50 ms and retries, so before the streams
	 * are open it polls instead of exiting; it ends only when mRunning is cleared or the thread is
	 * interrupted.
	 */
	Thread local_accessory = new Thread() 
	{
		public void run()
		{
			byte[] buffer = new byte[512];
			while(mRunning && !isInterrupted())
			{
				HCLinkLog.v("receive====1", "|" + System.currentTimeMillis());
				int size = Read(buffer, 0, 512);
				HCLinkLog.v("receive====2", size + "|" + System.currentTimeMillis());
				if(size == -1) {
					try {
						sleep(50);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				
				// The four tag bytes are decoded with the platform default charset and compared
				// exactly, so a packet with any other tag is dropped silently.
				byte[] myByte = new byte[4];
				myByte[0] = buffer[0];
				myByte[1] = buffer[1];
				myByte[2] = buffer[2];
				myByte[3] = buffer[3];
				String myString = new String(myByte);
				// Only the binary tag leads to real parsing; the JSON and XML handlers return 0
				// without reading the buffer.
				if(myString.equals("!BIN"))
					ResolveFormatBinary(buffer, size);
				if(myString.equals("JSON"))
					ResolveFormatJSON(buffer, size);
				if(myString.equals("!XML"))
					ResolveFormatXML(buffer, size);
			}
			HCLinkLog.e(TAG,"线程是否中断：" +isInterrupted());
		}
	};	
	/**
	 * Builds the same reader loop as the field initializer under a different log tag; Start uses
	 * it when the field has been nulled by Stop.
	 */
	private void newlocal_accessory() {
		local_accessory = new Thread() {
			@Override
			public void run() {
				byte[] buffer = new byte[512];
				while (mRunning && !isInterrupted()) {
					HCLinkLog.v("newlocal_accessory receive====1", "|" + System.currentTimeMillis());
					int size = Read(buffer, 0, 512);
					HCLinkLog.v("newlocal_accessory receive====2", size + "|" + System.currentTimeMillis());
					if (size == -1) {
						try {
							sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						continue;
					}

					byte[] myByte = new byte[4];
					myByte[0] = buffer[0];
					myByte[1] = buffer[1];
					myByte[2] = buffer[2];
					myByte[3] = buffer[3];
					String myString = new String(myByte);
					if (myString.equals("!BIN"))
						ResolveFormatBinary(buffer, size);
					if (myString.equals("JSON"))
						ResolveFormatJSON(buffer, size);
					if (myString.equals("!XML"))
						ResolveFormatXML(buffer, size);
				}
				HCLinkLog.e(TAG, "newlocal_accessory线程是否中断：" + isInterrupted());
			}
		};
	}

	private int ResolveFormatJSON(byte[] buffer, int size) {
		
		return 0;
	}
	private int ResolveFormatXML(byte[] buffer, int size) {

		return 0;
	}
	String path = Environment.getExternalStorageDirectory()+ File.separator+"h264"+File.separator+"mirrorall.HCLinkLog";
	/**
	 * Created with the no-argument constructor, so it runs on the looper of the thread that builds
	 * AccessoryManager. Message 2 and 3 show fixed texts, and message 4 shows msg.obj. One Toast
	 * is reused, so a new message replaces the text being shown.
	 */
	private Handler handler1 = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if(toast == null)
					toast = Toast.makeText(context.getApplicationContext(), "Receive Touch Event", Toast.LENGTH_SHORT);
				else
					toast.setText("Receive Touch Event");
				toast.show();
				
				break;
			case 3:
				if(toast == null)
					toast = Toast.makeText(context.getApplicationContext(), "您的手机版本低于4.0，暂不支持", Toast.LENGTH_LONG);
				else
					toast.setText("您的手机版本低于4.0，暂不支持");
				toast.show();
				
				break;
			case 4:
				if(toast == null)
					toast = Toast.makeText(context.getApplicationContext(), msg.obj.toString(), Toast.LENGTH_LONG);
				else
					toast.setText(msg.obj.toString());
				toast.show();
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Encoder parameters captured from capture action 18; they are only sent out in the
	 * ACTION_MIRROR_H264 broadcasts of the play-status command and stay 0 until that action
	 * arrives.
	 */
	private int frameRate = 0,bitRate = 0,frameInterval = 0;
	/**
	 * Dispatches one binary packet on the reader thread by the data type int at offset 4 (just
	 * after the tag). Type 1 is screen capture, 9 touch, 2 key input, 0 commands and command
	 * responses, 3 head-unit messages, 4 license, 7 package name and 5 upgrade status. Types 3 and
	 * 4 read their bodies from the stream here, so those bytes are consumed before the loop
	 * resumes. It always returns 0.
	 */
	private int ResolveFormatBinary(byte[] buffer, int size) {
		
		
		// The header object built here is discarded; the fields needed below are read again,
		// either directly or through mScreenHeader.setValueByBuffer.
		getObjFromBuffer(buffer, 4);
		int dataType = Utilities.byteArrayToInt(buffer, 4);		
		HCLinkLog.v("receive====dataType", dataType + "");
		// dataType 1
		if(dataType == 1) {
			// Offset 28 is the action int of the common header (4 tag bytes plus six ints).
			int action = Utilities.byteArrayToInt(buffer, 28);
			HCLinkLog.e(TAG, "dataType == DataType.SreenCapture = 1 action:" + action);
			// Action 18 only stores encoder parameters from offsets 64, 68 and 72, where other
			// actions keep capture width, height and pixel format.
			if (action == 18) {
				frameRate = Utilities.byteArrayToInt(buffer, 64);
				bitRate = Utilities.byteArrayToInt(buffer, 68);
				frameInterval = Utilities.byteArrayToInt(buffer, 72);
				HCLinkLog.e(TAG, "512 新协议 h264截屏参数 frameRate："+frameRate + ",bitRate:" + bitRate + "" +
						",frameInterval:" + frameInterval);
			}else{
				// Every other capture action refreshes the shared mScreenHeader, which later
				// packets and getScreenHeader read.
				mScreenHeader.setValueByBuffer(buffer);
				HCLinkLog.e("wangqicap", "car request rgb:"+"oCaptureWidth:" + mScreenHeader.oCaptureWidth + ",oCaptureHeight:" + mScreenHeader.oCaptureHeight +
						",oCaptureBitRate:" + mScreenHeader.oCaptureBitRate + ",oCaptureFrameRate:" + mScreenHeader.oCaptureFrameRate +
						",oCaptureFrameInterval:" + mScreenHeader.oCaptureFrameInterval + ",oScreenOrientation:" + mScreenHeader.oScreenOrientation +
						",oCaptureEncodingType:" + mScreenHeader.oCaptureEncodingType + ",oCapturePixelSize:" + mScreenHeader.oCapturePixelSize +
						",oCapturePixelFormat:" + mScreenHeader.oCapturePixelFormat + ",oCaptureDataSize:" + mScreenHeader.oCaptureDataSize + 
						",oNo:" + mScreenHeader.oNo + ",oScreenWidth:" + mScreenHeader.oScreenWidth + ",oScreenHeight:" + mScreenHeader.oScreenHeight + 
						",oScreenPixelFormat:" + mScreenHeader.oScreenPixelFormat + ",oScreenPixelSize:" + mScreenHeader.oScreenPixelSize + 
						",oScreenDirect:" + mScreenHeader.oScreenDirect + ",oCaptureDisplayCount:" + mScreenHeader.oCaptureDisplayCount + 
						",oCaptureWidth0:" + mScreenHeader.oCaptureWidth0 + ",oCaptureHeight0:" + mScreenHeader.oCaptureHeight0 +
						",oCaptureWidth1:" + mScreenHeader.oCaptureWidth1 + ",oCaptureHeight1:" + mScreenHeader.oCaptureHeight1 +
						",oCaptureWidth2:" + mScreenHeader.oCaptureWidth2 + ",oCaptureHeight2:" + mScreenHeader.oCaptureHeight2 +
						",oCaptureWidth3:" + mScreenHeader.oCaptureWidth3 + ",oCaptureHeight3:" + mScreenHeader.oCaptureHeight3+
						",sendData.screenHeader.totalsize:" + mScreenHeader.totalsize + ",buf.length:" + buffer.length + ",size:" + size
						);
				
				action = mScreenHeader.action;
				
				HCLinkLog.v("DataType.SreenCapture action==", action + "");
				
				switch (action) {
				// Action 1 configures capture and starts the monitor; action 16 shares the
				// configuration steps but skips the start.
				case 1:
				case 16:
					HCLinkLog.v("time=========getmsgscreen", System.currentTimeMillis() + "" + " + " + mScreenHeader.mCaptureWidth + "|" + mScreenHeader.mCaptureHeight);
					HCLinkLog.e("wangqicap", "DataType.SreenCapture mScreenHeader.mCaptureWidth:" + mScreenHeader.mCaptureWidth + ",mScreenHeader.mCaptureHeight:" + mScreenHeader.mCaptureHeight);
					// A width or height of 0 means unspecified and becomes 800 x 480, for the
					// requested and the output size alike.
					if(mScreenHeader.mCaptureWidth == 0) {
						mScreenHeader.mCaptureWidth = 800;
						mScreenHeader.oCaptureWidth = 800;
					}
					if(mScreenHeader.mCaptureHeight == 0) {
						mScreenHeader.mCaptureHeight = 480;
						mScreenHeader.oCaptureHeight = 480;
					}
					int width = mScreenHeader.mCaptureWidth;
					int height = mScreenHeader.mCaptureHeight;
					// Encoding type 3 selects H264 and keeps the size as requested; any other type
					// selects image capture.
					if(mScreenHeader.getEncodingType() == 3) {
						
						mMirrorType = MirrorType.H264;
						HCLink.capType = 3;
						HCLinkLog.e("receive===========", "getEncodingType 3" + "  " + width + "|" + height);
						mScreenHeader.mCaptureWidth = width;
						mScreenHeader.mCaptureHeight = height;
					}else {
						mMirrorType = MirrorType.CAPIMG;
						HCLink.capType = 1;
						HCLinkLog.e("receive===========", "getEncodingType 3.1");
						// Image capture is forced into portrait order: for 800 x 480 the width
						// becomes 480 and the height 800.
						mScreenHeader.mCaptureWidth = (width > height) ? height: width;
						mScreenHeader.mCaptureHeight = (width > height) ? width: height;
						// On Android versions at or above HCLink.controlAndroidVersion the
						// requested order is restored and ACTION_MIRROR_SURPPORT is broadcast,
						// unless controlAndroidVersion is below controlCapVersion and
						// integratorServer is not 2.
						if(Build.VERSION.SDK_INT>=HCLink.controlAndroidVersion){
							if(HCLink.controlAndroidVersion < HCLink.controlCapVersion){
								if(HCLink.integratorServer==2){
									mScreenHeader.mCaptureWidth = width;
									mScreenHeader.mCaptureHeight = height;
									Intent intent = new Intent("ACTION_MIRROR_SURPPORT");
									context.sendBroadcast(intent);
								}
							}else{
								mScreenHeader.mCaptureWidth = width;
								mScreenHeader.mCaptureHeight = height;
								Intent intent = new Intent("ACTION_MIRROR_SURPPORT");
								context.sendBroadcast(intent);
							}
						}
					}
					
					HCLinkLog.e("wangqicap", "DataType.SreenCapture width:"+width+",height:"+height);
					
					// Zero input values get defaults: 24 for frame rate, width times height times
					// 3 for bit rate, and 4 for frame interval. For an unspecified 800 x 480
					// request the bit rate is 800 * 480 * 3 = 1152000; nonzero inputs are copied
					// to the output fields.
					if(mScreenHeader.iCaptureFrameRate == 0) {
						mScreenHeader.iCaptureFrameRate = 24;
						mScreenHeader.oCaptureFrameRate = 24;
					}else {
						mScreenHeader.oCaptureFrameRate = mScreenHeader.iCaptureFrameRate;
					}
					
					if(mScreenHeader.iCaptureBitRate == 0) {
						mScreenHeader.iCaptureBitRate = mScreenHeader.oCaptureWidth * mScreenHeader.oCaptureHeight * 3;
						mScreenHeader.oCaptureBitRate = mScreenHeader.oCaptureWidth * mScreenHeader.oCaptureHeight * 3;
					}else {
						mScreenHeader.oCaptureBitRate = mScreenHeader.iCaptureBitRate;
					}
					
					if(mScreenHeader.iCaptureFrameInterval == 0) {
						mScreenHeader.iCaptureFrameInterval = 4;
						mScreenHeader.oCaptureFrameInterval = 4;
					}else {
						mScreenHeader.oCaptureFrameInterval = mScreenHeader.iCaptureFrameInterval;
					}
					
					HCLinkLog.v("receive===========", mScreenHeader.oCaptureWidth + "|" + mScreenHeader.oCaptureHeight + "|" + 
							mScreenHeader.oCaptureFrameRate + "|" + mScreenHeader.oCaptureBitRate + "|" + mScreenHeader.oCaptureFrameInterval +
							"|" + mScreenHeader.mCaptureWidth  + "|" + mScreenHeader.mCaptureHeight);
					// Arguments are handed to Scmanager before any start, so the monitor starts
					// with the values computed above.
					mScmanager.SetSceenCapArgs(mScreenHeader);
					if(action == 16) {
						HCLinkLog.e("receive===========", "action == 10");
					}else {
						// API level 14 is the minimum for starting the monitor; older devices get
						// toast message 3 instead.
						if(Build.VERSION.SDK_INT >= 14) {
							monitor.SetScmanager(mScmanager);
							monitor.start(mMirrorType);
							mScmanager.isStartMonitor = true;
						}else {
							Message msg = handler1.obtainMessage();
							msg.what = 3;
							handler1.sendMessage(msg);
						}
					}
					break;
				// Actions 4, 8 and 2 continue, stop and pause capture. For H264 each also
				// broadcasts ACTION_MIRROR_H264 with the matching status, before the Scmanager
				// call.
				case 4:
					if(mScreenHeader.getEncodingType() == 3) {
						HCLinkLog.e("receive===========", "getEncodingType 3.4");
						Intent intent = new Intent();
						intent.setAction("ACTION_MIRROR_H264");	
						intent.putExtra("status", "continue");
						context.sendBroadcast(intent);
					}
					mScmanager.mycontinue();
					break;
				case 8:
					if(mScreenHeader.getEncodingType() == 3) {
						HCLinkLog.e("receive===========", "getEncodingType 3.5");
						Intent intent = new Intent();
						intent.setAction("ACTION_MIRROR_H264");	
						intent.putExtra("status", "stop");
						context.sendBroadcast(intent);
					}
					mScmanager.stop();
					break;
				case 2:
					if(mScreenHeader.getEncodingType() == 3) {
						HCLinkLog.e("receive===========", "getEncodingType 3.3");
						Intent intent = new Intent();
						intent.setAction("ACTION_MIRROR_H264");	
						intent.putExtra("status", "pause");
						context.sendBroadcast(intent);
					}
					mScmanager.mypause();
					break;
				default:
					break;
				}
		    }
		// dataType 9
		}else if(dataType == 9){
			// The whole 512-byte buffer is joined into the log line, not just the event bytes.
			String str = "";
			for(int i = 0;i < buffer.length;i++){
				str += buffer[i] + ",";
			}
			HCLinkLog.v("event======", str);
			// Touch coordinates and pointer index are 16-bit values at offsets 66, 68 and 70. They
			// are shown as "x|y|index" in a toast and broadcast as a short array.
			short x = Utilities.byteArrayToShort(buffer, 66);
			short y = Utilities.byteArrayToShort(buffer, 68);
			short index = Utilities.byteArrayToShort(buffer, 70);
			HCLinkLog.v("event======", x + "|" + y + "|" + index);
			
			Message msg = handler1.obtainMessage();
			msg.what = 4;
			msg.obj = x + "|" + y + "|" + index;
			handler1.sendMessage(msg);
			
			Intent intent = new Intent();
			intent.setAction("com.neusoft.hclink.event");
			intent.putExtra("com.neusoft.hclink.event.touch", new short[] {x, y, index});
			context.sendBroadcast(intent);
		}else if(dataType == 2) {
			
			// Key and control packets are passed on whole, with the byte count actually read, to
			// InputControl.
			HCLinkLog.v("KeyEvent======", "control");
			
			mInputControl.sendEvent(buffer, size);
		}else if(dataType == 0) {
			
			// Command packets carry their action at offset 28 and a command id at offset 68;
			// action 1 holds requests from the head unit and action 2 with command 13 holds the
			// upgrade reply.
			int action = Utilities.byteArrayToInt(buffer, 28);
			HCLinkLog.v("receive====action", action + "");
			int cmd = Utilities.byteArrayToInt(buffer, 68);
			HCLinkLog.v("receive====cmd", cmd + "");
			if(action == 1) {
				if(cmd == 4) {
					// Only value 2 has an effect: it wakes the screen and answers with 2. Values 1
					// and 3 are only logged.
					mScmanager.lockScreen.setValueByBuffer(buffer);
					if(mScmanager.lockScreen.value == 1){
						HCLinkLog.v("receive====lockScreen", "锁屏");
						HCLinkLog.v("receive====lockScreen1", "锁屏");
					}
					if(mScmanager.lockScreen.value == 2){
						HCLinkLog.v("receive====lockScreen", "开屏");
						wakeUpAndUnlock(context);
						mScmanager.lockScreen.setLockScreen(2);
						mScmanager.lockScreen.sendLockScreen();
						HCLinkLog.v("receive====lockScreen1", "开屏");
					}
					if(mScmanager.lockScreen.value == 3){
						HCLinkLog.v("receive====lockScreen", "解锁");
						HCLinkLog.v("receive====lockScreen1", "解锁");
					}
					
				}else if(cmd == 5) {
					// Value 1 switches the app to land mode and value 2 to screen-on mode, each
					// confirmed back with the same value.
					mScmanager.landMode.setValueByBuffer(buffer);
					if(mScmanager.landMode.value == 1){
						HCLinkLog.v("receive====openLandMode", "openLandMode");
						hcApplication.openLandMode();
						mScmanager.landMode.setCallback(1);
						mScmanager.landMode.sendCallback();
						HCLinkLog.v("receive====openLandMode1", "openLandMode");
					}
					else if(mScmanager.landMode.value == 2){
						HCLinkLog.v("receive====closeLandMode", "closeLandMode");
						hcApplication.openScreenOnMode();
						mScmanager.landMode.setCallback(2);
						mScmanager.landMode.sendCallback();
						HCLinkLog.v("receive====closeLandMode1", "closeLandMode");
					}
					
				}else if(cmd == 9) {
					// Value 1 is answered with 1; value 2 is answered with the current USB audio
					// state from getUsbAudio.
					mScmanager.usbAudio.setValueByBuffer(buffer);
					if(mScmanager.usbAudio.value == 1) {
						mScmanager.usbAudio.setCallback(1);
						mScmanager.usbAudio.sendCallback();
					}
					if(mScmanager.usbAudio.value == 2) {
						mScmanager.usbAudio.setContext(context);
						int usbStatus = mScmanager.usbAudio.getUsbAudio();
						mScmanager.usbAudio.setCallback(usbStatus);
						mScmanager.usbAudio.sendCallback();
					}
					
				}else if(cmd == 12) {
					HCLinkLog.v("receive====value", "CommandType.PlayStatus 111");
					// Play-status commands are ignored while HCLink.serverControl is set.
					if(!HCLink.serverControl){
						mScmanager.playStatus.setValueByBuffer(buffer);
						HCLinkLog.v("receive====value", "CommandType.PlayStatus 222");
						if(mScmanager.playStatus.value == 0) {
							HCLinkLog.v("receive====PlayStatus", "pause");
							// The change is applied only on a real transition (1 to 0 for pause, 0
							// to 1 for play), so a repeated command is ignored.
							if(hcApplication.getPlayStatus() == 1){
								hcApplication.setPlayStatus(0);
								HCLinkLog.v("receive====pause1", hcApplication.getOoomserverStatus() + "");
								HCLinkLog.v("receive====pause2", mScreenHeader.getEncodingType() + "");
								// For H264 the external encoder gets a stop broadcast carrying the
								// current size and encoder parameters; in every case capture stops
								// and status 0 is broadcast.
								if(mScreenHeader.getEncodingType() == 3) {
									HCLinkLog.v("receive====h264", "play status 1");
									Intent intent = new Intent();
									intent.setAction("ACTION_MIRROR_H264");	
									intent.putExtra("status", "stop");
									intent.putExtra("width", mScreenHeader.mCaptureWidth);
									intent.putExtra("height", mScreenHeader.mCaptureHeight);
									intent.putExtra("frameRate", frameRate);
									intent.putExtra("bitRate", bitRate);
									intent.putExtra("frameInterval", frameInterval);
									intent.putExtra("capType", HCLink.capType);
									context.sendBroadcast(intent);
								}else {
									HCLinkLog.v("receive====mirror pause1", hcApplication.getPlayStatus() + "");
								}
								mScmanager.stop();
								sendMirrorStatus(context, 0);
				    		}
						}else if(mScmanager.playStatus.value == 1) {
							HCLinkLog.v("receive====PlayStatus", "play");
							if(hcApplication.getPlayStatus() == 0){
								hcApplication.setPlayStatus(1);
								HCLinkLog.v("receive====play1", hcApplication.getOoomserverStatus() + "");
								HCLinkLog.v("receive====play2", mScreenHeader.getEncodingType() + "");
								// H264, or image capture on newer Android versions, starts through
								// an ACTION_MIRROR_H264 start broadcast, with 800 x 480 filled in
								// for a zero size.
								if(mScreenHeader.getEncodingType() == 3) {
									// 处理h264的start命令
									HCLinkLog.v("receive====h264", "play status 1");
									HCLinkLog.v("receive====h264", "context == null" + (context == null));
									Intent intent = new Intent();
									if(mScreenHeader.mCaptureWidth == 0)
										mScreenHeader.mCaptureWidth = 800;
									if(mScreenHeader.mCaptureHeight == 0)
										mScreenHeader.mCaptureHeight = 480;
									intent.setAction("ACTION_MIRROR_H264");	
									intent.putExtra("status", "start");
									intent.putExtra("width", mScreenHeader.mCaptureWidth);
									intent.putExtra("height", mScreenHeader.mCaptureHeight);
									intent.putExtra("frameRate", frameRate);
									intent.putExtra("bitRate", bitRate);
									intent.putExtra("frameInterval", frameInterval);
									intent.putExtra("capType", HCLink.capType);
									context.sendBroadcast(intent);
									HCLinkLog.v("receive====h264", "context == null end" + (context == null) + ",HCLink.capType:" + HCLink.capType);
								}else if(Build.VERSION.SDK_INT >= HCLink.controlAndroidVersion){
									HCLinkLog.v("receive====h264cup", "play status 1");
									HCLinkLog.v("receive====h264cup", "context == null" + (context == null));
									Intent intent = new Intent();
									if(mScreenHeader.mCaptureWidth == 0)
										mScreenHeader.mCaptureWidth = 800;
									if(mScreenHeader.mCaptureHeight == 0)
										mScreenHeader.mCaptureHeight = 480;
									intent.setAction("ACTION_MIRROR_H264");	
									intent.putExtra("status", "start");
									intent.putExtra("width", mScreenHeader.mCaptureWidth);
									intent.putExtra("height", mScreenHeader.mCaptureHeight);
									intent.putExtra("frameRate", frameRate);
									intent.putExtra("bitRate", bitRate);
									intent.putExtra("frameInterval", frameInterval);
									intent.putExtra("capType", HCLink.capType);
									HCLinkLog.e("wangqicap","capture h264 intent :"
											+"mScreenHeader.mCaptureWidth:"+mScreenHeader.mCaptureWidth
											+",mCaptureHeight:"+mScreenHeader.mCaptureHeight
											+",mScreenHeader.iCaptureFrameRate:"+mScreenHeader.iCaptureFrameRate
											+",mScreenHeader.iCaptureBitRate:"+mScreenHeader.iCaptureBitRate
											+",mScreenHeader.iCaptureFrameInterval:"+mScreenHeader.iCaptureFrameInterval
											+",mScreenHeader.mScreenOrientation:"+mScreenHeader.mScreenOrientation
											+",HCLink.capType:"+HCLink.capType);
									context.sendBroadcast(intent);
									HCLinkLog.v("receive====h264cup", "context == null end" + (context == null));
								}
								
								// The local capture restarts only when the application reports
								// server status 1; status 1 is broadcast either way.
								if(hcApplication.getOoomserverStatus() == 1){
									HCLinkLog.v("receive====mirror play2", ":" + hcApplication.getPlayStatus());
									mScmanager.start(mMirrorType);
								}
								sendMirrorStatus(context, 1);
							}
							
						}
					}
					
				}else if(cmd == 6) {
					// Value 1 restarts capture with the last chosen type.
					mScmanager.resetCapture.setValueByBuffer(buffer);
					HCLinkLog.v("receive========ResetCapture", mScmanager.resetCapture.value + "");
					if(mScmanager.resetCapture.value == 1)
					{
						HCLinkLog.v("receive========ResetCapture", "restart");
						mScmanager.start(mMirrorType);
					}
					
				}else if(cmd == 7) {
					mScmanager.driveMode.setValueByBuffer(buffer);
					HCLinkLog.v("receive========DriveMode", mScmanager.driveMode.value + "");
					
					// Mode 0 resets the sleep time to 10. Modes 1 and 2 nudge it toward a target
					// time3 of 67 or 100.
					if(mScmanager.driveMode.value == 0)
						mScmanager.sleepTime = 10;
					if(mScmanager.driveMode.value == 1){
						int time1 = mScmanager.driveMode.time1;
						int time2 = mScmanager.driveMode.time2;
						int time3 = mScmanager.driveMode.time3;
						HCLinkLog.v("time3===========", time3 + "");
						int middleValue = 67;
						// In mode 1 the step is always 1 and sleepDelta is only stored. For time3
						// = 60 the sleep time rises by 1; for 70 it falls by 1, but only while it
						// is above 0.
						sleepDelta = Math.abs(middleValue - time3) / 2;
						
						if(time3 < middleValue)
							 mScmanager.sleepTime = mScmanager.sleepTime + 1;
						else if(time3 > middleValue && mScmanager.sleepTime > 0){
							mScmanager.sleepTime = mScmanager.sleepTime - 1;
							
						}

					}
		            if(mScmanager.driveMode.value == 2){
		            	int time1 = mScmanager.driveMode.time1;
						int time2 = mScmanager.driveMode.time2;
						int time3 = mScmanager.driveMode.time3;
						HCLinkLog.v("time3===========", time1 + "|" + time2 + "|" + time3);
						int middleValue = 100;
						// In mode 2 the step is half the distance from 100. For time3 = 80 the
						// delta is 10 and the sleep time rises by 10; for 130 the delta is 15 and
						// it falls only when the sleep time is above 15, so it stays positive.
						sleepDelta = Math.abs(middleValue - time3) / 2;
						if(time3 < middleValue)
							 mScmanager.sleepTime = mScmanager.sleepTime + sleepDelta;
						else if(time3 > middleValue && mScmanager.sleepTime > sleepDelta){
							mScmanager.sleepTime = mScmanager.sleepTime - sleepDelta;
						}
						HCLinkLog.v("time3===========mScmanager.sleepTime", mScmanager.sleepTime + "");
		            }
		            
				}else if(cmd == 15) {
					mScmanager.sourceSwitch.setValueByBuffer(buffer);
					if(mScmanager.sourceSwitch.value == 1) {
						// The reply is 1 when a listener stopped the source, and 2 when no
						// listener is set.
						if(sourceSwicth != null)
						{
							sourceSwicth.sourceStop();
							mScmanager.sourceSwitch.sendCallback(1);
						}else {
							mScmanager.sourceSwitch.sendCallback(2);
						}
					}
					
				}else if(cmd == 14) {
					HCLinkLog.v("receive====StartApp", "StartApp");
		            mScmanager.startApp.setValueByBuffer(buffer);
		            HCLinkLog.v("receive====pkgNameLength", mScmanager.startApp.pkgNameLength + "");
		            HCLinkLog.v("receive====pkgname", mScmanager.startApp.pkgName);
		            String name = mScmanager.startApp.pkgName;
		            HCLinkLog.v("receive====pkgName", name);
		            if (name != null) {
		            	// The app's own package is brought forward through startAppSelf; any other
		            	// name is launched through PkgManager. A null name is ignored.
		            	if(name.equals(context.getPackageName())){
		            		pkgManager.startAppSelf();
		            	}else {
		            		pkgManager.launchApp(name);
		            	}
		            }
		            
				}else if(cmd == 3) {
					// The exit listener is told first, then the version fields are parsed into
					// HCLinkApplication.
					notifyAdbCopyCarAndPhone.notifyPhoneToCarExit(mScmanager.phoneClickMirrOff);
					HCLinkLog.v("tiVersionme=========getmsgversion", "" + System.currentTimeMillis());
					HCLinkLog.i("Version==", Arrays.toString(buffer));
					mScmanager.version.setValueByBuffer(buffer);
					hcApplication.sethuMsg(1);
					hcApplication.setCarVesion(mScmanager.version.carVersion);
					hcApplication.setCarType(mScmanager.version.carType);
					hcApplication.setIsSleep(mScmanager.version.isSleep);
					hcApplication.setIsOldSSPVER(mScmanager.version.isOldSSPVER);
					HCLinkLog.v("receive====Version", "sendVersion");
					HCLinkLog.v("receive====carType", "" + mScmanager.version.carType);
					HCLinkLog.v("receive====carVersion", "" + mScmanager.version.carVersion);
					HCLinkLog.v("receive====carSleep", "" + mScmanager.version.isSleep);
					HCLinkLog.v("receive====isOldSSPVER", "" + mScmanager.version.isOldSSPVER);
		        }else if(cmd == 10) {
					// A heartbeat value of 1 is echoed back with 1; other values get no reply.
					mScmanager.heartBeatMsg.setValueByBuffer(buffer);
					HCLinkLog.v("receive====heartBeatMsg", "" + "value:" + mScmanager.heartBeatMsg.value);
					if(mScmanager.heartBeatMsg.value == 1) {
						mScmanager.heartBeatMsg.setCallback(1);
						mScmanager.heartBeatMsg.sendCallback();
						HCLinkLog.v("receive====heartBeatMsg", "heartBeatMsg end");
					}
					
				}else if(cmd == 8) {
					// 控制信号暂不处理
				}else if(cmd == 17) {
					mScmanager.keyFrameReq.setValueByBuffer(buffer);
					HCLinkLog.e("logfilewang", "CommandType.KeyFrameReq mScmanager.KeyFrameReq.cmd:" + mScmanager.keyFrameReq.cmd+",mScmanager.KeyFrameReq.value:"+mScmanager.keyFrameReq.value);
					// A key-frame request makes the encoder send its SPS again.
					MiScreenCommand.reSendSps();
				}else if(cmd == 16) {
					MirrorSupport mSreenCaptureSupport = new MirrorSupport();
					HCLinkLog.v("receive====sreenCaptureSupport", mSreenCaptureSupport.toString());
					mSreenCaptureSupport.setValueByBuffer(buffer);
					HCLinkLog.v("receive====sreenCaptureSupport", mSreenCaptureSupport.sreenCaptureSupport + "");
					// Cached statically so that an asynchronous answer from MyReceive can fill in
					// and send the same message.
					mirrorSupportCached = mSreenCaptureSupport;
					// Support value 0 is answered yes at once. Value 3 asks other components by
					// broadcast only on API 20+ when H264SupportCheck passes, otherwise it is
					// answered no. Other values get no answer here.
					if(mSreenCaptureSupport.sreenCaptureSupport == 0) {
						replyMirrorSurpport(true);
					}else if(mSreenCaptureSupport.sreenCaptureSupport == 3){
						HCLinkLog.e(TAG,"Build.VERSION.SDK_INT:"+Build.VERSION.SDK_INT+",MiScreenCommand.H264SupportCheck():"+(MiScreenCommand.H264SupportCheck()));
						if(Build.VERSION.SDK_INT >= 20 && (MiScreenCommand.H264SupportCheck())){
							Intent intent = new Intent("ACTION_MIRROR_SURPPORT");
							context.sendBroadcast(intent);
						}else{
							replyMirrorSurpport(false);
						}
					}
				}else if(cmd == 18){
					mScmanager.adbCopy.setValueByBuffer(buffer);
					HCLinkLog.e("logfilewang", "CommandType.AdbCopy mScmanager.adbCopy.cmd:" +mScmanager.adbCopy.cmd+",mScmanager.adbCopy.value:"+mScmanager.adbCopy.value);
					notifyAdbCopyCarAndPhone.notifyPhoneAdbCopy(mScmanager.adbCopy);
					
					
				}
			}else if(action == 2 && cmd == 13) {
				HCLinkLog.v("upgrade====upgradeMsgRespouce", "upgradeMsg");
				mScmanager.upgrade.setValueByBuffer(buffer);
				HCLinkLog.v("upgrade====upgradeMsgRespouce", mScmanager.upgrade.ret + "");
				
				// Reply 1 calls onAgree, 2 reports UPGRADE_HU_READY and 0 reports the code 1000.
				if(mScmanager.upgrade.ret == 1) {
					//同意
					HCLinkLog.v("upgrade====yes", "yes");
					unUpgradeMsgCallback.onAgree();
				}
				if(mScmanager.upgrade.ret == 2) {
					//拒绝
					HCLinkLog.v("upgrade====no", "no");
					unUpgradeMsgCallback.onResult(UPGRADE_HU_READY);
				}
				
				if(mScmanager.upgrade.ret == 0) {
					HCLinkLog.v("upgrade====response", "| response");
					unUpgradeMsgCallback.onResult(1000);
				}
			}
			
		} else if(dataType == 3) {
			// Action 1 carries a message body that follows the 512-byte packet in the stream;
			// action 2 carries a status int at offset 68.
			HCLinkLog.v("humsg=======receTime", "" + System.currentTimeMillis());
			int action = Utilities.byteArrayToInt(buffer, 28);
			HCLinkLog.v("humsg======action", action + "");
			if(action == 1) {
				int totalSize = Utilities.byteArrayToInt(buffer, 8);
				int headerSize = Utilities.byteArrayToInt(buffer, 12);
				int dataSize = Utilities.byteArrayToInt(buffer, 64);
				// Body size is total size minus header size; for total 612, header 512 and data
				// 80, 100 bytes are read and the first 80 are kept.
				int bodySize = totalSize - headerSize;
				HCLinkLog.v("humsg======", "dataBlockSize" + bodySize);
				HCLinkLog.v("humsg======", "dataSize" + dataSize);
				// Negative sizes, or a data size larger than the body, drop the packet before any
				// array is allocated.
				if (headerSize < 0 || bodySize < 0 || dataSize < 0 || dataSize > bodySize) {
					HCLinkLog.e(TAG, "humsg invalid size totalSize:" + totalSize + ",headerSize:" + headerSize + ",dataSize:" + dataSize);
					return 0;
				}
				byte[] buf = new byte[dataSize];
				byte[] body = new byte[bodySize];
				int len = bodySize;
				int pos = 0;
				// The loop reads until the whole body arrives or Read returns -1; after a -1 the
				// unread tail stays zero.
				while (pos < bodySize) {
					// 接收实际内容并解析
					int temp = Read(body, pos, len);
					HCLinkLog.v("humsg======", "receiveLen" + temp);
					if (temp == -1)
						break;
					pos += temp;
					len -= temp;
					HCLinkLog.v("humsg======", "offset" + pos);
				}
				System.arraycopy(body, 0, buf, 0, dataSize);
				if (buf.length > 0) {
					HCLinkLog.v("humsg======buffer", buf[0] + "|" + buf[buf.length - 1]);
				}
				String str = "";
				for(int i = 0;i < buf.length;i++){
					str += buf[i] + ",";
				}
				HCLinkLog.v("humsg======buffer", str);
				HCLinkLog.v("humsg======counter", counter++ + "");
				// Without a data listener the body goes out as a broadcast with its size; with
				// one, only the listener receives it.
				if (aoaListener == null) {
					Intent intent = new Intent();
					intent.setAction("com.neusoft.hclink.humsg");	
					intent.putExtra("com.neusoft.hclink.humsg.datasize", dataSize);
					intent.putExtra("com.neusoft.hclink.humsg.databuffer", buf);
					context.sendBroadcast(intent);
				} else {
					aoaListener.reciveData(buf, dataSize);
				}
				
			}else if(action == 2) {
				int status = Utilities.byteArrayToInt(buffer, 68);
				HCLinkLog.v("humsg======ResponseStatus", status + "");
				hcApplication.setHuStatus(status);
			}
		}
		else if(dataType == 4) {
			// Only MSGType 0 carries license data; its body is read from the stream the same way
			// as head-unit messages, with the same size checks.
			mScmanager.license.setValueByBuffer(buffer);
			if(mScmanager.license.MSGType == 0) {
				int licenseTotalSize = mScmanager.license.totalsize;
				int licenseDataSize = mScmanager.license.dataSize;
				int licenseHeaderSize = mScmanager.license.headersize;
				HCLinkLog.v("license====licenseTotalSize", licenseTotalSize + "");
				HCLinkLog.v("license====licenseDataSize", licenseDataSize + "");
				HCLinkLog.v("license====licenseHeaderSize", licenseHeaderSize + "");
				int bodySize = licenseTotalSize - licenseHeaderSize;
				if (licenseHeaderSize < 0 || bodySize < 0 || licenseDataSize < 0 || licenseDataSize > bodySize) {
					HCLinkLog.e(TAG, "license invalid size totalSize:" + licenseTotalSize + ",headerSize:" + licenseHeaderSize + ",dataSize:" + licenseDataSize);
					return 0;
				}
				byte[] buf = new byte[licenseDataSize];
				byte[] body = new byte[bodySize];
				int len = bodySize;
				int pos = 0;
				while (pos < bodySize) {
					// 接收实际内容并解析
					int temp = Read(body, pos, len);
					if (temp == -1)
						break;
					pos += temp;
					len -= temp;
				}
				System.arraycopy(body, 0, buf, 0, licenseDataSize);
				
				// Fields sit at fixed offsets in the body: 0 (64 bytes), 64 (32), 96 (64), 160
				// (64), 224 (4), 228 (32), 260 (32) and 292 (16), so they cover the first 308
				// bytes.
				mScmanager.license.licenseInfo.vehicleFactoryName = Utilities.byteArray2String(buf,
						64, 0);
				HCLinkLog.v("license=======vehicleFactoryName", mScmanager.license.licenseInfo.vehicleFactoryName);

				mScmanager.license.licenseInfo.vehicleType = Utilities.byteArray2String(buf,
						32, 64);
				HCLinkLog.v("license=======vehicleType", mScmanager.license.licenseInfo.vehicleType);

				mScmanager.license.licenseInfo.headUnitFactoryName = Utilities.byteArray2String(buf,
						64, 96);
				HCLinkLog.v("license=======headUnitFactoryName", mScmanager.license.licenseInfo.headUnitFactoryName);

				mScmanager.license.licenseInfo.headUnitModel = Utilities.byteArray2String(buf,
						64, 160);
				HCLinkLog.v("license=======headUnitModel", mScmanager.license.licenseInfo.headUnitModel);
				
				mScmanager.license.licenseInfo.headunitType = Utilities.byteArray2String(buf,
						4, 224);
				HCLinkLog.v("license=======headunitType", mScmanager.license.licenseInfo.headunitType);

				mScmanager.license.licenseInfo.productID = Utilities.byteArray2String(buf,
						32, 228);
				HCLinkLog.v("license=======productID", mScmanager.license.licenseInfo.productID);

				mScmanager.license.licenseInfo.license = Utilities.byteArray2String(buf,
						32, 260);
				HCLinkLog.v("license=======license", "******");							
				
				mScmanager.license.licenseInfo.vehicleVersion = Utilities.byteArray2String(buf,
						16, 292);
				HCLinkLog.v("license=======vehicleVersion", mScmanager.license.licenseInfo.vehicleVersion);
				// The context is set before storeVehicleInfo is called.
				mScmanager.license.setContext(context);
				mScmanager.license.licenseInfo.storeVehicleInfo();
		
				// The shared JSONObject is reused, so each license packet overwrites the same keys
				// before it is handed to the application.
				try
				{
					licenseInfo.put("vehicleFactoryName", mScmanager.license.licenseInfo.vehicleFactoryName);
					licenseInfo.put("vehicleType", mScmanager.license.licenseInfo.vehicleType);
					licenseInfo.put("headUnitFactoryName", mScmanager.license.licenseInfo.headUnitFactoryName);
					licenseInfo.put("headUnitModel", mScmanager.license.licenseInfo.headUnitModel);
					licenseInfo.put("headunitType", mScmanager.license.licenseInfo.headunitType);
					licenseInfo.put("productID", mScmanager.license.licenseInfo.productID);
					licenseInfo.put("license", mScmanager.license.licenseInfo.license);
					licenseInfo.put("vehicleVersion", mScmanager.license.licenseInfo.vehicleVersion);
					hcApplication.setLicenseInfo(licenseInfo);
				} catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
		else if(dataType == 7){
			mScmanager.pkgNameInfo.setValueByBuffer(buffer);
			HCLinkLog.v("pkname=======dataType", dataType + "");
			String pkgName = mScmanager.pkgNameInfo.pkgName;
			HCLinkLog.v("pkname=======type", "" + mScmanager.pkgNameInfo.type);
			HCLinkLog.v("pkname=======len", "" + mScmanager.pkgNameInfo.pkgNameLength);
			HCLinkLog.v("pkname=======name", "name:"+pkgName);
			// Only type 0 adds the name to the application's package list.
			if(mScmanager.pkgNameInfo.type==0){
				hcApplication.addPkgNameToList(pkgName);
			}
		}else if(dataType == 5){
			HCLinkLog.v("upgrade=======receTime", "" + System.currentTimeMillis());
			int action = Utilities.byteArrayToInt(buffer, 28);
			HCLinkLog.v("upgrade======action", action + "");
			if(action == 2) {
				HCLinkLog.v("upgradeStatus==", Arrays.toString(buffer));
				int upgradeStatus = Utilities.byteArrayToInt(buffer, 68);
				HCLinkLog.v("upgrade======upgradeStatus", upgradeStatus + "");
				// UPGRADE_HU_READY is stored in the application and counted; the check, timeout
				// and storage codes go to the callback. UPGRADE_HU_BUSY and unknown codes do
				// nothing.
				switch (upgradeStatus) {
				case UPGRADE_HU_READY:
					hcApplication.setUpgradeStatus(upgradeStatus);
					counter++;
					HCLinkLog.v("upgrade======counter", counter + "");
					break;
				case UPGRADE_CHECK_SUCCESS:
					unUpgradeMsgCallback.onResult(UPGRADE_CHECK_SUCCESS);
					break;
				case UPGRADE_CHECK_FAIL:
					unUpgradeMsgCallback.onResult(UPGRADE_CHECK_FAIL);
					break;
				case UPGRADE_TIMEOUT:
					unUpgradeMsgCallback.onResult(UPGRADE_TIMEOUT);
					break;
				case UPGRADE_STORAGE_ERROR:
					unUpgradeMsgCallback.onResult(UPGRADE_STORAGE_ERROR);
					break;
				}
			}
			
		}
		return 0;
	}
	
	/**
	 * Shared by every case of handler1 so that only one toast is shown at a time.
	 */
	private Toast toast = null;
	/**
	 * Taps at (f, g) by dispatching a down event and an up event 30 ms later to the given context,
	 * which must be an Activity or the cast throws.
	 */
	public void myClickEvent(Context context, float f, float g)
	{
		long eventTime = SystemClock.uptimeMillis();

		MotionEvent downEvent = MotionEvent.obtain(eventTime, eventTime,
		        MotionEvent.ACTION_DOWN, f, g, 0);
		MotionEvent upEvent = MotionEvent.obtain(eventTime + 30,
		        eventTime + 30,
		        MotionEvent.ACTION_UP,
		        f, g, 0);
		((Activity)context).dispatchTouchEvent(downEvent);    
		((Activity)context).dispatchTouchEvent(upEvent);
	}
	
	/**
	 * Saves value as the system brightness, reads it back and applies it to the Activity window as
	 * a 0..1 fraction: 128 gives about 0.502. A stored 0 or anything above 255 leaves the window
	 * brightness as it was. The stored context must be an Activity.
	 */
	public void setLight(int value) {
		android.provider.Settings.System.putInt(context.getContentResolver(),
                android.provider.Settings.System.SCREEN_BRIGHTNESS,value);
		int yuanlaiLiangDu = android.provider.Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0);
		android.view.WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
		float change = yuanlaiLiangDu / 255.0F;
		if ((change > 0.0F) && (change <= 1.0F)) {
			params.screenBrightness = change;
		}
		((Activity) context).getWindow().setAttributes(params);
	}
	/**
	 * Turns the screen on by acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP and releasing it at
	 * once; the lock is not kept held.
	 */
	public static void wakeUpAndUnlock(Context context){
		PowerManager mPowerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		@SuppressWarnings("deprecation")
		PowerManager.WakeLock mSleepScreenLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
		                PowerManager.SCREEN_DIM_WAKE_LOCK,
		                "bright");
		mSleepScreenLock.acquire();

		mSleepScreenLock.release();
	}
	
	/**
	 * Broadcasts the mirror state, 0 for stopped and 1 for playing, for other components.
	 */
	public static void sendMirrorStatus(Context context, int status){
		HCLinkLog.v("sendMirrorStatus===", "start");
		Intent intent = new Intent();
		intent.setAction("com.neusoft.hclink.mirror");
		intent.putExtra("com.neusoft.hclink.humsg.mirrorstatus", status);
		context.sendBroadcast(intent);
		HCLinkLog.v("sendMirrorStatus===", "end");
	}
	
	/**
	 * Returns the shared header object itself, so callers see later changes made by the reader
	 * thread.
	 */
	public ScreenHeader getScreenHeader() {
		return mScreenHeader;
	}

	public int writeRemoteMirrorResponse(byte[] request){
		return Write(request,request.length);
	}
	public int writeRemoteMirrorResponse(byte[] request, int size){
		return Write(request,size);
	}
	/**
	 * Static and volatile, so the reader thread and receiver callbacks share the last support
	 * request across instances.
	 */
	private static volatile MirrorSupport mirrorSupportCached = null;
	/**
	 * Answers the cached support request with ret 1 for supported and 2 for unsupported. The write
	 * runs on a new thread so the caller, which may be a broadcast receiver, does not wait on USB.
	 * Nothing is sent if no request has been cached yet.
	 */
	public void replyMirrorSurpport(boolean supportFlag){
		HCLinkLog.e("replyMirror","replyMirrorSurpport b:"+supportFlag);
		if(mirrorSupportCached != null){
			mirrorSupportCached.ret = supportFlag?1:2;
			HCLinkLog.e("receive====","MyReceive 1.2 "+mirrorSupportCached.toString());
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					byte [] buffer = mirrorSupportCached.getBuffer();
					Write(buffer,buffer.length);
				}
			}).start();
		}else{
			HCLinkLog.e("replyMirror","replyMirrorSurpport mirrorSupportCached == null return");
		}
	}
	
	/**
	 * Same stop path as the pause command, but the H264 broadcast carries only the size; it acts
	 * only when the play status is 1.
	 */
	private void stopMirror(){
		HCLinkLog.v("stopMirror()", "start");
		
		HCLinkLog.v("stopMirror() PlayStatus==", hcApplication.getPlayStatus() + "");
		if(hcApplication.getPlayStatus() == 1){
			hcApplication.setPlayStatus(0);
			if(mScreenHeader.getEncodingType() == 3) {
				HCLinkLog.v("stopMirror()====h264", "play status 1");
				Intent intent = new Intent();
				intent.setAction("ACTION_MIRROR_H264");	
				intent.putExtra("status", "stop");
				intent.putExtra("width", mScreenHeader.mCaptureWidth);
				intent.putExtra("height", mScreenHeader.mCaptureHeight);
				context.sendBroadcast(intent);
			}else {
				HCLinkLog.v("stopMirror()====mirror pause1", hcApplication.getPlayStatus() + "");
			}
			mScmanager.stop();
			sendMirrorStatus(context, 0);
		}
		HCLinkLog.v("stopMirror()", "end");
	}
	
	/**
	 * Listens for the stop-mirror action; unregisterContext removes this receiver again.
	 */
	private void registerReceiverPirated(){
		IntentFilter myFilter = new IntentFilter();
		myFilter.addAction("com.neusoft.hclink.aoa.pirated.stopmirror");
		context.registerReceiver(myReceiver,myFilter);
	}
	private BroadcastReceiver myReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("com.neusoft.hclink.aoa.pirated.stopmirror".equalsIgnoreCase(action)){
				HCLinkLog.v("receive====", "com.neusoft.hclink.aoa.pirated.stopmirror");
				stopMirror();
			}
		}
	};
	//检测usb断开
	public Timer checkDateTimer = null;
	/**
	 * Watchdog timer and task, replaced by startCheckDataTimer and cleared by stopCheckDataTimer.
	 */
	public TimerTask checkDateTask = null;
	/**
	 * When null, a source-switch request is answered with 2 instead of stopping anything.
	 */
	SourceSwicthListener sourceSwicth = null;
	/**
	 * Dereferenced without a null check by commands 3 and 18, so it must be registered before
	 * those commands arrive.
	 */
	public notifyAdbCopyCarAndPhone notifyAdbCopyCarAndPhone = null;
	/**
	 * Set through setDataListener; when null, head-unit message bodies are broadcast instead.
	 */
	private AoaDataListener aoaListener = null;
 }
