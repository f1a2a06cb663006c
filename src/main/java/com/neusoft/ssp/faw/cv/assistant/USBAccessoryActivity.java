/*
 * Sets up the phone side after USB attach and then hands off to the welcome or main screen.
 * onCreate may ask a server whether the app is disabled before starting the background services,
 * and separately connects through ScmanagerServer, moving on to MainActivity or
 * USBMainStartActivity on success and finishing on failure. startService copies the city database,
 * binds four services by action, starts AssisCheryService and registers the main API listener,
 * which records link state in Constants and updates UsbSuccessActivity on the UI thread. The
 * static instance lives from onCreate to onDestroy, and onDestroy ends the whole process through
 * exit().
 */
package com.neusoft.ssp.faw.cv.assistant;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.neusoft.hclink.aoa.ScmanagerServer;
import com.neusoft.ssp.api.MAIN_RequestListener;
import com.neusoft.ssp.api.SSP_ASSISTANT_CHERY_API;
import com.neusoft.ssp.api.SSP_MAIN_API;
import com.neusoft.ssp.assis2.AssisApi;
import com.neusoft.ssp.downloadfile.DownLoadListener;
import com.neusoft.ssp.downloadfile.bean.FirstJsonBean;
import com.neusoft.ssp.faw.cv.assistant.common.Constants;
import com.neusoft.ssp.faw.cv.assistant.common.FileLogUtil;
import com.neusoft.ssp.faw.cv.assistant.service.AssisCheryService;
import com.neusoft.ssp.faw.cv.assistant.utils.ActivityControl;
import com.neusoft.ssp.faw.cv.assistant.utils.AppAndGpsUseUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.AppUtil;
import com.neusoft.ssp.faw.cv.assistant.utils.ServerControlUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/***
 * usb连接之后，启动的第一个Activity
 * 
 */
public final class USBAccessoryActivity extends Activity{

    long time = 0l;
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null once this activity is
	 * destroyed.
	 */
	public static USBAccessoryActivity  instance;
	Context context;
    AssisApi assApi = null;
    SSP_ASSISTANT_CHERY_API assisApi = SSP_ASSISTANT_CHERY_API.getInstance();
	/**
	 * Only written by AppStateTopOrBackground.
	 */
	String packageNameTopActivity = "";
	private ScmanagerServer scmanagerServer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.v("jl","USBAccessoryActivity onCreate start");
		Constants.IsUsbAccessory = true;
	    // Must be set before startService runs, because copyCityDatabase is given this static
	    // reference rather than this.
	    instance =this;
	    this.context = this;
	  
	    FileLogUtil.fileLog("USBAccessoryActivity....onCreate");
		super.onCreate(savedInstanceState);
		// Created here because registerMainApi's notifyLinkSuccess(String) calls setSystemType on
		// it.
		assApi = AssisApi.getInstance(getBaseContext(), "com.neusoft.ssp.faw.cv.assistant");
		AppAndGpsUseUtil.getInstance(this);
		ActivityControl.getInstance().addActivity(this);
		
		ServerControlUtil serverControlUtil = ServerControlUtil.getInstance(context);
		// When the stored serverControl flag is true, services start only after the server replies
		// "not disabled"; otherwise they start at once.
		if (serverControlUtil.xml.getBoolean("serverControl")){
			Log.i("zhang", "serverControl============="+serverControlUtil.xml.getBoolean("serverControl"));
			serverControlUtil.downLoadApi.getDisableValue(new DownLoadListener() {
				@Override
				public void onSuccess(FirstJsonBean beanMessage) {
				}
				
				@Override
				public void onSuccess(String beanMessage) {
					// Boolean.parseBoolean accepts "true" in any case; any other reply, null
					// included, counts as not disabled.
					if (Boolean.parseBoolean(beanMessage)){
						Log.i("zhang", "finish============="+beanMessage);
						USBAccessoryActivity.this.finish();
					} else{
						// Clearing the flag makes later launches skip the remote check and start
						// directly.
						serverControlUtil.xml.setBoolean("serverControl", false);
						beginToUseApp();
						Log.i("zhang", "request onSuccess11============="+beanMessage);
					}
				}
				
				@Override
				public void onFailure(String beanMessage) {
					Log.i("zhang", "request onFailure11============="+beanMessage);
					// A failed request finishes the activity, and onDestroy then calls exit(),
					// which ends the process.
					USBAccessoryActivity.this.finish();
				}
			});
		}else {
			beginToUseApp();
		}
		
		// Runs in both branches above, whatever the server check decides.
		hclinkUSBConnect();
	    
	}

	private void beginToUseApp() {
            startService();
	}

    private void hclinkUSBConnect() {
        scmanagerServer=ScmanagerServer.getInstance(this);
        // The server is created and its onCreate called before hclinkConnect, which uses the
        // scmanagerServer field.
        scmanagerServer.onCreate(); 
        hclinkConnect();  
    }

	private void startService() {

			FileLogUtil.fileLog("assis service");
			Log.v("xy", "usbwelcome startService start");
			copyCityDatabase(instance);

			// Each bind uses an action restricted to this package with BIND_AUTO_CREATE, so the
			// service is created if it is not running; the connection objects are not kept, so
			// this class never unbinds them.
			bindService(new Intent("com.cn.dormeza.ssp.weather.service.WeatherService.faw_j6").setPackage(getPackageName()),
					new ServiceConnection() {

						@Override
						public void onServiceDisconnected(ComponentName name) {
							Log.v("chuxl", "weatherConnection onServiceDisconnected");
						}

						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							Log.v("chuxl", "weatherConnection onServiceConnected");
						}
					}, Context.BIND_AUTO_CREATE);
			bindService(
					new Intent("com.neusoft.ssp.xiami.sdk.XiaMiService.faw_j6").setPackage(getPackageName()),
					new ServiceConnection() {

						@Override
						public void onServiceDisconnected(ComponentName name) {
							Log.v("chuxl", "xiamiConnection onServiceDisconnected");
						}

						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
							Log.v("chuxl", "xiamiConnection onServiceConnected");
						}
					}, Context.BIND_AUTO_CREATE);

			// Started rather than bound, so AssisCheryService's lifetime does not depend on a
			// binding here.
			startService(new Intent(USBAccessoryActivity.this,
					AssisCheryService.class));
			Log.v("xy", "usbwelcome startService Assis");
		
			bindService(new Intent("com.neusoft.ssp.msg.service.faw_j6").setPackage(getPackageName()),
					new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {

						}

						@Override
						public void onServiceDisconnected(ComponentName name) {

						}
					}, Context.BIND_AUTO_CREATE);
			Log.v("xy", "usbwelcome startService sms");
		
			Log.v("xy", "usbwelcome startService calendar");
			bindService(new Intent("com.neusoft.ssp.AddressListService").setPackage(getPackageName()),
					new ServiceConnection() {
						@Override
						public void onServiceConnected(ComponentName name, IBinder service) {
						}

						@Override
						public void onServiceDisconnected(ComponentName name) {

						}

					}, Context.BIND_AUTO_CREATE);
			Log.v("xy", "calendar end");
			Log.v("xy", "usbwelcome startService end");

			Log.v("linkssp", "main api start");
		
	
	        // Registered last, after every service above has been requested.
	        registerMainApi();
		
			Log.v("linkssp", "main api end");

	}
	
	/** Copies the bundled city database to external storage, where the weather app opens it (first run only). */
	public static void copyCityDatabase(Context context) {
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		String databasePath = path + "/WeatherDB";
		// Gives <external storage>/WeatherDB/weather_all_city.db; the copy is skipped whenever
		// that file already exists.
		String databasepath = databasePath + "/weather_all_city.db";
		File databaseFild = new File(databasePath);
		try {
			if (!databaseFild.exists()) {
				// mkdir creates only the last directory level, so the external storage root must
				// already exist.
				databaseFild.mkdir();
			}
			// copy the bundled weather city database to external storage on first run
			if (!new File(databasepath).exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.weather_all_city);
				FileOutputStream fs = null;
				try {
					fs = new FileOutputStream(databasepath);
					byte[] buffer = new byte[8192];
					int count = 0;
					// Copies in 8192-byte chunks until read returns -1 at end of stream.
					while ((count = is.read(buffer)) > 0) {
						fs.write(buffer, 0, count);
					}
				} finally {
					// The nested finally closes the input stream even if closing the output stream
					// throws.
					try {
						if (fs != null) {
							fs.close();
						}
					} finally {
						is.close();
					}
				}
			}
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			// Deleting the partial file makes the existence check fail on the next run, so the
			// copy is retried. FileNotFoundException is caught earlier and does not reach this
			// delete.
			new File(databasepath).delete();
		}
	}

    private void registerMainApi() {
        // The context and listener are set before startWork so callbacks can arrive as soon as
        // work begins.
        SSP_MAIN_API api = SSP_MAIN_API.getInstance(this);
		api.setContext(this);
		api.setListener(new MAIN_RequestListener() {
			
			@Override
			public void notifyPlatform(String platform) {
				
			}
			
			@Override
			public void notifyLinkWait() {
                Log.e("luning", "USBAccessoryActivity notifyLinkWait");
				// ConectState is 0 while waiting for the car and 1 once linked.
				Constants.ConectState = 0;
				// UsbSuccessActivity's views must be changed on the main thread, and these
				// callbacks may come from another thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
                        Log.e("luning", "USBAccessoryActivity notifyLinkWait run");
						Log.v("xy", "car to phone usb link success");
						// Null when that screen is not showing, in which case no text is updated.
						UsbSuccessActivity us = (UsbSuccessActivity) UsbSuccessActivity.getInstance();
						if (us != null) {
							us.setTextWait();
                            Log.e("luning", "USBAccessoryActivity notifyLinkWait run setTextWait");
						}
					}
				});
			}
			
			@Override
			public void notifyLinkSuccess() {
			
			}
			
			@Override
			public void notifyLinkError() {
			
			}
			
			@Override
			public void notifyGetBTAddress() {
				
			}
			
			 @Override
	            public void notifyLinkSuccess(String stringCarType) {
	                // Stored before the runnable below, which reads it on the UI thread.
	                AppUtil.CARTYPE = stringCarType;
	                // Only the exact string "J6_wince" selects "wince"; any other value, null
	                // included, selects "linux".
	                if ("J6_wince".equals(stringCarType)) {
	                    USBAccessoryActivity.this.assApi.setSystemType("wince");
	                } else {
	                    USBAccessoryActivity.this.assApi.setSystemType("linux");
	                }
	                Log.e("jiang", "LinkSuccess" + AppUtil.CARTYPE);
	                FileLogUtil.fileLog("车机类型："+stringCarType);
	    			Constants.ConectState = 1;
	    			runOnUiThread(new Runnable() {

	    				@Override
	    				public void run() {
	    					
	    					AppAndGpsUseUtil.setModels(AppUtil.CARTYPE);//获取 车型
	                        Log.e("luning", "USBAccessoryActivity notifyLinkSuccess run");
	    					Log.v("xy", "car to phone usb link success");
	    					UsbSuccessActivity us = (UsbSuccessActivity) UsbSuccessActivity.getInstance();
	    					if (us != null) {
	    						us.setTextShow();
	    						
	                            Log.e("luning", "USBAccessoryActivity notifyLinkSuccess run setTextLink");
	    					}
	    				}
	    			});
	            }
		});
		api.startWork();
	}

	private void hclinkConnect() {
		Log.v("xy", "usbaccesssoryActi...hclinkConnect start");
        // A failed connect finishes this activity, which ends the process through onDestroy and
        // exit().
        scmanagerServer.connect(new ScmanagerServer.ConnectLisenter() {

            @Override
            public void onfail(String msg) {
                Log.e("jiang", "onfail...................");
                Log.v("time=====", msg);
                USBAccessoryActivity.this.finish();
            }

            @Override
            public void onSuccess() {
                // If MainActivity already exists, go straight there; otherwise show the welcome
                // screen first. Both intents carry is_from_accesory=yes, which
                // USBMainStartActivity.toMain checks to forward these extras.
                if (MainActivity.INSTANCE != null) {
                    FileLogUtil.fileLog("USBAccessoryActivity-->MainActivity");
                    Intent intent = new Intent(USBAccessoryActivity.this, MainActivity.class);
                    Bundle bundlex = new Bundle();
                    bundlex.putString("is_from_accesory", "yes");
                    intent.putExtras(bundlex);
    				startActivity(intent);
                } else {
                    FileLogUtil.fileLog("USBAccessoryActivity-->USBMainStartActivity");
                    Intent intent = new Intent(USBAccessoryActivity.this, USBMainStartActivity.class);
                    Bundle bundlex = new Bundle();
                    bundlex.putString("is_from_accesory", "yes");
                    intent.putExtras(bundlex);
                    USBAccessoryActivity.this.startActivity(intent);
                }
            }
        });
	}

	@Override
	protected void onResume() {
		Log.v("jl","USBAccessoryActivity onResume start");
		super.onResume();

	}

	public static Activity getInstance() {
		return instance;

	}
	
	@Override
	protected void onDestroy() {
		Log.v("jl","USBAccessoryActivity onDestroy start");
		// Both calls use instance, so they must run before the next line clears it.
		AppAndGpsUseUtil.getInstance(instance).getCurrentTime(0);
		AppAndGpsUseUtil.getInstance(instance).getCurrentTime(1);
		USBAccessoryActivity.instance=null;
		super.onDestroy();
		Log.v("hclnk=================", "onDestroyEnd");
		// Runs after super.onDestroy; exit() never returns because it ends in System.exit.
		exit();
	}

	public void AppStateTopOrBackground() {
		packageNameTopActivity = "com.neusoft.ssp.downloadfile";
		// Repeats every 1000 ms after an initial 1000 ms delay, on a new Timer that is not stored
		// anywhere.
		new Timer().schedule(new TimerTask() {

			@Override
			public void run() {
				Log.v("hcxy", "run start");

				if ("".equals(packageNameTopActivity)) {
				}
			}
		}, 1000, 1000);
	}


	private void stopScreenService() {
		Log.v("xy", "usb unconnect stopScreenService start");
		Intent intent = new Intent();
		// Stops the service by action, limited to this app's package.
		intent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
		intent.setPackage(this.getPackageName());
		this.stopService(intent);
	}
	
	private void goHomePage() {
		Intent back = new Intent(Intent.ACTION_MAIN);
		back.addCategory(Intent.CATEGORY_HOME);
		// Opens the launcher home screen in a new task.
		back.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		startActivity(back);
	}
	
	public void exit() {
		try {
			// Any exception from ActivityControl.exit is only printed; System.exit(0) runs in
			// every case.
			ActivityControl.getInstance().exit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
}
