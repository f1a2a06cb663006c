/*
 * Singleton wrapper over the system LocationManager's GPS provider. start registers this object
 * for GPS updates and starts a thread on run(), which sets bStarted and, every interval ms, polls
 * the last known GPS location while the provider is on. Each system update goes through
 * onGetLocation to the current GPSListener or, when none is set, into lastLoc and the stored
 * longitude and latitude. stop removes updates, interrupts the thread and clears the listener, and
 * pause and resume map onto stop and start. The instance, listener and bStarted are shared between
 * the caller's thread and the poll thread.
 */
package com.neusoft.ssp.location.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

public class GPSGPSManager implements android.location.LocationListener, Runnable {

	private static GPSGPSManager s_oGps = null;
	private LocationManager s_oLocManager = null;
	private GPSListener s_oListener = null;
	private Thread s_oThread = null;
	private float sfAcc = 0.0f;
	/**
	 * Static and read by getLocation; it is set only when an update arrives while no listener is
	 * set.
	 */
	private static Location lastLoc = null;
	/**
	 * Stays -1 until such a listener-less update arrives.
	 */
	private double iLongitude = -1.0f;
	private double iLatitude = -1.0f;
	public void setbIsEnable(boolean bIsEnable) {
	}

	private Context context_loc = null;
	private boolean bStarted = false;
	/**
	 * Poll period in ms, read again on each loop pass, so setGpsGpsInterval takes effect at the
	 * next sleep.
	 */
	private int interval = 1000;

	private GPSGPSManager(Context context) {
		this.context_loc = context;
		s_oLocManager = (LocationManager) context_loc.getSystemService(Context.LOCATION_SERVICE);
	}

	public static GPSGPSManager getInstance(Context context) {
		if (s_oGps == null) {
			s_oGps = new GPSGPSManager(context);
		}
		return s_oGps;
	}

	/**
	 * 方法说明：是否启动了gps
	 * 
	 * @return
	 */
	public boolean isProviderEnabled() {
		boolean bIsEnable = false;
		// gps定位
		if (s_oLocManager != null) {
			bIsEnable = s_oLocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} else {
			bIsEnable = false;
		}
		return bIsEnable;
	}
	
	
	/**
	 * 方法说明：是否启动了wifi定位
	 * 
	 * @return
	 */
	public boolean isNetworkEnable() {
		boolean bIsEnable = false;
		if (s_oLocManager != null) {
			bIsEnable = s_oLocManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		} else {
			bIsEnable = false;
		}
		return bIsEnable;
	}

	public void setListener(GPSListener listener) {
		if (listener != null) {
			s_oListener = listener;
		}
	}

	public void start(GPSListener oListener) {
		// If the GPS provider is off, start returns without registering, notifying or starting
		// anything.
		if (isProviderEnabled()) {
			if (!bStarted) {
				// stop runs before the assignment below, because stop nulls s_oListener and would
				// otherwise drop the new listener.
				stop();
				s_oListener = oListener;
				try {
					// Both minimum time and distance are 0, so every update is delivered. A
					// failure here is printed and reported through onFail, and no thread starts.
					s_oLocManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, s_oGps);
				} catch (Exception e) {
					e.printStackTrace();
					if (s_oListener != null) {
						s_oListener.onFail();
					}
					return;
				}
				// The thread runs the singleton's run(); bStarted turns true only once that thread
				// starts running.
				s_oThread = new Thread(s_oGps);
				s_oThread.start();
			}
		}
	}

	public void pause() {
		stop();
	}

	public void resume() {
		// stop nulls s_oListener, so after pause this passes null and updates go into lastLoc
		// until setListener is called.
		start(s_oListener);
	}

	public void stop() {
		if (bStarted) {
			if (s_oLocManager != null) {
				s_oLocManager.removeUpdates(s_oGps);
			}
			bStarted = false;
		}
		if (s_oThread != null) {
			// Interrupting wakes the sleep in run(). That thread is no longer current, so its
			// finally block leaves the listener and updates alone.
			s_oThread.interrupt();
			bStarted = false;
			s_oThread = null;
		}
		if (s_oListener != null) {
			s_oListener = null;
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		onGetLocation(location);
	}

	@Override
	public void onProviderEnabled(String provider) {
		// Restarts only if a listener is still set, so after stop a newly enabled provider
		// restarts nothing.
		if (s_oListener != null) {
			start(s_oListener);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void run() {
		// Any exception, including the interrupt from stop during sleep, ends the loop and goes to
		// finally.
		try {
			bStarted = true;
			while (bStarted) {
				if (isProviderEnabled() && s_oLocManager != null) {
					s_oLocManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				}
				Thread.sleep(interval);
			}
			bStarted = false;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (s_oThread == Thread.currentThread()) {
				if (s_oListener != null) {
					s_oListener.onFail();
				}
				if (s_oLocManager != null) {
					s_oLocManager.removeUpdates(s_oGps);
				}
			}
		}
	}

	private void onGetLocation(Location location) {
		// Without accuracy in this fix, sfAcc keeps the value from an earlier fix.
		if (location.hasAccuracy()) {
			sfAcc = location.getAccuracy();
		}
		// -1 marks speed or bearing as absent in the values passed to onReflashLocation.
		float fSpeed = -1;
		float fBear = -1;
		if (location.hasSpeed()) {
			fSpeed = location.getSpeed();
		}
		if (location.hasBearing()) {
			fBear = location.getBearing();
		}
		long ilT = location.getTime();
		double ialtitude = location.getAltitude();

		if (s_oListener != null) {
			s_oListener.onReflashLocation(location.getLongitude(), location.getLatitude(), ialtitude, sfAcc, fBear, fSpeed, ilT, "gps");
		} else {
			// Cached only when no listener is set; with a listener the fix is passed on and not
			// stored.
			GPSGPSManager.lastLoc = location;
			this.iLongitude = location.getLongitude();
			this.iLatitude = location.getLatitude();
		}
	}

	public Location getLocation() {
		return GPSGPSManager.lastLoc;
	}

	public double getLongitude() {
		return iLongitude;
	}

	public double getLatitude() {
		return iLatitude;
	}

	/**
	 * 
	 * @param millSec
	 *            the gps signal collection interval
	 */
	public void setGpsGpsInterval(int millSec) {
		// Takes effect at the poll loop's next sleep.
		interval = millSec;
	}
}
