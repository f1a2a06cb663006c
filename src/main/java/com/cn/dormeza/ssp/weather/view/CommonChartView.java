package com.cn.dormeza.ssp.weather.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.cn.dormeza.ssp.weather.common.data.Hour24WeatherData;

import java.util.List;

/**
 * The 24-hour temperature chart of the shown city (AppInfo.hour24Datas): a line through each
 * hour's temperature, with the temperature written at each point.
 */
public class CommonChartView extends View {

	private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float[] temps = new float[0];

	public CommonChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		line.setColor(Color.WHITE);
		line.setStrokeWidth(3);
		text.setColor(Color.WHITE);
		text.setTextSize(24);
	}

	/** Reads the shown city's hours again and redraws. */
	public void initValue() {
		List<Hour24WeatherData> hours = AppInfo.hour24Datas;
		temps = new float[hours == null ? 0 : hours.size()];
		for (int i = 0; i < temps.length; i++) {
			try {
				temps[i] = Float.parseFloat(hours.get(i).getLiveTemp());
			} catch (Exception e) {
				temps[i] = 0;
			}
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (temps.length == 0) {
			return;
		}
		float min = temps[0], max = temps[0];
		for (float t : temps) {
			min = Math.min(min, t);
			max = Math.max(max, t);
		}
		float step = getWidth() / (float) (temps.length + 1);
		float top = 40, height = Math.max(1, getHeight() - 80);
		float range = Math.max(1, max - min);
		for (int i = 0; i < temps.length; i++) {
			float x = step * (i + 1);
			float y = top + height * (max - temps[i]) / range;
			if (i > 0) {
				canvas.drawLine(step * i, top + height * (max - temps[i - 1]) / range, x, y, line);
			}
			canvas.drawText((int) temps[i] + "\u00b0", x - 12, y - 8, text);
		}
	}
}
