/*
 * Handles USB_STATE broadcasts. On connect with USB debugging off, it opens developer settings at
 * most once while CommonLib.isOpened stays true, and then finishes the app's main, accessory and
 * success screens. On connect with debugging on, or on disconnect, it clears the flag so a later
 * connect can open settings again. A disconnect also finishes the success screen.
 */
package com.neusoft.ssp.faw.cv.assistant.service;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import com.neusoft.ssp.faw.cv.assistant.MainActivity;
import com.neusoft.ssp.faw.cv.assistant.USBAccessoryActivity;
import com.neusoft.ssp.faw.cv.assistant.UsbSuccessActivity;

import java.util.List;

/**
 * USB连接广播接收器
 *
 */
public class UsbBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {

		/**判断获取的广播是否为android.hardware.usb.action.USB_STATE*/
		if (intent.getAction().equals("android.hardware.usb.action.USB_STATE")) {
			/**判断广播是否为连接广播*/
			if (intent.getExtras().getBoolean("connected")) {

				Log.v("cn", "usb connected");
				if (!adbis(context)) {
					Log.v("xy", "usb调试未打开");
                    /**判断跳转的画面是否打开*/
					if (!CommonLib.isOpened) {
						Log.v("xy", "跳画面打开");
						Log.v("cn", "start intent new task");
						Intent runIntent = null;
						// getTopActivity returns true unless a settings sub-screen is already in
						// front, so the settings launch is skipped when the user is already there.
						if (getTopActivity(context)) {//设置不在最前面才跳转
							runIntent = new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS");
							// NEW_TASK is needed because a receiver's context is not an Activity.
							runIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							 runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							 runIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
							context.startActivity(runIntent);
							Log.v("cn", "end intent new task");
						}
						/**设置跳转画面打开标志为真*/
						CommonLib.isOpened = true;

						if (MainActivity.getInstance() != null) {
							MainActivity.getInstance().finish();
						}
						
						if (USBAccessoryActivity.getInstance() != null) {
							USBAccessoryActivity.getInstance().finish();
						}
						
						if (UsbSuccessActivity.getInstance() != null) {
							UsbSuccessActivity.getInstance().finish();
						}
					}

				}else
				{
					CommonLib.isOpened = false;
				}
			} else {/**广播是断开广播*/
				Log.v("cn", "usb disconnected");
				CommonLib.isOpened = false;
				System.out.println("断开了");
				if (UsbSuccessActivity.getInstance() != null) {
					UsbSuccessActivity.getInstance().finish();
				}
			}
		}
	}

	/**是否开启了usb调试*/
	private Boolean adbis(Context context) {
		// Reads ADB_ENABLED with a default of 0, so any positive value counts as on.
		return Settings.Secure.getInt(context.getContentResolver(),
				Settings.Secure.ADB_ENABLED, 0) > 0;
	}
	
	/**
	 * Looks only at the most recent task. It returns false only when that task's top class is
	 * com.android.settings.SubSettings, and true otherwise, including when the list is null or
	 * empty.
	 */
	public boolean getTopActivity(Context context){
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);
		if(runningTaskInfos != null && !runningTaskInfos.isEmpty()){
			String cmpNameTemp = null;
			
			cmpNameTemp = (runningTaskInfos.get(0).topActivity).getClassName();	
			
			Log.v("xy", "setting class name:"+(cmpNameTemp));
			Log.v("xy", "setting class name getPackageName:"+(runningTaskInfos.get(0).topActivity).getPackageName());	
			if(cmpNameTemp.equals("com.android.settings.SubSettings"))	
			{
				Log.v("xy", "usb调试 前台");	
				return false;
			}			
		}
		Log.v("xy", "usb调试　后台");
		return true;
	}

}
