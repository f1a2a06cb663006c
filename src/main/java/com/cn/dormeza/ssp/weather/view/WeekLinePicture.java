package com.cn.dormeza.ssp.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cn.dormeza.ssp.weather.common.AppInfo;

/**
 * The AQI of the past week (AppInfo.aqi7_list): a line through each day's value, with the
 * value written at each point.
 */
public class WeekLinePicture extends View {

	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WeekLinePicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		line.setColor(Color.rgb(255, 160, 0));
		line.setStrokeWidth(3);
		text.setColor(Color.WHITE);
		text.setTextSize(24);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int n = AppInfo.aqi7_list.size();
		if (n == 0) {
			return;
		}
		int max = 1;
		for (int i = 0; i < n; i++) {
			max = Math.max(max, AppInfo.aqi7_list.get(i).getAqi());
		}
		float step = getWidth() / (float) (n + 1);
		float top = 40, height = Math.max(1, getHeight() - 80);
		for (int i = 0; i < n; i++) {
			int aqi = AppInfo.aqi7_list.get(i).getAqi();
			float x = step * (i + 1);
			float y = top + height * (max - aqi) / max;
			if (i > 0) {
				int last = AppInfo.aqi7_list.get(i - 1).getAqi();
				canvas.drawLine(step * i, top + height * (max - last) / max, x, y, line);
			}
			canvas.drawText(String.valueOf(aqi), x - 12, y - 8, text);
		}
	}
}
