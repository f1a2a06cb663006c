/*
 * Drives a manual test of the weather request layer from a single screen. On creation the activity
 * inflates its layout and wires two buttons. One button's handler does nothing. The other button's
 * handler reads the shared click counter to pick one of twelve WeatherAPI requests, always passing
 * the same two fixed string arguments. Each request's success callback turns the response body
 * into a string, hands it to the matching WeatherParser method and logs a few fields of the
 * result; each failure callback logs the error message. The counter then advances, so repeated
 * clicks walk through the requests in order.
 */
package com.neusoft.ssp.weather;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.neusoft.ssp.net.HttpRequestHandler;
import com.neusoft.ssp.weather.api.Log;
import com.neusoft.ssp.weather.api.WeatherAPI;
import com.neusoft.ssp.weather.api.WeatherParser;
import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.PointForeCastInfo;
import com.neusoft.weather.bean.PointForeCastInfos;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Holds no state other than the two button references and the click counter, so all per-click work
 * happens inside the anonymous listeners.
 */
public class MainActivity extends Activity {
	private Button btn_test;
	private Button button;
	/**
	 * Selects which request the next click sends; it starts at 0 on every new instance of the
	 * activity, so a recreated activity starts the sequence from the first request again.
	 */
	private int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		initView();
	}

	/**
	 * Runs once from onCreate, after setContentView, because findViewById only finds the buttons
	 * once the layout is set.
	 */
	private void initView() {
		btn_test = (Button) findViewById(R.id.id_btn_test);
		// Each lookup is null-checked, so a layout without that id skips the listener instead of
		// throwing.
		if (btn_test != null) {
			// The listener is attached but its body is empty, so clicks on this button have no
			// effect.
			btn_test.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
		}

		button = (Button) findViewById(R.id.id_btn_click);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {

				// Each click runs the next test request in turn.
				@Override
				public void onClick(View v) {
					// A fresh WeatherAPI is built on every click with the flag true, so no API
					// state carries over from one request to the next.
					WeatherAPI weatherAPI = new WeatherAPI(true);
					// Only values 0 to 11 have cases; once the counter reaches 12 no case matches,
					// and later clicks send nothing but still increment it.
					switch (index) {
					case 0:
						weatherAPI.request24Index("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								
								// new String(responseBody) decodes with the platform default
								// charset, and the parser's null result is treated as "no data" in
								// the else branch.
								ArrayList<IndexInfo> indexInfos = WeatherParser.parseIndexData(new String(responseBody));
								if (indexInfos != null) {
									for (IndexInfo indexInfo : indexInfos) {
										Log.v("wxdebug", "wxdebug getDressIndex===" + indexInfo.getDressIndex());
									}
								} else {
									Log.v("wxdebug", "wxdebug指数请求为空");
								}
								
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 1:
						// Second click: the same argument pair, with the response parsed as a list
						// of city forecasts and only each entry's temperature logged.
						weatherAPI.request5DaysForeCast("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								ArrayList<CityForeCastInfo> cityInfos = WeatherParser.parseCityForeCast(new String(responseBody));
								if (cityInfos != null) {
									for (CityForeCastInfo city : cityInfos) {
										Log.v("wxdebug", "wxdebug temp : " + city.getTemp());
									}
								} else {
									Log.v("wxdebug", "wxdebug请求无信息");
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 2:
						// Third click reuses parseIndexData, the same parser as the first click,
						// even though a different request method is called.
						weatherAPI.request72Index("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								ArrayList<IndexInfo> infos = WeatherParser.parseIndexData(new String(responseBody));
								if (infos != null) {
									for (IndexInfo indexInfo : infos) {
										// The getter's return value is discarded, so this loop
										// produces no output; a successful response is visible
										// only by the absence of a failure log.
										indexInfo.getDressIndex();
									}
								}
								
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 3:
						// Requests four and five use different request methods but share parseAQI
						// and the same logging, so their logs look identical and can only be told
						// apart by click order.
						weatherAPI.requestAqi1Day("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								ArrayList<AQI_Info> aqis = WeatherParser.parseAQI(new String(responseBody));
								if (aqis != null) {
									for (AQI_Info aqi_Info : aqis) {
										Log.d("SSP", "aqi : " + aqi_Info.getAqi());
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());	
							}
						});
						break;
					case 4:
						weatherAPI.requestAqi7Day("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								ArrayList<AQI_Info> aqis = WeatherParser.parseAQI(new String(responseBody));
								if (aqis != null) {
									for (AQI_Info aqi_Info : aqis) {
										Log.d("SSP", "aqi : " + aqi_Info.getAqi());
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());	
							}
						});
						break;
					case 5:
						// Unlike the other AQI cases, this one logs separate messages both for a
						// null parse result and for a failure.
						weatherAPI.requestButtom10("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// Parsed with parseRankButtom10City; the top-ten request later
								// uses parseRankTop10City, yet both produce AQI_Info lists logged
								// the same way.
								ArrayList<AQI_Info> aqis = WeatherParser.parseRankButtom10City(new String(responseBody));
								if (aqis != null) {
									for (AQI_Info aqi_Info : aqis) {
										Log.d("SSP", "aqi : " + aqi_Info.getAqi());
									}
								} else {
									Log.v("wxdebug", "后十名请求数据为空");
								}
								
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								Log.v("wxdebug", "后十名请求失败");
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
								
							}
						});
						break;
					case 6:
						weatherAPI.requestNormalWeather("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// This parser returns a single WeatherInfo rather than a list, so
								// the fields are logged once with no loop.
								WeatherInfo info = WeatherParser.parseWeatherInfo(new String(responseBody));
								if (info != null) {
									Log.v("wxdebug", "hum : " + info.getHumidity());
									Log.v("wxdebug", "getTime : " + info.getTime());
									Log.v("wxdebug", "getTemperature :" + info.getTemperature());
									Log.v("wxdebug", "getWeather : " + info.getWeatherPhen());
									Log.v("wxdebug", "getFeeltemp : " + info.getFeeltemp());
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 7:
						weatherAPI.requestPoint("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// The result holds a city name plus a list; the name is logged
								// first, then the feels-like value of every entry in infos.
								PointForeCastInfos infors = WeatherParser.parsePointForeCast(new String(responseBody));
								if (infors != null) {
									Log.v("wxdbg", "name : " + infors.cityName);
									for (PointForeCastInfo info : infors.infos) {	
										Log.v("wxdbg", "feelsLike : " + info.getFeelsLike());
									}
								}
								
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxd", "访问失败");
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
								
							}
						});
						break;
					case 8:
						weatherAPI.requestRichAQI("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// Like the normal-weather case this yields one object, of which
								// only the AQI value is logged.
								RichAQI_Info info = WeatherParser.parseRichAQI(new String(responseBody));
								if (info != null) {
									Log.d("SSP", "aqi : " + info.getAQI());
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 9:
						weatherAPI.requestTop10("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								ArrayList<AQI_Info> aqis = WeatherParser.parseRankTop10City(new String(responseBody));
								if (aqis != null) {
									for (AQI_Info aqi_Info : aqis) {
										Log.d("SSP", "aqi : " + aqi_Info.getAqi());
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 10:
						weatherAPI.requestWarn("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// Each warning's time, status, city, level, title and content are
								// logged in that order under the tag "wxd".
								ArrayList<WarnInfo> infos = WeatherParser.parseWarnInfo(new String(responseBody));
								if (infos != null) {
									for (WarnInfo warnInfo : infos) {
										String city = warnInfo.getCity();
										
										Log.v("wxd", "time : " + warnInfo.getTime());
										Log.v("wxd", "status : " + warnInfo.getStatus());
										Log.v("wxd", "city : " + city);
										Log.v("wxd", "level : " + warnInfo.getLevel());
										Log.v("wxd", "title : " + warnInfo.getTitle());
										Log.v("wxd", "content : " + warnInfo.getContent());
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					case 11:
						weatherAPI.requestYesterdayAndToday("20140925", "101010100", new HttpRequestHandler() {
							
							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								// The yesterday-and-today response is parsed with the same
								// parseCityForeCast used on the second click, but here only the
								// holiday field is logged.
								ArrayList<CityForeCastInfo> cityInfos = WeatherParser.parseCityForeCast(new String(responseBody));
								if (cityInfos != null) {
									for (CityForeCastInfo city : cityInfos) {
										Log.d("SSP", "holiday : " + city.getHoliday());
									}
								}
							}
							
							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								Log.v("wxdebug", "wxdebug" + "请求失败" + error.getMessage());
							}
						});
						break;
					}
					// The counter advances right after the request call, whatever that request's
					// outcome, so a failed request is not retried by the next click; a test is
					// repeated only by recreating the activity.
					index++;
				}
			});
		}
		
	}
}
