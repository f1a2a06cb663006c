package com.neusoft.ssp.service;

import android.app.Activity;
import android.os.Bundle;
import android.telecom.TelecomManager;

/** Answers the ringing call for the head unit (Android 5.0+), then closes. */
public class AcceptCallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TelecomManager telecom = (TelecomManager) getSystemService(TELECOM_SERVICE);
		try {
			if (telecom != null) {
				telecom.acceptRingingCall();
			}
		} catch (SecurityException e) {
			Logc.e("AcceptCallActivity", "no permission to answer: " + e);
		}
		finish();
	}
}
