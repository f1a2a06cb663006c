package com.cn.dormeza.ssp.weather.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The weather app's background service, bound by the car link: it keeps the app's context and
 * the current time (Cur_Time, "yyyy-MM-dd HH:mm", renewed every minute) while it runs.
 */
public class WeatherService extends Service {

	public static Context context;
	public static String Cur_Time;
	private Timer timer;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Cur_Time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
			}
		}, 0, 60 * 1000);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new Binder();
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		super.onDestroy();
	}
}
