package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Covers the weather app while the car link is down; the main screen finishes it when the link
 * is back.
 */
public class ShadowActivity extends Activity {

	public static ShadowActivity INSTANCE;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE = this;
		TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText("车机未连接");
		setContentView(text);
	}

	@Override
	protected void onDestroy() {
		INSTANCE = null;
		super.onDestroy();
	}
}
