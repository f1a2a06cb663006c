/*
 * Runs as a started service that polls the foreground task every 50 ms while playback status is 1.
 * On each poll it broadcasts whether the task's package is in the application's package list. The
 * static startService and stopService keep the launching Context and an active flag in static
 * fields, and onStartCommand checks that flag before starting the polling thread. The thread stops
 * once onDestroy clears flag.
 */
package com.neusoft.hclink.applicationfilter;

import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.neusoft.hclink.aoa.HCLinkApplication;
import com.neusoft.hclink.aoa.HCLinkLog;

import java.util.ArrayList;

public class ApplicationFilter extends Service {

	private static final String TAG = "applicationFilter";
	
	public static final int WHITE_LIST = 1;
	public static final int BLACK_LIST = 2;

	private static Context context;

	String pkgNameString = null;
	
	private static ArrayList<String> appFilterList;

	private static int listType;

	private static boolean isActive;
	
	boolean perssionStatus = true;

	/**
	 * Volatile so the polling thread sees onDestroy clearing it. The loop then ends after its
	 * current pass.
	 */
	volatile boolean flag = true;
	
	HCLinkApplication hcLinkApplication;
	
	
	
	public static ComponentName startService(Context c) {
		
		ComponentName serviceName = null;
		serviceName = c.startService(new Intent(c, ApplicationFilter.class));
		
		// onStartCommand hands this static context to HCLinkApplication.getInstance.
		context = c;

		isActive = true;
		
		HCLinkLog.v("server=========", "StartService");

		return serviceName;
	}

	public static boolean stopService() {

		boolean serviceName = false;

		if (context != null) {

			isActive = false;

			Intent myService = new Intent(context, ApplicationFilter.class);
			serviceName = context.stopService(myService);

			context = null;

			// Clears the shared static state so a later start begins without the old context or
			// list type.
			listType = 0;
		}

		return serviceName;
	}

	@Override
	public IBinder onBind(Intent arg0) {

		HCLinkLog.i(TAG, "onBind");
		
		HCLinkLog.v("server=========", "onBind");

		return null;
	}

	@Override
	public void onCreate() {

		HCLinkLog.i(TAG, "onCreate");
		
		
		HCLinkLog.v("server=========", "onCreate");

		super.onCreate();
		
		flag = true;
		
	}

	@Override
	public void onDestroy() {

		HCLinkLog.i(TAG, "onDestroy");
		
		HCLinkLog.v("server=========", "onDestroy");
		
		super.onDestroy();
		
		flag = false;
	}

	
	@Override
	public int onStartCommand(Intent i, int flag, int startId) {

		HCLinkLog.i(TAG, "onStartCommand");
		
		HCLinkLog.v("server=========", "onStartCommand");

		super.onStartCommand(i, flag, startId);
		
		// Must be assigned before filterThread starts, because the loop dereferences it on every
		// pass. The parameter named flag shadows the loop field here, and only the field controls
		// the thread.
		hcLinkApplication = HCLinkApplication.getInstance(context);

		if (!isActive) {

			HCLinkLog.i("--->", "service is not alive");

			return START_NOT_STICKY;
		}

		
		if (appFilterList != null) {
			for(int pkgAddNum = 0; pkgAddNum < appFilterList.size(); pkgAddNum++){
				HCLinkLog.v("appFilterList======","" + appFilterList.get(pkgAddNum));
			}
		}
		
		// A Thread can be started only once, so it is started only while its state is still NEW.
		// Later start commands to the same instance only log the list.
		if (filterThread.getState() == Thread.State.NEW) {
			filterThread.start();
		}

		return START_NOT_STICKY;
	}

	Thread filterThread = new Thread(new Runnable() {

		@Override
		public void run() {
			
			while(flag){

				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
				}
				
				appFilterList = hcLinkApplication.getappPkgNameList();
				
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// Takes the package of the top activity of the most recent running task.
				ComponentName activity = am.getRunningTasks(1).get(0).topActivity;

				HCLinkLog.v("pkg====", activity.getPackageName());

				pkgNameString = activity.getPackageName();
				
				if(hcLinkApplication.getPlayStatus() == 1){
					
					// A listed package waits one second and then broadcasts BLACK_LIST. Any other
					// package broadcasts WHITE_LIST at once. Both use the same action and extra
					// key, and nothing is sent while play status is not 1.
					if (appFilterList.contains(pkgNameString)) {
						
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
						Intent intent = new Intent();  
						intent.setAction("com.neusoft.hclink.appfilter");  
						intent.putExtra("com.neusoft.hclink.appfilter", BLACK_LIST);  
						ApplicationFilter.this.sendBroadcast(intent); 
						
						HCLinkLog.v("pkg====", "允许截屏");
						
					} else {
						
						Intent intent = new Intent();  
						intent.setAction("com.neusoft.hclink.appfilter");  
						intent.putExtra("com.neusoft.hclink.appfilter", WHITE_LIST);  
						ApplicationFilter.this.sendBroadcast(intent);  
						
						
						HCLinkLog.v("pkg====", "禁止截屏");
						
						
					}
					
				}
				
			}
			
		}
	});
}
