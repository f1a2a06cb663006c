package com.neusoft.hclink.vlink;

import android.content.Context;

import com.neusoft.hclink.aoa.message.License;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Upgrade check and package verification against the vlink server, for the vehicle the head unit
 * reported (or the one given). Each request runs on its own thread and answers its callback.
 */
public class AppUpdate extends VlinkServerConnectUtils {
	private static final String OK = "200";
	private final Context context;
	private JSONObject vehicleInfo;

	public AppUpdate(Context context) {
		super(context);
		this.context = context;
	}

	public void setVehicleInfo(JSONObject vehicleInfo) {
		this.vehicleInfo = vehicleInfo;
	}

	/** 1 when the head unit's vehicle data is stored, 0 otherwise. */
	public int getVehicleInfo() {
		String stored = context.getSharedPreferences(License.SHARE_STRING, Context.MODE_PRIVATE)
				.getString(License.VEHICAL_STRING, null);
		try {
			if (stored != null) {
				vehicleInfo = new JSONObject(stored);
				return 1;
			}
		} catch (JSONException e) {
			// not stored right
		}
		return 0;
	}

	/** Asks the server for a newer app for this vehicle: url, version and app id, or a failure. */
	public void check(final String url, final VlinkServerClient.CheckCallback callback) {
		new Thread("vlink-check") {
			@Override
			public void run() {
				callback.onCheckProgress(VlinkServerClient.CHECK_STATUS_START);
				String back = request(url, new JSONObject());
				callback.onCheckProgress(VlinkServerClient.CHECK_STATUS_RESPONSE_GET);
				try {
					JSONObject jo = back == null || SERVER_REFUSED.equals(back) ? null : getJSON(back);
					if (jo != null && OK.equals(jo.optString(RESPONSE_STATUS))) {
						JSONObject r = jo.getJSONObject(RESPONSE_RESULT);
						callback.onCheck(r.optString(RESPONSE_RESULT_URL), r.optString(RESPONSE_RESULT_VERSION),
								r.optString(RESPONSE_RESULT_APPID), VlinkServerClient.SUCCESS, "");
						return;
					}
					callback.onCheck(null, null, null, SERVER_REFUSED.equals(back)
							? VlinkServerClient.FAIL_SERVER_REFUSED : VlinkServerClient.FAIL, String.valueOf(back));
				} catch (JSONException e) {
					callback.onCheck(null, null, null, VlinkServerClient.FAIL, e.toString());
				}
			}
		}.start();
	}

	/** Asks the server whether an app package (id, version, type, digest) is genuine. */
	public void verify(final String url, final JSONObject app, final VlinkServerClient.VerifyCallback callback) {
		new Thread("vlink-verify") {
			@Override
			public void run() {
				String back = request(url, app);
				if (SERVER_REFUSED.equals(back)) {
					callback.onVerify(VlinkServerClient.FAIL_SERVER_REFUSED);
					return;
				}
				try {
					boolean ok = back != null && OK.equals(getJSON(back).optString(RESPONSE_STATUS));
					callback.onVerify(ok ? VlinkServerClient.SUCCESS : VlinkServerClient.FAIL_VERIFY_MD);
				} catch (JSONException e) {
					callback.onVerify(VlinkServerClient.FAIL);
				}
			}
		}.start();
	}

	private String request(String url, JSONObject body) {
		try {
			body.put("vehicle", vehicleInfo);
		} catch (JSONException e) {
			return null;
		}
		return postRequest(url, body.toString());
	}
}
