/*
 * Gets a device location from the GPS or network provider and reports it through a
 * LocationCallback: first any last-known fix, then a set number of live updates. The public
 * getLocation calls only post a message. The main-looper Handler then runs the private
 * getLocation, which checks provider state and either opens the location settings screen or
 * registers the listener and starts a TimingTask. The listener counts updates and stops itself
 * when the target count is reached. If the TimingTask runs to completion, it posts a stop message
 * that reports a timeout. The count, provider, callback and timer are shared fields, so a new
 * request replaces the state of the one before.
 */
package com.neusoft.hclink.vlink;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.neusoft.hclink.aoa.HCLinkLog;

/*
 * Location get tool
 */
public class LocationUtils {

	private final static String TAG = "LocationUtils";
	Context appContext;
	private LocationManager locationManager;
	private LocationListener locationListener;
	private boolean autoSettings;
	private String needProvider;
	private String useProvider;
	private LocationCallback locationCallback;
	// How many location times to get, use to callback, default is 3 times
	private int neesTimes;
	/**
	 * Live updates received since the last start. It is reset to 0 when updates are requested, so
	 * the first live fix is reported as 1.
	 */
	private int counts;
	/**
	 * Message codes for locationHandler. Both are handled on the main looper, so starting and
	 * stopping run on the same thread as the listener callbacks.
	 */
	private static final int MSG_GET_LOCATION = 0x0a02;
	private static final int MSG_STOP_LOCATION = 0x0a04;
	@SuppressLint("HandlerLeak")
	private Handler locationHandler;

	// default is 3 minutes
	int timeout;
	/**
	 * The current countdown task. It is replaced on each start and cleared when updates stop.
	 */
	TimingTask timeoutTask;

	/**
	 * Count passed with a last-known fix, which sets it apart from live fixes numbered from 1.
	 */
	public static final int COOR_SIGN_LAST = 0;

	public LocationUtils(Context context) {
		init(context);

		// An empty provider name means either GPS or network is acceptable.
		this.needProvider = "";
		this.autoSettings = true;
	}

	public LocationUtils(Context context, boolean autoSettings) {
		init(context);

		this.needProvider = "";
		this.autoSettings = autoSettings;
	}

	public LocationUtils(Context context, String needProvider,
			boolean autoSettings) {
		this.autoSettings = autoSettings;

		init(context);

		this.needProvider = needProvider;
	}

	public LocationUtils(Context context, String needProvider) {
		this.autoSettings = true;

		init(context);

		this.needProvider = needProvider;
	}
	
	/**
	 * Takes milliseconds and is read when the countdown starts, so it must be set before
	 * getLocation to affect that request; for example, 30000 gives 30 one-second ticks.
	 */
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets the defaults of 3 updates and 180000 ms and builds the listener and Handler; each
	 * constructor sets needProvider and autoSettings around this call.
	 */
	private void init(Context context) {
		this.appContext = context;
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		this.neesTimes = 3;
		this.timeout = 3 * 60 * 1000;

		this.locationListener = new LocationListener() {

			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
				HCLinkLog.i(TAG, "Provider : " + provider + " enabled");
			}

			@Override
			public void onProviderDisabled(String provider) {
				HCLinkLog.i(TAG, "Provider : " + provider + " disabled");
			}

			@Override
			public void onLocationChanged(Location location) {
				// counts runs 1, 2, 3 and so on, so the callback can tell live fixes from the
				// last-known fix sent with 0. The callback runs before the stop, so the final fix
				// is still delivered.
				counts++;
				if (null != locationCallback) {
					locationCallback.onGetLocation(location.getLongitude(),
							location.getLatitude(), counts);
				}

				// Reaching the target ends the request without a timeout report. With the default
				// of 3, the third fix removes the listener and stops the countdown.
				if (counts == neesTimes) {
					stopLocationGet(useProvider, false);
				}
			}
		};

		// Bound to the main looper, so the private getLocation and the timeout stop run there
		// whichever thread calls the public methods.
		this.locationHandler = new Handler(context.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == MSG_GET_LOCATION) {
					getLocation();
				} else if (msg.what == MSG_STOP_LOCATION) {
					stopLocationGet(useProvider, true);
				}
			}
		};
	}

	/**
	 * Only counts above 3 change the target, and the new target persists for later calls. For
	 * example, times 5 sets 5, while times 1 leaves the previous value.
	 */
	public void getLocation(LocationCallback locationCallback,
			int times) {
		this.neesTimes = (times <= 3) ? this.neesTimes : times;
		this.getLocation(locationCallback);
	}

	/**
	 * A null callback keeps the one from an earlier call; the work is posted to the Handler
	 * instead of done here.
	 */
	public void getLocation(LocationCallback locationCallback) {
		if (null != locationCallback) {
			this.locationCallback = locationCallback;
		}

		locationHandler.sendEmptyMessage(MSG_GET_LOCATION);
	}

	private void getLocation() {
		Location currentLocation;
		boolean gpsEnabled = this.locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean netEnabled = this.locationManager
				.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		// nees stays true when the needed provider is off. With no provider named, that means both
		// GPS and network are off; with a GPS or network name, only that one matters; any other
		// name never asks for settings.
		boolean nees = true;
		if (null != needProvider
				&& 0 != needProvider.compareTo("")) {
			if ((0 != needProvider.compareTo(LocationManager.GPS_PROVIDER)
					|| gpsEnabled)
					&& (0 != needProvider
							.compareTo(LocationManager.NETWORK_PROVIDER) || netEnabled)) {
				nees = false;
			}
		} else {
			if (gpsEnabled || netEnabled) {
				nees = false;
			}
		}

		// The callback is told before any screen opens. With autoSettings off, nothing else
		// happens and no updates are requested.
		if (nees) {
			if (this.locationCallback != null) {
				this.locationCallback.onLocationNeedSetting(needProvider);
			}

			if (false == this.autoSettings) {
				return;
			}

			Intent locationIntent = new Intent();
			locationIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			// NEW_TASK lets the activity start from a context that need not be an Activity.
			locationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				this.appContext.startActivity(locationIntent);
			} catch (ActivityNotFoundException e) {
				// Falls back to the general settings screen when no activity handles the location
				// settings action; a second failure is ignored.
				locationIntent.setAction(Settings.ACTION_SETTINGS);
				try {
					this.appContext.startActivity(locationIntent);
				} catch (Exception ex) {
				}
			}
		} else {
			currentLocation = null;
			// Uses the only enabled provider, or GPS when both are on, switching to network only
			// if GPS has no last-known fix. That switch also decides which provider the live
			// updates come from.
			if (gpsEnabled && !netEnabled) {
				useProvider = LocationManager.GPS_PROVIDER;
				currentLocation = this.locationManager.getLastKnownLocation(
						useProvider);
			} else if (!gpsEnabled && netEnabled) {
				useProvider = LocationManager.NETWORK_PROVIDER;
				currentLocation = this.locationManager.getLastKnownLocation(
						useProvider);
			} else if (gpsEnabled && netEnabled) {
				useProvider = LocationManager.GPS_PROVIDER;
				currentLocation = this.locationManager.getLastKnownLocation(
						useProvider);
				if (null == currentLocation) {
					useProvider = LocationManager.NETWORK_PROVIDER;
					currentLocation = this.locationManager
							.getLastKnownLocation(useProvider);
				}
			}

			// Resets the count and restarts the countdown before registering, asking for updates
			// at most every 1000 ms at any distance.
			if (null != useProvider && 0 != useProvider.compareTo("")) {
				counts = 0;

				// Timeout stop ...
				this.startTiming();

				this.locationManager
						.requestLocationUpdates(useProvider, 1000, 0,
								locationListener);
			}

			// The last-known fix is reported after updates are requested, with COOR_SIGN_LAST as
			// its count.
			if (null != currentLocation && null != locationCallback) {
				locationCallback.onGetLocation(currentLocation.getLongitude(),
						currentLocation.getLatitude(), COOR_SIGN_LAST);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void startTiming() {
		// Cancelling with interruption breaks the old task's sleep. A cancelled AsyncTask gets
		// onCancelled rather than onPostExecute, so the old task sends no stop message.
		if (null != this.timeoutTask) {
			if (this.timeoutTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.timeoutTask.cancel(true);
			}
			this.timeoutTask = null;
		}

		this.timeoutTask = new TimingTask(this.timeout);
		this.timeoutTask.execute();
	}

	/**
	 * Counts down in one-second sleeps, and its completion posts the stop message. For example,
	 * the default 180000 ms gives 180 ticks, and any timeout of 1000 or less gives one tick.
	 */
	private class TimingTask extends AsyncTask<Void, Integer, Void> {
		int sleeptime = 1000;
		int sleeptimes = 1;
		/**
		 * Set by stopLocationGet so the loop exits at its next check instead of waiting out the
		 * full count.
		 */
		boolean isCancelled = false;

		public TimingTask(int timeout) {
			if (timeout > sleeptime) {
				this.sleeptimes = LocationUtils.this.timeout / sleeptime;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			int times = 0;
			do {
				times++;

				try {
					Thread.sleep(this.sleeptime);
				} catch (InterruptedException e) {
					e.printStackTrace();
					HCLinkLog.w(TAG, "TimingTask interrupted");
					break;
				}
			} while (times < this.sleeptimes && !this.isCancelled);

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			HCLinkLog.i(TAG, "Location Timing: " + values[0]);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread and hands off to the Handler, which stops updates and
			// reports onLocationTimeout for the current provider.
			LocationUtils.this.locationHandler
					.sendEmptyMessage(MSG_STOP_LOCATION);
		}

	}

	/**
	 * Used by both ends of a request. timeouted is true only when called from the countdown, so a
	 * normal finish after the target count gives no callback. It marks and cancels a running task
	 * so that task's completion does not post a second stop.
	 */
	private void stopLocationGet(String provider, boolean timeouted) {
		// Remove location update listener.
		locationManager.removeUpdates(locationListener);
		if (locationCallback != null && timeouted) {
			locationCallback.onLocationTimeout(provider);
		}

		if (null != timeoutTask) {
			if (timeoutTask.getStatus() == AsyncTask.Status.RUNNING) {
				this.timeoutTask.isCancelled = true;
				this.timeoutTask.cancel(false);
			}
			this.timeoutTask = null;
		}
	}

	/**
	 * Callbacks of one request; onGetLocation takes longitude before latitude.
	 */
	public interface LocationCallback {
		// @param counts : how many times getted location for call back,
		// 0 : means last location
		public void onGetLocation(double lon, double lat, int counts);

		public void onLocationNeedSetting(String provider);

		public void onLocationTimeout(String provider);
	}
}
