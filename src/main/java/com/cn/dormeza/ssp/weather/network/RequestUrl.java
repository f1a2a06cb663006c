package com.cn.dormeza.ssp.weather.network;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.cn.dormeza.ssp.weather.activity.AirQualityActivity;
import com.cn.dormeza.ssp.weather.activity.MainStartActivity;
import com.cn.dormeza.ssp.weather.common.AppInfo;
import com.neusoft.ssp.net.HttpRequestHandler;
import com.neusoft.ssp.weather.api.WeatherAPI;
import com.neusoft.ssp.weather.api.WeatherParser;
import com.neusoft.weather.bean.WarnInfo;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * The weather app's requests to the weather server (through the weather SDK's WeatherAPI). Each
 * answer is parsed and posted as a message: obj the parsed beans, arg1 the city code, arg2 the
 * city's position; the city weather to AppInfo.requestUIHandler, air quality, warnings and AQI to
 * the asking screen's updateUIHandler, or each to the target handler given (the car's requests).
 */
public class RequestUrl {

	/** The weather server's key. */
	private static final String KEY = "20140925";
	private static final WeatherAPI api = new WeatherAPI(false);

	/** Answers with what ok (obj the parsed value, or failure when it is null) or what failed. */
	private static HttpRequestHandler handler(final Handler target, final int ok, final int failed,
			final String cityCode, final int arg2, final Bundle data, final Parser parser) {
		return new HttpRequestHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				Object parsed = parser.parse(new String(responseBody));
				send(parsed == null ? failed : ok, parsed);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				send(failed, null);
			}

			private void send(int what, Object obj) {
				Message msg = target.obtainMessage(what, Integer.parseInt(cityCode), arg2, obj);
				if (data != null) {
					msg.setData(data);
				}
				msg.sendToTarget();
			}
		};
	}

	private interface Parser {
		Object parse(String xml);
	}

	private static final Parser FORECAST = new Parser() {
		public Object parse(String xml) {
			return WeatherParser.parseCityForeCast(xml);
		}
	};

	/** Five days from today; arg2 1 tells that the list starts with today. */
	public static void requestFiveWeather(String cityCode, int isInsertOrUpdate, int pos) {
		Bundle data = new Bundle();
		data.putInt("isInsertOrUpdate", isInsertOrUpdate);
		data.putInt("position", pos);
		api.request5DaysForeCast(KEY, cityCode, handler(AppInfo.requestUIHandler, 273, 274, cityCode, 1, data, FORECAST));
	}

	public static void requestFiveWeather(String cityCode, Handler target) {
		api.request5DaysForeCast(KEY, cityCode, handler(target, 273, 274, cityCode, 1, null, FORECAST));
	}

	public static void requestYesterDayWeather(String cityCode, int pos) {
		requestYesterDayWeather(cityCode, pos, AppInfo.requestUIHandler);
	}

	public static void requestYesterDayWeather(String cityCode, int pos, Handler target) {
		api.requestYesterdayAndToday(KEY, cityCode, handler(target, 279, 280, cityCode, pos, null, FORECAST));
	}

	public static void requestRealWeather(String cityCode, int pos) {
		requestRealWeather(cityCode, pos, AppInfo.requestUIHandler);
	}

	public static void requestRealWeather(String cityCode, int pos, Handler target) {
		api.requestNormalWeather(KEY, cityCode, handler(target, 275, 276, cityCode, pos, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseWeatherInfo(xml);
			}
		}));
	}

	public static void request24HourTemp(String cityCode, int pos) {
		api.requestPoint(KEY, cityCode, handler(AppInfo.requestUIHandler, 281, 288, cityCode, pos, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parsePointForeCast(xml);
			}
		}));
	}

	public static void requestIndex(String cityCode, int pos) {
		api.request24Index(KEY, cityCode, handler(AppInfo.requestUIHandler, 277, 278, cityCode, pos, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseIndexData(xml);
			}
		}));
	}

	public static void requestAirQuality(String cityCode, MainStartActivity activity) {
		requestAirQuality(cityCode, activity.updateUIHandler);
	}

	public static void requestAirQuality(String cityCode, Handler target) {
		api.requestRichAQI(KEY, cityCode, handler(target, 289, 290, cityCode, 0, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseRichAQI(xml);
			}
		}));
	}

	/** The city's first warning (297), or 304 when it has none or the request failed. */
	public static void requestWarnInfo(String cityCode, MainStartActivity activity) {
		requestWarnInfo(cityCode, activity.updateUIHandler);
	}

	public static void requestWarnInfo(String cityCode, Handler target) {
		api.requestWarn(KEY, cityCode, handler(target, 297, 304, cityCode, 0, null, new Parser() {
			public Object parse(String xml) {
				ArrayList<?> warns = WeatherParser.parseWarnInfo(xml);
				return warns == null ? null : warns.get(0);
			}
		}));
	}

	/** For the car: the first warning's title (297), 305 when the city has none, 304 on failure. */
	public static void requestWarnTitle(final String cityCode, final Handler target) {
		api.requestWarn(KEY, cityCode, new HttpRequestHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				ArrayList<WarnInfo> warns = WeatherParser.parseWarnInfo(new String(responseBody));
				target.obtainMessage(warns == null ? 305 : 297, Integer.parseInt(cityCode), 0,
						warns == null ? "" : warns.get(0).getTitle()).sendToTarget();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				target.obtainMessage(304, Integer.parseInt(cityCode), 0).sendToTarget();
			}
		});
	}

	/** The day's hourly AQI (295) or 296. */
	public static void requestDayAQI(String cityCode, Handler target) {
		api.requestAqi1Day(KEY, cityCode, handler(target, 295, 296, cityCode, 0, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseAQI(xml);
			}
		}));
	}

	public static void requestSevenAQI(String cityCode, String cityName, MainStartActivity activity) {
		api.requestAqi7Day(KEY, cityCode, handler(activity.updateUIHandler, 306, 307, cityCode, 0, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseAQI(xml);
			}
		}));
	}

	/** The ten best cities (291, "" when the server has none) or 292. */
	public static void requestAQIFirst10(String cityCode, AirQualityActivity activity) {
		api.requestTop10(KEY, cityCode, handler(activity.updateUIHandler, 291, 292, cityCode, 0, null, RANK));
	}

	/** The ten best cities (291) or 292, also when the server has none. */
	public static void requestAQIFirst10(String cityCode, Handler target) {
		api.requestTop10(KEY, cityCode, handler(target, 291, 292, cityCode, 0, null, new Parser() {
			public Object parse(String xml) {
				return WeatherParser.parseRankTop10City(xml);
			}
		}));
	}

	public static void requestAQILast10(String cityCode, AirQualityActivity activity) {
		api.requestButtom10(KEY, cityCode, handler(activity.updateUIHandler, 293, 294, cityCode, 0, null, RANK));
	}

	private static final Parser RANK = new Parser() {
		public Object parse(String xml) {
			Object list = WeatherParser.parseRankTop10City(xml);
			return list == null ? "" : list;
		}
	};
}
