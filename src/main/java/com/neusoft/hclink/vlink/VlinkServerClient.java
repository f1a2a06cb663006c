/*
 * Runs the vehicle authentication flow against a server and passes app update check and verify
 * requests on to an AppUpdate object. auth first asks LocationUtils for three live location fixes,
 * picks one and stores it in the AuthDataGather. It then runs an AuthTask that gathers vehicle and
 * phone data, posts them through the inherited postRequest and maps the server status to a result
 * code. The URLs, the vehicle info and the AppUpdate are kept in fields so later calls reuse them.
 */
package com.neusoft.hclink.vlink;

import com.neusoft.ssp.assistant.util.HostSetting;
import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;

import com.neusoft.hclink.aoa.HCLinkLog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Auth, verify, check, ... - to server
 */
public class VlinkServerClient extends VlinkServerConnectUtils {

	private final static String TAG = "VehicleAuthClient";

	/**
	 * Result codes sent to callbacks. Negative codes name the step that failed and pass through
	 * AuthTask unchanged.
	 */
	public static final int SUCCESS = 1;
	public static final int FAIL = 0;
	public static final int FAIL_SERVER_REFUSED = -1;
	public static final int FAIL_VEHICLE_GET = -2;
	public static final int FAIL_LOCATION_GET = -3;
	public static final int FAIL_VERIFY_MD = -4;

	public static final int CHECK_STATUS_START = 1;
	public static final int CHECK_STATUS_REQUEST_POST = 2;
	public static final int CHECK_STATUS_RESPONSE_GET = 3;

	// Static URL
	private final static String AUTH_URL = HostSetting.url("http://203.0.113.10:8100/vlink/auth");

	// Changed URL
	private String strAuthURL;
	/**
	 * These stay null until set through setCheckUrl, setVerifyUrl or setVlinkUrl.
	 */
	private String strCheckURL;
	private String strVerifyURL;

	private AuthDataGather authDataGather;
	private LocationUtils locationUtils;
	AuthTask authTask;

	private Context context;
	private AuthCallback authCallback;
	private CheckCallback checkCallback;
	private VerifyCallback verifyCallback;

	// Just a bridge ...
	private JSONObject vehicleInfo;
	private AppUpdate appUpdate;

	public VlinkServerClient(Context context) {

		super(context);
		this.context = context;
		this.strAuthURL = AUTH_URL;

		authDataGather = new AuthDataGather(context);

		locationUtils = new LocationUtils(context);
	}

	/**
	 * A null or empty URL is ignored and the previous value is kept; the other setters do the
	 * same.
	 */
	protected void setAuthUrl(String url) {
		if (!isEmptyString(url))
			this.strAuthURL = url;
	}

	public void setCheckUrl(String url) {
		if (!isEmptyString(url))
			this.strCheckURL = url;
	}

	public void setVerifyUrl(String url) {
		if (!isEmptyString(url))
			this.strVerifyURL = url;
	}

	/**
	 * Derives all three endpoints from one base; for example, a base B gives B/auth, B/check and
	 * B/upgradecheck.
	 */
	public void setVlinkUrl(String vlinUrl) {
		if (!isEmptyString(vlinUrl)) {
			this.strAuthURL = vlinUrl + "/auth";
			this.strCheckURL = vlinUrl + "/check";
			this.strVerifyURL = vlinUrl + "/upgradecheck";
		}
	}

	/**
	 * A null callback reuses the stored one. The location stage is reported first, because nothing
	 * further happens until the location request delivers its fixes.
	 */
	protected void auth(AuthCallback callback) {
		if (null != callback) {
			this.authCallback = callback;
		}

		if (this.authCallback != null) {
			authCallback.onAuthProgress(AUTH_STATUS_GATHER_LOCATION);
		}

		this.locationUtils.getLocation(new LocationUtils.LocationCallback() {

			// Matches the count of 3 passed below, so the auth step runs on the same fix that
			// makes LocationUtils stop updates.
			int times = 3;
			// default times is 3
			ArrayList<double[]> db = new ArrayList<double[]>();

			@Override
			public void onGetLocation(double lon, double lat, int counts) {
				HCLinkLog.i(TAG, "Coor: " + counts + " times");

				// The last-known fix (count 0) is not collected. Live fixes are stored and lon and
				// lat are then cleared, so if no point is picked, 0, 0 is gathered.
				if (counts != 0) {
					db.add(new double[] { lon, lat });
					lon = lat = 0d;
				}

				if (times == counts) {

					// Three fixes always reach the pairwise search. For example, with distances AB
					// 50 m, AC 10 m and BC 30 m, the closest pair is A–C, found at i 0, so A is
					// used.
					double[] dLocation = getRealCoor(db);
					if (null != dLocation) {
						lon = dLocation[0];
						lat = dLocation[1];
					}

					HCLinkLog.i(TAG, "RES Coor");

					authDataGather.gatherLocation(lon, lat);
					// AuthTask.execute() can only be called once ...
					authTask = new AuthTask(context);
					authTask.execute();
				}
			}

			@Override
			public void onLocationNeedSetting(String provider) {
				if (authCallback != null) {
					authCallback.onAuthNeedLocationSettings(provider);
				}
			}

			// A timeout before three fixes ends auth with FAIL_LOCATION_GET, and no AuthTask runs.
			@Override
			public void onLocationTimeout(String provider) {
				HCLinkLog.e(TAG, provider + " location timeout");
				if (authCallback != null) {
					authCallback.onAuth(FAIL_LOCATION_GET);
				}
			}
		}, 3);
	}

	/**
	 * Sets the location timeout before starting, because LocationUtils reads it when its countdown
	 * begins.
	 */
	protected void auth(AuthCallback callback, int timeout) {
		this.setAuthLocationTimeout(timeout);
		this.auth(callback);
	}

	protected void setAuthLocationTimeout(int timeout) {
		this.locationUtils.setTimeout(timeout);
	}

	// Picks the first point of the closest pair among the gathered coordinates
	private double[] getRealCoor(ArrayList<double[]> db) {
		int size = db.size();

		double[] dPoint = null;
		// An empty list gives null, and one or two points give the first point.
		if (null == db || db.size() < 1) {
			dPoint = null;
		} else if (size <= 2) {
			dPoint = db.get(0);
		} else {
			int iPoint = 0;
			float tmp = Float.MAX_VALUE;
			// Location.distanceBetween writes the distance in meters to index 0; the other slots
			// hold bearings.
			float[] distance = new float[3];

			for (int i = 0; i < size - 1; i++) {
				double[] pointI = db.get(i);
				for (int j = i + 1; j < size; j++) {
					double[] pointJ = db.get(j);
					Location.distanceBetween(pointI[1], pointI[0], pointJ[1],
							pointJ[0], distance);
					float dd = distance[0];
					// Strict less-than keeps the earliest pair on ties.
					if (dd < tmp) {
						tmp = dd;
						iPoint = i;
					}
				}
			}

			dPoint = db.get(iPoint);
		}

		return dPoint;
	}

	// TODO Return 0 if setted nothing?
	public int setVehicleInfo(JSONObject vehicleInfo) {
		// Just a bridge ...
		if (null != this.appUpdate) {
			this.appUpdate.setVehicleInfo(vehicleInfo);
		}
		// Kept for later check and verify calls; the return value is whatever AuthDataGather
		// reports.
		this.vehicleInfo = vehicleInfo;

		return authDataGather.setVehicleInfo(vehicleInfo);
	}

	// Just a bridge ...
	private void setUpdateObj(AppUpdate obj) {
		if (null != obj) {
			this.appUpdate = obj;
		}
	}

	// Just a bridge ...
	public AppUpdate check(CheckCallback callback) {

		// Creates the updater on first use and returns it so the caller can keep using the same
		// object.
		if (null == this.appUpdate) {
			this.appUpdate = new AppUpdate(this.context);
		}

		if (null != callback) {
			this.checkCallback = callback;
		}

		// With no stored vehicle info and a known callback, the updater must load its own info,
		// and only a return of 1 lets the check run. Otherwise the stored info is pushed before
		// checking; it can be null when no callback was ever given.
		if (null == vehicleInfo && null != this.checkCallback) {
			if (1 == this.appUpdate.getVehicleInfo()) {
				this.appUpdate.check(strCheckURL, callback);
			} else {
				this.checkCallback.onCheck(null, null, null, FAIL_VEHICLE_GET, "");
			}
		} else {
			this.appUpdate.setVehicleInfo(vehicleInfo);
			this.appUpdate.check(strCheckURL, callback);
		}
		return this.appUpdate;
	}

	// Just a bridge ...
	public void check(CheckCallback callback, AppUpdate appUpdate) {
		// A non-null appUpdate replaces the stored one before the check.
		this.setUpdateObj(appUpdate);
		this.check(callback);
	}

	// Just a bridge ...
	public void verify(String appId, String version,
			String appType, String md,
			VerifyCallback callback, AppUpdate appUpdate) {
		this.setUpdateObj(appUpdate);
		this.verify(appId, version,
				appType, md, callback);
	}

	// Just a bridge ...
	public AppUpdate verify(String appId, String version,
			String appType, String md,
			VerifyCallback callback) {
		if (null == this.appUpdate) {
			this.appUpdate = new AppUpdate(this.context);
		}

		if (null != callback) {
			this.verifyCallback = callback;
		}

		// Same vehicle info rule as check, but the failure is reported only when a verify callback
		// is known; without one, the request still goes out.
		if (null == vehicleInfo) {
			if (1 != this.appUpdate.getVehicleInfo()
					&& null != this.verifyCallback) {
				this.verifyCallback.onVerify(FAIL_VEHICLE_GET);

				return this.appUpdate;
			}
		} else {
			this.appUpdate.setVehicleInfo(vehicleInfo);
		}
		// TODO should auth before this

		JSONObject appjbody = new JSONObject();
		// The body carries appId, version, appType and md; a JSONException skips the request and
		// only prints the trace.
		try {
			appjbody.put("appId", appId);
			appjbody.put("version", version);
			appjbody.put("appType", appType);
			appjbody.put("md", md);

			this.appUpdate.verify(strVerifyURL, appjbody, callback);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.appUpdate;
	}

	/**
	 * True only when getAPNType reports an active Wi-Fi network.
	 */
	public boolean isWiFiDataConnection() {
		if (this.getAPNType(context) == APN_TYPE_WIFI) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Task of auth
	 */
	protected static final int AUTH_STATUS_GATHER_VEHICLE = 1;
	protected static final int AUTH_STATUS_GATHER_PHONE = 2;
	protected static final int AUTH_STATUS_GATHER_LOCATION = 3;
	protected static final int AUTH_STATUS_REQUEST_POST = 4;
	protected static final int AUTH_STATUS_RESPONSE_GET = 5;

	/**
	 * Runs once per auth after location gathering. Progress stages 1, 2, 4 and 5 come from here;
	 * stage 3 comes from auth.
	 */
	private class AuthTask extends AsyncTask<Void, Integer, Integer> {

		public AuthTask(Context context) {
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// Runs off the main thread, and publishProgress hands each stage to onProgressUpdate
			// on the main thread. A failed vehicle gather returns FAIL_VEHICLE_GET before any
			// request is made.
			publishProgress(AUTH_STATUS_GATHER_VEHICLE);
			if (false == authDataGather.gatherVehicleInfo()) {
				return FAIL_VEHICLE_GET;
			}

			publishProgress(AUTH_STATUS_GATHER_PHONE);
			authDataGather.gatherPhoneInfo();
			publishProgress(AUTH_STATUS_REQUEST_POST);

			String result = postAuthRequest();
			publishProgress(AUTH_STATUS_RESPONSE_GET);

			// result is "0", "-1" or the server's status text, for example "200" on success.
			int auth_result = Integer.parseInt(result);
			return auth_result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			int msgInt;

			// Maps 200 to SUCCESS and keeps negative codes such as FAIL_VEHICLE_GET or the refused
			// -1; any other status becomes FAIL.
			if (result == 200) {
				msgInt = SUCCESS;
			} else if (result < 0) {
				msgInt = result;
			} else {
				msgInt = FAIL;
			}

			if (authCallback != null) {
				authCallback.onAuth(msgInt);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (authCallback != null) {
				authCallback.onAuthProgress(values[0]);
			}
		}
	}

	private String gatherAuthData() {
		return authDataGather.gather();
	}

	/**
	 * Returns FAIL as text when the gatherer yields no data, when postRequest returns null (no
	 * network, a non-200 reply or a failed read) or when the reply has no readable status. A
	 * failed connection returns SERVER_REFUSED.
	 */
	private String postAuthRequest() {
		String msg = FAIL + "";
		String data = this.gatherAuthData();

		if (null == data) {
			return msg;
		}
		// Post request
		String back = super.postRequest(this.strAuthURL, data);
		if (back != null) {
			if (SERVER_REFUSED.compareTo(back) == 0) {
				return SERVER_REFUSED;
			} else {
				JSONObject jo;
				try {
					jo = this.getJSON(back);
					msg = jo.getString(RESPONSE_STATUS);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return msg;
	}

	/**
	 * onAuthProgress receives the AUTH_STATUS values, and onAuth receives the result codes above.
	 */
	protected interface AuthCallback {
		public void onAuth(int result);

		public void onAuthProgress(int process);

		// provider: LocationManager.GPS or LocationManager.NETWORK
		public void onAuthNeedLocationSettings(String provider);
	}

	/**
	 * onCheck gets null fields with FAIL_VEHICLE_GET when the vehicle info cannot be loaded.
	 */
	public interface CheckCallback {
		public void onCheck(String url, String version,
				String appId, int resultCode, String message);

		public void onCheckProgress(int process);
	}

	/**
	 * This class passes only FAIL_VEHICLE_GET to onVerify; other values come from AppUpdate.
	 */
	public interface VerifyCallback {
		public void onVerify(int status);
	}
}
