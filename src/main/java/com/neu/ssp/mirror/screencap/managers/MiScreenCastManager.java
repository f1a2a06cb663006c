/*
 * Drives screen mirroring from broadcasts. A receiver turns mirror-client actions into calls that
 * parse header extras from the car side into a capture parameter set on a device object, and that
 * start, pause, resume or stop a MiScreenCapture writing to the channel given through
 * setScreenDataT2USB. The host activity must first call startScreenCaptureIntent and pass the
 * result to prepareMediaProjection, because a capture is built with whatever projection is held
 * when START_MIRROR arrives. Stop actions run on the UI thread, tear down capture and projection,
 * and clear the channels; onDestroy also unregisters the receiver.
 */
package com.neu.ssp.mirror.screencap.managers;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.ConnectivityManager;
import android.util.Log;

import com.neu.ssp.mirror.screencap.device.MiDevice;
import com.neu.ssp.mirror.screencap.device.MiScreenCaptureParam;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenCastStateListener;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenDataTransInterface;
import com.neu.ssp.mirror.screencap.interfaces.MiScreenMirrorActionInterface;
import com.neu.ssp.mirror.screencap.utils.MiUtil;

import java.util.List;

public class MiScreenCastManager {
	public static final String TAG = "MiScreenCastManager";

	private MirrorClientReceiver mClientReceiver;

	private MediaProjectionManager mMediaProjectionManager;
	private MediaProjection mMediaProjection;

	private MiScreenCapture mScreenCapture;
	private MiDevice mDevice = null;
	/**
	 * Only mScreenDataT2USB is handed to the capture as its write channel; it is cleared on every
	 * stop, so it has to be set again before the next start.
	 */
	private MiScreenDataTransInterface mScreenData2Local, mScreenDataT2USB;

	/**
	 * When bUseDefaultSocketImpl is false, startScreenCapture refuses to build a capture until a
	 * USB channel has been set.
	 */
	private boolean bUseDefaultSocketImpl = true, bSaveScreenCaptureInLocal = false;
	private Activity mActivity;
	private MiScreenMirrorActionInterface mMiScreenMirrorImpl;

	private MiScreenCastStateListener mStateListener;

	/**
	 * Defaults to the socket mode, the same as passing true to the two-argument constructor.
	 */
	public MiScreenCastManager(Activity context) {
		initScreenCastManager(context, true);
	}

	public MiScreenCastManager(Activity context, boolean bShouldUseSocket) {
		initScreenCastManager(context, bShouldUseSocket);
	}

	public void setStateListener(MiScreenCastStateListener listener) {
		mStateListener = listener;
	}

	private void initScreenCastManager(Activity context,
			boolean bShouldUseSocket) {
		// With a null activity nothing is stored and no receiver is registered, so later
		// broadcasts never reach this instance.
		if (context == null) {
			return;
		}
		mActivity = context;
		// The application context is stored in a static field of MiUtil, so it is shared by
		// everything that reads that field.
		MiUtil.mContext = context.getApplicationContext();
		bUseDefaultSocketImpl = bShouldUseSocket;
		prepareBroadcastReceiver();
	}

	private void prepareBroadcastReceiver() {
		mClientReceiver = new MirrorClientReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction("EVENT.PREPARE.MIRROR.SOCKET");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("com.neu.ssp.mirrorclient.CONNECTED");
		filter.addAction("com.neu.ssp.mirrorclient.DISCONNECTED");
		filter.addAction("com.neu.ssp.mirrorclient.RELEASE_VIRTUAL_DISPLAY");
		filter.addAction("com.neu.ssp.mirrorclient.START_MIRROR");
		filter.addAction("com.neu.ssp.mirrorclient.START_MIRROR_FROM_CAR");
		filter.addAction("com.neu.ssp.mirrorclient.STOP_MIRROR");
		filter.addAction("com.neu.ssp.mirrorclient.REDRAW_FLOAT_VIEW");
		filter.addAction("EVENT.PREPARE.MIRROR");
		filter.addAction("com.neu.ssp.mirror.server.MIRROR_HEADER");
		filter.addAction("client.serversocket.closed");
		filter.addAction("mirror.device_disconnected");

		filter.addAction("event.mirror.paused");
		filter.addAction("event.mirror.replay");

		// Registering with a permission named after the package means only senders holding that
		// permission reach the receiver; the application context keeps the registration
		// independent of the activity instance.
		mActivity.getApplicationContext().registerReceiver(mClientReceiver, filter,
				mActivity.getPackageName() + ".permission.BROADCAST", null);
	}

	private void prepareMediaProjectionManager() {
		if (mMediaProjectionManager == null || mActivity != null) {
			mMediaProjectionManager = (MediaProjectionManager) mActivity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
		}
	}

	/**
	 * Only a RESULT_OK answer creates a projection, and an existing projection is kept, so
	 * repeated results reuse the first one until stopScreenCapture clears it.
	 */
	public void prepareMediaProjection(int resultCode, Intent data) {
		Log.e(TAG, "prepareMediaProjection");
		if (resultCode == Activity.RESULT_OK) {
			Log.e(TAG, "prepareMediaProjection 1");
			prepareMediaProjectionManager();
			if (mMediaProjection == null) {
				Log.e(TAG, "prepareMediaProjection 1.2");
				mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, data);
			}
		}
	}

	// dispatches mirror client broadcasts
	private class MirrorClientReceiver extends BroadcastReceiver {
		/**
		 * Runs on the main thread for each matching broadcast; stop actions still post their work
		 * to the activity's UI thread.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Log.d("MirrorClientReceiver", "onReceive##action=" + action);
			// Connectivity, connect, disconnect and virtual-display actions fall out here and are
			// only logged.
			if (!action.equals("com.neu.ssp.mirrorclient.RELEASE_VIRTUAL_DISPLAY")
					&& !action.equals(ConnectivityManager.CONNECTIVITY_ACTION)
					&& !action.equals("com.neu.ssp.mirrorclient.CONNECTED")
					&& !action.equals("com.neu.ssp.mirrorclient.DISCONNECTED")
					&& !action.equals("com.neu.ssp.mirrorclient.PREPARE_VIRTUAL_DISPLAY")) {
				if (action.equals("com.neu.ssp.mirrorclient.START_MIRROR")) {
					startScreenCapture();
				} else if (action.equals("com.neu.ssp.mirrorclient.STOP_MIRROR")) {
					procMirrorStopAction();
				} else if (action.equals("com.neu.ssp.mirrorclient.REDRAW_FLOAT_VIEW")) {
					// nothing to do
				} else if (action.equals("EVENT.PREPARE.MIRROR")) {
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMiScreenMirrorImpl.onStartMirror();
						}
					});
				} 
				else if (action.equals("com.neu.ssp.mirror.server.MIRROR_HEADER")){
					// A header only updates the stored capture parameters; the capture itself
					// starts on a later START_MIRROR.
					parserDataFromCar(intent);
				}
				else if (action.equals("com.neu.ssp.mirrorclient.START_MIRROR_FROM_CAR")) {
					// Parameters are stored before onStartMirror is posted, so a start triggered
					// from that callback sees the new values.
					parserDataFromCar(intent);
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMiScreenMirrorImpl.onStartMirror();
						}
					});
				} else if (action.equals("client.serversocket.closed")) {
					procMirrorStopAction();
				} else if (action.equals("mirror.device_disconnected")) {
					procMirrorStopAction();
				}else if (action.equals("EVENT.PREPARE.MIRROR.SOCKET")){
					// nothing to do
				} else if(action.equals("event.mirror.paused")){
					if (mScreenCapture != null) {
						mScreenCapture.onPause();
					}
				}else if(action.equals("event.mirror.replay")){
					if (mScreenCapture != null) {
						mScreenCapture.onReplay();
					}
				}
			}
		}
	}

	/**
	 * Returns false when the system reports no running services.
	 */
	public static boolean isServiceRunning(Context context,
			String serviceClassName) {
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 services reported are searched, so a service outside them is reported
		// as not running.
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);

		int runningServiceSize = serviceList.size();
		if (!(runningServiceSize > 0)) {
			return false;
		}

		boolean bIsServiceInRunningStatus = false;
		for (int count = 0; count < serviceList.size(); count++) {
			if (serviceList.get(count).service.getClassName().equals(
					serviceClassName)) {
				bIsServiceInRunningStatus = true;
				break;
			}
		}
		return bIsServiceInRunningStatus;
	}

	private void startScreenCapture() {
		Log.e(TAG, "startScreenCapture");
		// Nothing happens until a header has been parsed, since mDevice and its parameters come
		// only from parserDataFromCar.
		if (mDevice == null || mDevice.getSCParam() == null) {
			return;
		}
		int bitrate = mDevice.getSCParam().getBitrate();
		int width = mDevice.getSCParam().getWidth();
		int height = mDevice.getSCParam().getHeight();
		int mDpi = mDevice.getSCParam().getDPI();
		int frameRate = mDevice.getSCParam().getFrameRate();
		int frameInterval = mDevice.getSCParam().getFrameInterval();
		int iScreenCapType = mDevice.getSCParam().getiScreenCapType();

		// In non-socket mode a missing USB channel aborts before any capture object is created.
		if (!bUseDefaultSocketImpl && mScreenDataT2USB == null) {
			return;
		}

		// A capture already runs and keeps running: its release would stop the one projection a new
		// capture needs.
		if (mScreenCapture != null) {
			return;
		}
		// Uses the projection held at this moment, which is null unless prepareMediaProjection
		// succeeded earlier.
		mScreenCapture = new MiScreenCapture(width, height, bitrate, mDpi,
				frameRate, mMediaProjection, frameInterval, iScreenCapType);
		if(bSaveScreenCaptureInLocal){
			mScreenData2Local = new MiScreenData2Local();
		}
		// The capture is started only when a USB channel is present.
		if (mScreenDataT2USB != null) {
			Log.d(TAG, "start capture ok");
			mScreenCapture.setDataWriteChannel(mScreenDataT2USB);
			mScreenCapture.start();
			Log.d(TAG, "start capture ok end");
		}
		Log.e(TAG, "startScreenCapture end");
	}
	
	/**
	 * Request code 123 is the code the activity receives its answer under; that result code and
	 * data are what prepareMediaProjection takes.
	 */
	public void startScreenCaptureIntent(){
		prepareMediaProjectionManager();
		Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
		mActivity.startActivityForResult(captureIntent, 123);
	}

	/**
	 * Requires a capture object to exist, that is, a START_MIRROR that got past the guards in
	 * startScreenCapture.
	 */
	public void setDataTranslateChannel(MiScreenDataTransInterface transInterface) {
		mScreenCapture.setDataWriteChannel(transInterface);
	}

	private void setMiDevice(MiDevice device) {
		mDevice = device;
	}

	public void setLocalCaptureFlag(boolean bCheck){
		bSaveScreenCaptureInLocal = bCheck;
	}
	
	public void stopScreenCapture(){
		Log.e("zzzzzzzzzzz---", "stopScreenCapture");
		// Stops encoding, releases the handler and interrupts the capture in that order, then
		// drops the reference so the next START_MIRROR can build a new capture.
		if (mScreenCapture != null) {
			mScreenCapture.stopScreenCapture();
			mScreenCapture.releaseHandler();
			mScreenCapture.interrupt();
			mScreenCapture = null;
		}
		if (mStateListener != null) {
			mStateListener.onDestory();
		}
		// Clearing the projection forces prepareMediaProjection to obtain a fresh one, since it
		// only asks for a projection when none is held.
		mMediaProjectionManager = null;
		if (mMediaProjection != null){
			mMediaProjection.stop();
		}
		mMediaProjection = null;
		mScreenDataT2USB = null;
		mScreenData2Local = null;
	}
	
	private void unRegisterMirrorClientReceiver(){
		if(mClientReceiver != null){
			mActivity.getApplicationContext().unregisterReceiver(mClientReceiver);
			mClientReceiver = null;
		}
	}

	public void setOnStopMirrorImpl(MiScreenMirrorActionInterface iStop) {
		mMiScreenMirrorImpl = iStop;
	}

	/**
	 * All stop paths (STOP_MIRROR, closed server socket, disconnected device) end here.
	 */
	private void procMirrorStopAction() {
		Log.e("MiScreenCastManager", "procMirrorStopAction");
		mActivity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				stopScreenCapture();
				mMiScreenMirrorImpl.onStopMirror();
				// Reset after onStopMirror so the shared flag again allows a new start request.
				MiUtil.bHasRequestStartMirror = false;
				
			}
		});


	}
	
	/**
	 * Missing extras fall back to defaults: 1280x720, bitrate 1920*1440 = 2764800, frame interval
	 * 4; frame rate and I-frame bit default to 0 and leave the parameter's own value.
	 */
	private void parserDataFromCar(Intent intent){
		Log.e(TAG, "parserDataFromCar");
		int mWidth = intent.getIntExtra("CLIENT_WIDTH", 1280);
		int mHeight = intent.getIntExtra("CLIENT_HEIGHT", 720);
		int mFrameRate = intent.getIntExtra("CLIENT_FRAME_RATE", 0);
		int mBitRate = intent.getIntExtra("CLIENT_BITRATE", 1920 * 1440);
		int mI_Frame_interval = intent.getIntExtra("CLIENT_FRAME_INTERVAL", 4);
		int I_FRAME_BIT = intent.getIntExtra("CLIENT_FRAME_BIT", 0);
		int mScreenCaptureType = intent.getIntExtra("CLIENT_SCREEN_CAP_TYPE", 983041);
		MiScreenCaptureParam param = new MiScreenCaptureParam();
		// encoder dimensions must be even
		if (mWidth != 0) {
			// Example: a width of 719 becomes 720, while 1280 stays 1280; zero leaves the
			// parameter's own width.
			param.setWidth(mWidth % 2 == 0 ? mWidth : (mWidth + 1));
		}
		if (mHeight != 0) {
			param.setHeight(mHeight % 2 == 0 ? mHeight : (mHeight + 1));
		}
		if (mBitRate != 0) {
			param.setBitrate(mBitRate);
		}
		if (mFrameRate != 0){
			param.setFrameRate(mFrameRate);
		}
		if (mI_Frame_interval != 0) {
			param.setFrameInterval(mI_Frame_interval);
		}
		// I-frame bit and capture type are applied only when positive; zero frame rate, bitrate or
		// interval are skipped.
		if (I_FRAME_BIT > 0) {
			param.setiFrameBit(I_FRAME_BIT);
		}
		
		if (mScreenCaptureType > 0) {
			param.setiScreenCapType(mScreenCaptureType);
		}
		
		// The device is created once and its parameters are replaced by each header.
		if(mDevice == null){
			mDevice = new MiDevice();
		}
		
		mDevice.setSCParam(param);
		Log.e(TAG, "parserDataFromCar end");
	}

	/**
	 * Unregisters before stopping so no broadcast can restart capture during teardown; with
	 * mActivity cleared afterwards the instance cannot be used again.
	 */
	public void onDestroy() {
		MiUtil.bHasRequestStartMirror = false;
		unRegisterMirrorClientReceiver();
		stopScreenCapture();

		mActivity = null;
		mDevice = null;
	}

	/**
	 * Has to be called before START_MIRROR and again after each stop, because stopScreenCapture
	 * nulls this channel.
	 */
	public void setScreenDataT2USB(MiScreenDataTransInterface screenDataT2USB) {
		mScreenDataT2USB = screenDataT2USB;
	}
}
