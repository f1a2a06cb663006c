package com.neusoft.hclink.vlink;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.neusoft.hclink.aoa.message.License;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The data of a vlink authentication: the vehicle (as the head unit's licence packet stored it,
 * or as given), the phone and its location, gathered into one JSON body.
 */
public class AuthDataGather {
	private final Context context;
	private JSONObject vehicle;
	private final JSONObject phone = new JSONObject();
	private final JSONObject location = new JSONObject();

	public AuthDataGather(Context context) {
		this.context = context;
	}

	/** 1 when a vehicle was given, FAIL_VEHICLE_GET (-2) otherwise. */
	public int setVehicleInfo(JSONObject vehicleInfo) {
		this.vehicle = vehicleInfo;
		return vehicleInfo != null ? VlinkServerClient.SUCCESS : VlinkServerClient.FAIL_VEHICLE_GET;
	}

	/** The vehicle stored from the head unit's licence packet, unless one was given. */
	public boolean gatherVehicleInfo() {
		if (vehicle != null) {
			return true;
		}
		String stored = context.getSharedPreferences(License.SHARE_STRING, Context.MODE_PRIVATE)
				.getString(License.VEHICAL_STRING, null);
		if (stored == null) {
			return false;
		}
		try {
			vehicle = new JSONObject(stored);
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	public void gatherPhoneInfo() {
		try {
			phone.put("brand", Build.BRAND);
			phone.put("model", Build.MODEL);
			phone.put("sdk", Build.VERSION.SDK_INT);
			phone.put("androidId", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		} catch (JSONException e) {
			// the keys are fixed
		}
	}

	public void gatherLocation(double lon, double lat) {
		try {
			location.put("lon", lon);
			location.put("lat", lat);
		} catch (JSONException e) {
			// the keys are fixed
		}
	}

	/** The body of the request, or null without a vehicle. */
	public String gather() {
		if (vehicle == null) {
			return null;
		}
		try {
			return new JSONObject().put("vehicle", vehicle).put("phone", phone).put("location", location).toString();
		} catch (JSONException e) {
			return null;
		}
	}
}
