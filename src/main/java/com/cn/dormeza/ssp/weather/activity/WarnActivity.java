package com.cn.dormeza.ssp.weather.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.cn.dormeza.ssp.weather.R;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.WarnData;

/**
 * The warning of a city (extra "areaId"): grade, title, time and text.
 */
public class WarnActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.warn_detail);
		WarnData warn = AppInfo.warnMap.get(getIntent().getStringExtra("areaId") + "warn");
		if (warn != null) {
			((TextView) findViewById(R.id.warn_title)).setText(warn.getWarnGrade() + " " + warn.getWarnTitle());
			((TextView) findViewById(R.id.warn_time)).setText(warn.getPredictTime());
			((TextView) findViewById(R.id.warn_content)).setText(warn.getWarnContent());
		}
	}
}
