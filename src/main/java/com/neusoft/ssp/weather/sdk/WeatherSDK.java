/*
 * Wraps WeatherAPI requests so that each one parses its response body with WeatherParser and hands
 * the result to the single registered CallBackSdk, or hands it null on HTTP failure or a parse
 * that yields null. Callers get the shared instance through getInstance, register a callback with
 * setCallBackSdk, then call request methods. The callback must be set first, because every
 * response handler dereferences it. Most methods pass one request straight through.
 * requestSixDaysForeCast starts two requests and requestGpsTodayWeather starts four; both keep
 * partial results in instance fields until every part has arrived, then merge them through
 * WeatherUtils and report once.
 */
package com.neusoft.ssp.weather.sdk;

import android.util.Log;

import com.neusoft.ssp.net.HttpRequestHandler;
import com.neusoft.ssp.weather.api.WeatherAPI;
import com.neusoft.ssp.weather.api.WeatherParser;
import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.GpsTodayCityDate;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.PointForeCastInfos;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.SixDaysWeatherDate;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.util.ArrayList;

import org.apache.http.Header;

/**
 * Sdk与后台交互的类
 */

public class WeatherSDK {

	/**
	 * Published through double-checked locking. Volatile makes the fully built instance visible to
	 * threads that read it outside the lock.
	 */
	private volatile static WeatherSDK weatherSDK;
	/**
	 * Static and created once inside the lock, before the instance is published, so every instance
	 * method finds it set.
	 */
	private static WeatherAPI weatherAPI;
	/**
	 * Read when a response arrives, not when the request is sent. Replacing it while requests are
	 * pending sends their results to the new callback.
	 */
	private CallBackSdk callBackSdk;
	/**
	 * Five-day half of the six-day merge. Null means this half has not arrived yet or was cleared
	 * after a merge.
	 */
	ArrayList<CityForeCastInfo> fiveDayList = null;
	/**
	 * Yesterday-and-today half of the six-day merge, with the same null meaning as fiveDayList.
	 */
	ArrayList<CityForeCastInfo> yesterdayAndTodyList = null;
	/**
	 * Today-list part of the GPS merge. It is null until its request succeeds and parses.
	 */
	ArrayList<CityForeCastInfo> todayList = null;

	/**
	 * Current-weather and detailed-AQI parts of the GPS merge. They are null until their requests
	 * succeed and parse, and are cleared after each merge and at the start of each GPS call.
	 */
	WeatherInfo normalWeatherInfo = null;
	RichAQI_Info richAqi_Info = null;
	/**
	 * Set by the GPS warn handler to the parsed list. The merge reads strWarn instead of this
	 * list.
	 */
	ArrayList<WarnInfo> warnlist = null;
	/**
	 * Raw warn body for the GPS merge. The empty string, not null, marks it as not yet arrived, so
	 * a warn response whose body is empty never counts as arrived.
	 */
	String strWarn = "";

	public void setCallBackSdk(CallBackSdk callBackSdk) {
		this.callBackSdk = callBackSdk;
	}

	// SDK单例模式
	public static WeatherSDK getInstance() {
		// The unlocked check skips the lock once the instance exists. The second check inside the
		// lock stops two threads that both saw null from building two instances.
		if (weatherSDK == null) {
			synchronized (WeatherSDK.class) {
				if (weatherSDK == null) {
					// Assigned before weatherSDK, so weatherAPI is already set when the volatile
					// write publishes the instance.
					weatherAPI = new WeatherAPI(false);
					weatherSDK = new WeatherSDK();
				}
			}
		}
		return weatherSDK;
	}

	/**
	 * Parses with parseCityForeCast, the same parser the yesterday-and-today and six-day requests
	 * use.
	 */
	public void request5DaysForeCast(String baiduKey, String cityId) {

		/**
		 * 获取5天的预报信息
		 */
		weatherAPI.request5DaysForeCast(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The body is decoded with the platform default charset, as in every
						// handler here.
						ArrayList<CityForeCastInfo> list = WeatherParser
								.parseCityForeCast(new String(responseBody));
						// Both branches forward the list. A parse that yields null therefore
						// reaches the callback as null, the same value onFailure sends, and the
						// callback cannot tell the two apart.
						if (list != null) {
							callBackSdk.response5DaysForeCast(list);
						} else {
							callBackSdk.response5DaysForeCast(list);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBackSdk.response5DaysForeCast(null);
					}
				});
	}

	/**
	 * Same flow as request5DaysForeCast against a different WeatherAPI call and callback method.
	 */
	public void requestYesterdayAndToday(String baiduKey, String cityId) {

		/**
		 * 获取昨天和今天的预报信息
		 */
		weatherAPI.requestYesterdayAndToday(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						ArrayList<CityForeCastInfo> list_yesterdayAndToday = WeatherParser
								.parseCityForeCast(new String(responseBody));
						if (list_yesterdayAndToday != null) {
							callBackSdk
									.responseYesterdayAndToday(list_yesterdayAndToday);
						} else {
							callBackSdk
									.responseYesterdayAndToday(list_yesterdayAndToday);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBackSdk.responseYesterdayAndToday(null);
					}
				});
	}

	/**
	 * The point forecast goes through parsePointForeCast. Null reaches responsePoint both for a
	 * failed HTTP call and for a body that parses to null.
	 */
	public void requestPoint(String baiduKey, String cityId) {

		weatherAPI.requestPoint(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				PointForeCastInfos pointForeCast = WeatherParser
						.parsePointForeCast(new String(responseBody));
				if (pointForeCast != null) {
					callBackSdk.responsePoint(pointForeCast);

				} else {
					callBackSdk.responsePoint(pointForeCast);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responsePoint(null);
			}

		});

	}

	/**
	 * The 24-hour and 72-hour requests share parseIndexData. They differ only in the WeatherAPI
	 * call and the callback method.
	 */
	public void request24Index(String baiduKey, String cityId) {

		/**
		 * 获取近24小时的指数信息
		 */
		weatherAPI.request24Index(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ArrayList<IndexInfo> index24List = WeatherParser
						.parseIndexData(new String(responseBody));
				if (index24List != null) {
					callBackSdk.response24Index(index24List);

				} else {
					callBackSdk.response24Index(index24List);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.response24Index(null);
			}

		});
	}

	public void request72Index(String baiduKey, String cityId) {

		/**
		 * 获取近72小时的指数信息
		 */
		weatherAPI.request72Index(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ArrayList<IndexInfo> index72List = WeatherParser
						.parseIndexData(new String(responseBody));
				if (index72List != null) {
					callBackSdk.response72Index(index72List);

				} else {
					callBackSdk.response72Index(index72List);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.response72Index(null);
			}

		});

	}

	public void requestRichAQI(String baiduKey, String cityId) {

		/**
		 * 获取详细的AQI值信息
		 */
		weatherAPI.requestRichAQI(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// This local shadows the richAqi_Info field, so a standalone AQI request leaves
				// the GPS merge state untouched.
				RichAQI_Info richAqi_Info = WeatherParser
						.parseRichAQI(new String(responseBody));
				if (richAqi_Info != null) {
					callBackSdk.responseRichAQI(richAqi_Info);

				} else {
					callBackSdk.responseRichAQI(richAqi_Info);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseRichAQI(null);
			}

		});

	}

	/**
	 * The seven-day and one-day requests both use parseAQI, and each reports to its own callback
	 * method.
	 */
	public void requestAqi7Day(String baiduKey, String cityId) {

		/**
		 * 获取7天的AQI信息
		 */
		weatherAPI.requestAqi7Day(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ArrayList<AQI_Info> aqi7dayList = WeatherParser
						.parseAQI(new String(responseBody));
				if (aqi7dayList != null) {
					callBackSdk.responseAqi7Day(aqi7dayList);

				} else {
					callBackSdk.responseAqi7Day(aqi7dayList);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseAqi7Day(null);
			}

		});
	}

	public void requestAqi1Day(String baiduKey, String cityId) {

		/**
		 * 获取1天的AQI值数据
		 */
		weatherAPI.requestAqi1Day(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ArrayList<AQI_Info> aqi1dayList = WeatherParser
						.parseAQI(new String(responseBody));

				if (aqi1dayList != null) {
					callBackSdk.responseAqi1Day(aqi1dayList);

				} else {
					callBackSdk.responseAqi1Day(aqi1dayList);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseAqi1Day(null);
			}

		});
	}

	/**
	 * The top and bottom rankings both go through parseRankTop10City. Only the WeatherAPI call and
	 * the callback method differ.
	 */
	public void requestTop10(String baiduKey, String cityId) {

		/**
		 * 获取AQI排名前10的城市
		 */
		weatherAPI.requestTop10(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {

				ArrayList<AQI_Info> aqi_InfoList = WeatherParser
						.parseRankTop10City(new String(responseBody));
				if (aqi_InfoList != null) {
					callBackSdk.responseTop10(aqi_InfoList);

				} else {
					callBackSdk.responseTop10(aqi_InfoList);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseTop10(null);
			}

		});
	}

	public void requestButtom10(String baiduKey, String cityId) {

		/**
		 * 获取AQI排名后10的城市
		 */
		weatherAPI.requestButtom10(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				ArrayList<AQI_Info> aqi_InfoList = WeatherParser
						.parseRankTop10City(new String(responseBody));
				if (aqi_InfoList != null) {
					callBackSdk.responseButtom10(aqi_InfoList);

				} else {
					callBackSdk.responseButtom10(aqi_InfoList);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseButtom10(null);
			}

		});

	}

	public void requestNormalWeather(String baiduKey, String cityId) {

		/**
		 * 获取常规天气信息
		 */
		weatherAPI.requestNormalWeather(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// This local shadows the normalWeatherInfo field, so this request never
						// feeds or disturbs a pending GPS merge.
						WeatherInfo normalWeatherInfo = WeatherParser
								.parseWeatherInfo(new String(responseBody));
						if (normalWeatherInfo != null) {
							callBackSdk.responseNormalWeather(normalWeatherInfo);

						} else {
							callBackSdk
									.responseNormalWeather(normalWeatherInfo);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBackSdk.responseNormalWeather(null);
					}

				});

	}

	public void requestWarn(String baiduKey, String cityId) {

		/**
		 * 获取城市的预警信息
		 */
		weatherAPI.requestWarn(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// This local shadows the warnlist field, and strWarn is not touched, so this
				// request stays separate from the GPS merge.
				ArrayList<WarnInfo> warnlist = WeatherParser
						.parseWarnInfo(new String(responseBody));
				if (warnlist != null) {
					callBackSdk.responseWarn(warnlist);

				} else {
					callBackSdk.responseWarn(warnlist);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseWarn(null);
			}

		});

	}

	public void requestSixDaysForeCast(String baiduKey, String cityId) {

		/**
		 * 获取6天的天气信息：同时请求5天预报和昨天今天的预报，两者都返回后合并回调
		 */
		fiveDayList = null;
		// Both halves are cleared before sending, so a list left behind by an earlier incomplete
		// call cannot be merged with this call's data. Both requests then start without waiting
		// for each other.
		yesterdayAndTodyList = null;
		weatherAPI.request5DaysForeCast(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String strResponseBody = new String(responseBody);
						fiveDayList = WeatherParser
								.parseCityForeCast(strResponseBody);
						// A null parse of this response reports null through the same callback.
						if (fiveDayList == null) {
							callBackSdk.responseSixDaysForeCast(null);
						}
						// Whichever handler runs second finds both halves set and does the merge.
						// Example: the yesterday-and-today response lands first and only stores
						// its list; when the five-day response follows, this check passes, the
						// lists are combined and converted, and the result is reported once.
						if (fiveDayList != null && yesterdayAndTodyList != null) {

							ArrayList<CityForeCastInfo> SixCityForeCastList = WeatherUtils
									.returnSixDaysWeather(fiveDayList,
											yesterdayAndTodyList);
							ArrayList<SixDaysWeatherDate> mSixDaysWeatherDateList = WeatherUtils
									.returnNeedData(SixCityForeCastList);
							callBackSdk
									.responseSixDaysForeCast(mSixDaysWeatherDateList);
							Log.e("wqtest",
									"6 days with 5 days:"
											+ SixCityForeCastList.size());
							// Both halves are cleared once reported, so the lists from this merge
							// are not combined again.
							fiveDayList = null;
							yesterdayAndTodyList = null;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// A failure reports null at once. If the other half arrives later it is
						// stored but never merged, and when both halves fail the caller receives
						// null twice for one call.
						callBackSdk.responseSixDaysForeCast(null);
					}
				});
		weatherAPI.requestYesterdayAndToday(baiduKey, cityId,
				new HttpRequestHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String strResponseBody = new String(responseBody);
						yesterdayAndTodyList = WeatherParser
								.parseCityForeCast(strResponseBody);
						if (yesterdayAndTodyList == null) {
							callBackSdk.responseSixDaysForeCast(null);
						}

						// Mirrors the five-day check. The same merge and reset run here when this
						// response is the second to arrive.
						if (fiveDayList != null && yesterdayAndTodyList != null) {

							ArrayList<CityForeCastInfo> SixCityForeCastList = WeatherUtils
									.returnSixDaysWeather(fiveDayList,
											yesterdayAndTodyList);
							ArrayList<SixDaysWeatherDate> mSixDaysWeatherDateList = WeatherUtils
									.returnNeedData(SixCityForeCastList);
							callBackSdk
									.responseSixDaysForeCast(mSixDaysWeatherDateList);
							Log.e("wqtest",
									"6 days with YesterAndToday:"
											+ SixCityForeCastList.size());
							fiveDayList = null;
							yesterdayAndTodyList = null;
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBackSdk.responseSixDaysForeCast(null);
					}
				});

	}

	public void requestGpsTodayWeather(String baiduKey, String cityId) {

		/**
		 * GPS定位模式下今日天气的信息：四个请求全部返回后合并回调
		 */
		WeatherUtils.cityId = cityId;
		// each request waits for parts of its own, not those a failed request left
		todayList = null;
		normalWeatherInfo = null;
		richAqi_Info = null;
		// Reset to the empty string rather than null, because the merge check tests strWarn for
		// emptiness.
		strWarn = "";
		// Four requests start back to back. Their handlers share the four GPS fields, and each one
		// stores its own part, then checks the full set.
		weatherAPI.requestYesterdayAndToday(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String strResponseBody = new String(responseBody);
						todayList = WeatherParser
								.parseCityForeCast(strResponseBody);
						if (todayList == null) {
							callBackSdk.responseGpsTodayWeather(null);
						}
						// Merges only when all four parts are present. returnTodayWeather first
						// picks today's entry from the list, and that entry is then combined with
						// the current weather, the detailed AQI and the raw warn body. Example:
						// warn, AQI and normal weather arrive first and each fails this check; the
						// today list arrives last, passes it, and reports once.
						if (todayList != null && normalWeatherInfo != null
								&& richAqi_Info != null
								&& !strWarn.equals("")) {
							CityForeCastInfo todayWeather = WeatherUtils
									.returnTodayWeather(todayList);
							GpsTodayCityDate gpsTodayCityDate = WeatherUtils
									.rturnGpsTodayWeather(todayWeather,
											normalWeatherInfo, richAqi_Info,
											strWarn);
							Log.e("wqtest",
									"gpsTodayCityDate:"
											+ gpsTodayCityDate
													.getLunarCalendar());
							callBackSdk
									.responseGpsTodayWeather(gpsTodayCityDate);

							// All four parts are cleared after reporting, so they are not merged
							// again.
							todayList = null;
							normalWeatherInfo = null;
							richAqi_Info = null;
							strWarn = "";
							Log.e("wqtest", "gpsTodayWwather todayList");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Reports null immediately. The other three handlers still store their
						// parts, but without this one the merge check never passes for this call.
						callBackSdk.responseGpsTodayWeather(null);
					}
				});
		weatherAPI.requestNormalWeather(baiduKey, cityId,
				new HttpRequestHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String strResponseBody = new String(responseBody);
						normalWeatherInfo = WeatherParser
								.parseWeatherInfo(strResponseBody);
						if (normalWeatherInfo == null) {
							callBackSdk.responseGpsTodayWeather(null);
						}
						// Same all-four check as in the other handlers. Whichever part arrives
						// last performs the merge.
						if (todayList != null && normalWeatherInfo != null
								&& richAqi_Info != null
								&& !strWarn.equals("")) {
							CityForeCastInfo todayWeather = WeatherUtils
									.returnTodayWeather(todayList);
							GpsTodayCityDate gpsTodayCityDate = WeatherUtils
									.rturnGpsTodayWeather(todayWeather,
											normalWeatherInfo, richAqi_Info,
											strWarn);
							Log.e("wqtest",
									"gpsTodayCityDate:"
											+ gpsTodayCityDate
													.getLunarCalendar());
							callBackSdk
									.responseGpsTodayWeather(gpsTodayCityDate);
							todayList = null;
							normalWeatherInfo = null;
							richAqi_Info = null;
							strWarn = "";
							Log.e("wqtest", "gpsTodayWwather normalWeatherInfo");
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						callBackSdk.responseGpsTodayWeather(null);
					}
				});
		weatherAPI.requestRichAQI(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String strResponseBody = new String(responseBody);
				// Assigns the field itself, unlike requestRichAQI's local, because the merge check
				// and rturnGpsTodayWeather read it.
				richAqi_Info = WeatherParser.parseRichAQI(strResponseBody);
				if (richAqi_Info == null) {
					callBackSdk.responseGpsTodayWeather(null);
				}
				if (todayList != null && normalWeatherInfo != null
						&& richAqi_Info != null && !strWarn.equals("")) {
					CityForeCastInfo todayWeather = WeatherUtils
							.returnTodayWeather(todayList);
					GpsTodayCityDate gpsTodayCityDate = WeatherUtils
							.rturnGpsTodayWeather(todayWeather,
									normalWeatherInfo, richAqi_Info, strWarn);
					Log.e("wqtest",
							"gpsTodayCityDate:"
									+ gpsTodayCityDate.getLunarCalendar());
					callBackSdk.responseGpsTodayWeather(gpsTodayCityDate);
					todayList = null;
					normalWeatherInfo = null;
					richAqi_Info = null;
					strWarn = "";
					Log.e("wqtest", "gpsTodayWwather richAqi_Info");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				callBackSdk.responseGpsTodayWeather(null);
			}
		});
		weatherAPI.requestWarn(baiduKey, cityId, new HttpRequestHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String strResponseBody = new String(responseBody);
				// Unlike the other three handlers, a null parse here does not report null, since
				// the merge uses strWarn rather than this list.
				warnlist = WeatherParser.parseWarnInfo(strResponseBody);
				// strWarn holds the raw body, with or without warnings; the merged callback waits
				// for it to be non-empty.
				strWarn = strResponseBody;
				if (todayList != null && normalWeatherInfo != null
						&& richAqi_Info != null && !strWarn.equals("")) {
					CityForeCastInfo todayWeather = WeatherUtils
							.returnTodayWeather(todayList);
					GpsTodayCityDate gpsTodayCityDate = WeatherUtils
							.rturnGpsTodayWeather(todayWeather,
									normalWeatherInfo, richAqi_Info, strWarn);
					Log.e("wqtest",
							"gpsTodayCityDate:"
									+ gpsTodayCityDate.getLunarCalendar());
					callBackSdk.responseGpsTodayWeather(gpsTodayCityDate);
					todayList = null;
					normalWeatherInfo = null;
					richAqi_Info = null;
					strWarn = "";
					Log.e("wqtest", "gpsTodayWwather warnList");
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				// Failure of the warn request reports null. strWarn stays empty, so no merge
				// follows for this call.
				callBackSdk.responseGpsTodayWeather(null);
			}
		});

	}

}
