package com.cn.zenlara.sms;

import android.content.Context;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

/** Whether a SIM (either slot) is ready for calls and SMS. */
public class TelephonyInfo {
	private static TelephonyInfo instance;
	private final Context context;

	private TelephonyInfo(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized TelephonyInfo getInstance(Context context) {
		if (instance == null) {
			instance = new TelephonyInfo(context);
		}
		return instance;
	}

	public boolean isSim1or2Ready() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return false;
		}
		for (int slot = 0; slot < Math.max(1, tm.getPhoneCount()); slot++) {
			if (tm.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
				return true;
			}
		}
		return false;
	}
}
