package com.neusoft.ssp.weather.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.neusoft.ssp.assistant.util.HostSetting;
import com.neusoft.ssp.net.HttpRequestHandler;

/**
 * The weather server's requests: GET {server}/{function}?key=..&cityId=.., answered with the XML
 * that WeatherParser reads; the handler gets the answer on the calling thread's looper, or on the
 * calling thread itself when it has none.
 */
public class WeatherAPI {

	/** The weather server; the setting qdrive.host points it at this machine. */
	public static final String SERVER = HostSetting.url("http://weather.example:8093/weather/");

	private static final AsyncHttpClient client = new AsyncHttpClient();
	/** For a caller thread without a looper: the answer comes on that thread, before get returns. */
	private static final SyncHttpClient syncClient = new SyncHttpClient();

	/** Logs each request when true. */
	private final boolean debug;

	public WeatherAPI(boolean debug) {
		this.debug = debug;
	}

	private void get(String function, String key, String cityId, HttpRequestHandler handler) {
		RequestParams params = new RequestParams();
		params.put("key", key);
		params.put("cityId", cityId);
		if (debug) {
			Log.v("WeatherAPI", SERVER + function + "?" + params);
		}
		(handler.getUseSynchronousMode() ? syncClient : client).get(SERVER + function, params, handler);
	}

	public void request5DaysForeCast(String key, String cityId, HttpRequestHandler handler) {
		get("forecast5", key, cityId, handler);
	}

	public void requestYesterdayAndToday(String key, String cityId, HttpRequestHandler handler) {
		get("yesterdayToday", key, cityId, handler);
	}

	public void requestPoint(String key, String cityId, HttpRequestHandler handler) {
		get("point", key, cityId, handler);
	}

	public void request24Index(String key, String cityId, HttpRequestHandler handler) {
		get("index24", key, cityId, handler);
	}

	public void request72Index(String key, String cityId, HttpRequestHandler handler) {
		get("index72", key, cityId, handler);
	}

	public void requestRichAQI(String key, String cityId, HttpRequestHandler handler) {
		get("richAqi", key, cityId, handler);
	}

	public void requestAqi7Day(String key, String cityId, HttpRequestHandler handler) {
		get("aqi7", key, cityId, handler);
	}

	public void requestAqi1Day(String key, String cityId, HttpRequestHandler handler) {
		get("aqi1", key, cityId, handler);
	}

	public void requestTop10(String key, String cityId, HttpRequestHandler handler) {
		get("top10", key, cityId, handler);
	}

	public void requestButtom10(String key, String cityId, HttpRequestHandler handler) {
		get("bottom10", key, cityId, handler);
	}

	public void requestNormalWeather(String key, String cityId, HttpRequestHandler handler) {
		get("live", key, cityId, handler);
	}

	public void requestWarn(String key, String cityId, HttpRequestHandler handler) {
		get("warn", key, cityId, handler);
	}
}
