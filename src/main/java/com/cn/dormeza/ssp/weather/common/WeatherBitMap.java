package com.cn.dormeza.ssp.weather.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cn.dormeza.ssp.weather.R;

/**
 * The weather icons by weather code (the number before the comma of a weather phenomenon, "0"
 * clear .. "31", "53"): drawable weather_CODE, the clear-sky one for an unknown code. The day,
 * night, blue and white styles share one icon per code. Loaded once the screen has made one.
 */
public class WeatherBitMap {

	private static Resources resources;
	private static String packageName;
	/** The clear-sky icon. */
	public static Bitmap white0;

	public WeatherBitMap(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
		white0 = BitmapFactory.decodeResource(resources, R.drawable.weather_0);
	}

	private static Bitmap icon(String code) {
		int id = resources.getIdentifier("weather_" + code, "drawable", packageName);
		return id == 0 ? white0 : BitmapFactory.decodeResource(resources, id);
	}

	public static Bitmap getWhiteWeatherBitmap(String code) {
		return icon(code);
	}

	public static Bitmap getBlueWeatherBitmap(String code) {
		return icon(code);
	}

	public static Bitmap getNightWhiteWeatherBitmap(String code) {
		return icon(code);
	}

	public static Bitmap getNightBlueWeatherBitmap(String code) {
		return icon(code);
	}
}
