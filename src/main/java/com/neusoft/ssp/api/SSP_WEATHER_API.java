/*
 * Bridges a remote weather client and the local weather app over the SSP protocol. onRecvRequest
 * decodes each incoming call and packs its app id, function id and flow id into a Hashtable. It
 * then hands that table, with the decoded argument, to the registered Weather_RequestListener. The
 * listener answers through the matching reply method and passes the same Hashtable back, so the
 * reply envelope built by DataParser.createData and sent with replay reuses the caller's app id
 * and flow id. Payloads are encoded with SSPProtocol format strings, and any list is first
 * assembled as a Handle_x64 array. A listener must be set before requests arrive, or each request
 * is dropped after the superclass handling.
 */
package com.neusoft.ssp.api;

import com.neusoft.parse.DataParser;
import com.neusoft.ssp.protocol.Handle_x64;
import com.neusoft.ssp.protocol.SSPProtocol;
import com.neusoft.utils.Log;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.List;

public class SSP_WEATHER_API extends SSP_Local_API {

	/**
	 * Extra app id that onRecvRequest accepts besides AppId; it is compared only when non-null.
	 */
	private static String OTHER_APPID = null;
	private static final String WEATHER_APP_ID = "Weather";
	/**
	 * Incoming funcId values are matched against these ids case-insensitively. Each numbered
	 * request WEATHER-C-01 to WEATHER-C-10 is answered under the same number with S, e.g.
	 * WEATHER-C-01 is answered with WEATHER-S-01. A versionmatch request is answered under the
	 * request's own funcID.
	 */
	private static final String FUNC_ID_TODAY = "WEATHER-C-01",
			FUNC_ID_WEATHER_FORECAST = "WEATHER-C-02",
			FUNC_ID_24_HOUR = "WEATHER-C-03", FUNC_ID_INDEX = "WEATHER-C-04",
			FUNC_ID_AIR_QUALITY = "WEATHER-C-05",
			FUNC_ID_DETAIL = "WEATHER-C-06", FUNC_ID_AIR_RANK = "WEATHER-C-07",
			FUNC_ID_WARNING = "WEATHER-C-08", FUNC_ID_GPS_CITY = "WEATHER-C-09",
			FUNC_ID_WAKEUP_ID = "wakeup_id", FUNC_ID_EXIT = "exit",
			FUNC_ID_CONNECT_FAIL = "connectFail", FUNC_ID_WEATHER_CALL = "WEATHER-C-10", FUNC_ID_VERSION_MATCH = "versionmatch"; // 版本匹配

	/**
	 * Evaluates to 1 and is sent on a connect failure; showShadow below evaluates to 0 and is sent
	 * when the client places a WEATHER-C-10 call.
	 */
	private static int notShowShadow = 1!=0?1:0;
	private static int showShadow = 1==0?1:0;
	
	/**
	 * Returned by replyWeatherVersion; version matching uses mobileVer instead.
	 */
	private static final String weatherVersion = "1.0.0";

	/**
	 * Holder class: the singleton is built when getInstance first touches APIHandler, and JVM
	 * class initialisation makes that creation happen once even under concurrent first calls.
	 */
	private static class APIHandler {
		private static SSP_WEATHER_API api = new SSP_WEATHER_API(WEATHER_APP_ID);
	}

	// 声明listener变量
	private Weather_RequestListener weather_listener;
	/**
	 * Only stored and returned by the accessors below; nothing else in this class reads it.
	 */
	private InputStream inputStream;

	public static SSP_WEATHER_API getInstance() {
		return APIHandler.api;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public void setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
	}

	private static final String TAG = "SSP Weather";
	private static final String TAGW = "sspweatherapibywangqi";
	

	/**
	 * Private so instances come only from the holder. The app id passed up becomes AppId, which
	 * incoming requests are matched against and which replies fall back to.
	 */
	private SSP_WEATHER_API(String appId) {
		super(appId);
	}

	/**
	 * The data classes are inner, non-static classes, so they need an enclosing instance; these
	 * factories let callers create them from the singleton, e.g. getInstance().newIndexInfo().
	 */
	public IndexInfo newIndexInfo() {
		return new IndexInfo();
	}

	public AirQualityInfo newAirQualityInfo() {
		return new AirQualityInfo();
	}

	public AqiValue newAqiValue() {
		return new AqiValue();
	}

	public CityAqiValue newCityAqiValue() {
		return new CityAqiValue();
	}

	public WarnData newWarnData() {
		return new WarnData();
	}

	public LiveWeahterData newLiveData() {
		return new LiveWeahterData();
	}

	public TodayWeahterData newTodayData() {
		return new TodayWeahterData();
	}

	public SixWeahterData newSixWeahterData() {
		return new SixWeahterData();
	}

	public WeatherDetailData newWeatherDetailData() {
		return new WeatherDetailData();
	}

	/*
	 * 提供注册Listener的接口
	 */
	public void setListener(Weather_RequestListener listener) {
		// Replaces any earlier listener; with null, onRecvRequest drops every request after the
		// superclass call.
		weather_listener = listener;
	}

	/**
	 * Local version compared with the version string the client sends in a versionmatch request;
	 * see getMatchResult.
	 */
	private String mobileVer = "1.0";
	
	@Override
	protected void onRecvRequest(String appId, String funcId, int flowId,
			String[] args) {
		// Superclass handling runs first for every request, including those this class then
		// ignores.
		super.onRecvRequest(appId, funcId, flowId, args);
		if (weather_listener == null || appId == null || funcId == null) {
			return;
		}
		// Requests for any other app id are ignored here.
		if (AppId.equals(appId)
				|| (OTHER_APPID != null && OTHER_APPID.equals(appId))
				) {
			// Request context handed to the listener and later back to a reply method, which reads
			// appID, funcID and flowID from it, with flowID as an Integer.
			Hashtable<String, Object> request = new Hashtable<String, Object>();
			Log.e(TAGW, "appID:"+appId+",funcID:"+funcId+",flowID:"+flowId);
			request.put("appID", appId);
			request.put("funcID", funcId);
			request.put("flowID", flowId);
			// Each branch decodes args[0] with a format matching the call, e.g. "s" for a city
			// name, so a non-null args must hold at least one element. If the decoded value has
			// the wrong type, the listener is not called and no reply is sent.
			if (funcId.equalsIgnoreCase(FUNC_ID_WAKEUP_ID)) {
				// Wake-up is the one branch that notifies the listener even without arguments,
				// passing an empty id when args is null or does not decode to a string.
				String id = "";
				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						id = (String) obj;
					}
				}
				weather_listener.notifyWakeUpId(id);
			} else if (funcId.equalsIgnoreCase(FUNC_ID_TODAY)) {

				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notifyTodayWeather(request, city);
					}
				}

			} else if (funcId.equalsIgnoreCase(FUNC_ID_WEATHER_FORECAST)) {
				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notifyWeatherForecast(request, city);
					}
				}
			} else if (funcId.equalsIgnoreCase(FUNC_ID_24_HOUR)) {

				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notify24HourData(request, city);
					}
				}
			} else if (funcId.equalsIgnoreCase(FUNC_ID_INDEX)) {

				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notifyIndexData(request, city);
					}
				}

			} else if (funcId.equalsIgnoreCase(FUNC_ID_AIR_QUALITY)) {

				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notifyAirQuality(request, city);
					}
				}
				
			} else if (funcId.equalsIgnoreCase(FUNC_ID_DETAIL)) {

				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "(si)");
					Object obj0 = argsc[0];
					Object obj1 = argsc[1];
					if (obj0 instanceof String && obj1 instanceof Integer) {
						String city = (String) obj0;
						int typeDay = (Integer) obj1;
						weather_listener.notifyWeatherDetail(request, city,typeDay);
					}
				}
			} else if (funcId.equalsIgnoreCase(FUNC_ID_AIR_RANK)) {
				
				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "i");
					Object obj = argsc[0];
					if (obj instanceof Integer) {
						int rankNum = (Integer) obj;
						weather_listener.notifyAqiRank(request, rankNum);
					}
				}
			} else if (funcId.equalsIgnoreCase(FUNC_ID_WARNING)) {
				if (null != args) {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String city = (String) obj;
						weather_listener.notifyWarningData(request, city);
					}
				}
			} else if (funcId.equalsIgnoreCase(FUNC_ID_GPS_CITY)) {
				// This branch and the following ones read no arguments.
				weather_listener.notifyGPSTodayWeather(request);
			} else if (funcId.equalsIgnoreCase(FUNC_ID_WEATHER_CALL)) {
				// Answered directly by this class rather than forwarded to the listener.
				replyWeatherCall(request);
			} else if (funcId.equalsIgnoreCase(FUNC_ID_EXIT)) {
				weather_listener.notifyExitApp();
			} else if (funcId.equalsIgnoreCase(FUNC_ID_CONNECT_FAIL)) {
				// Passes 1 (notShowShadow) to the listener.
				weather_listener.notifyConnectStatus(notShowShadow);
			}else if(funcId.equalsIgnoreCase(FUNC_ID_VERSION_MATCH)){ //版本匹配
				if (null != args)  {
					String str = args[0];
					Object[] argsc = SSPProtocol.getInstance()
							.sspDataGetBaseType_x64(str, "s");
					Object obj = argsc[0];
					if (obj instanceof String) {
						String verNum = (String) obj;
						// The reply goes out from this class; the listener is not involved.
						getMatchResult(request, verNum);
					}
				}
			}
		}
	}

	/**
	 * The envelope flow id is fixed at 0 here, and the given flow id travels only inside the "i"
	 * payload.
	 */
	public void replyWakeUpId(int _flowID) {
		String appId = WEATHER_APP_ID;
		String[] args = new String[] { getProtocolStr("i", _flowID) };
		String data = DataParser.createData(0, appId, FUNC_ID_WAKEUP_ID, args);
		replay(data);
	}

	/**
	 * Builds a typed value from the format and values, e.g. "(is)" for an int and a string, then
	 * serialises it to SSP text with getStr_x64.
	 */
	private String getProtocolStr(String formatSpecifier, Object... values) {
		SSPProtocol proto = SSPProtocol.getInstance();
		return proto.getStr_x64(proto.sspDataNewBaseType_x64(formatSpecifier,
				values));
	}

	public void replyWeatherCall(Object request) {
		// Passes 0 (showShadow) to the listener before replying; because this method is public, a
		// listener must already be set when it is called.
		weather_listener.notifyConnectStatus(showShadow);
		Log.v(TAG, "replyWeatherCall start");
		String appId;
		if (null != request) {
			// The reply envelope takes the app id and flow id the request arrived with, falling
			// back to AppId when appID is missing; each reply method below repeats this lookup.
			Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
			appId = null;
			if (hashtable.containsKey("appID")) {
				appId = (String) hashtable.get("appID");
			}
			if (appId == null) {
				appId = AppId;
			}
			int flowId = (Integer) hashtable.get("flowID");
			Log.v(TAG, "flowID:"+ flowId);
			// Acknowledges the call with a single int 0 under WEATHER-S-10.
			String[] args = new String[] { getProtocolStr("i", 0) };
			String data = DataParser
					.createData(flowId, appId, "WEATHER-S-10", args);
			replay(data);
		}
	}

	// WEATHER-S-01{Weather-S-01,(isssssissssssis)}
	public String replyTodayWeather(Object request, int _flowID,
			String _cityName, String _currentDate, LiveWeahterData _liveData,
			TodayWeahterData _todayData, int airState, String carrLimitInfo) {

		// Returns the encoded payload, or "" when request is null, in which case nothing is sent.
		String str = "";
		String appId;
		if (null != request) {
			Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
			appId = null;
			if (hashtable.containsKey("appID")) {
				appId = (String) hashtable.get("appID");

			}
			if (appId == null) {
				appId = AppId;
			}
			// Two flow ids are in play: flowId from the request goes into the envelope, while
			// _flowID is written as the first field of the payload.
			int flowId = (Integer) hashtable.get("flowID");

			// The values must follow the format's 15 fields in order; here the weather id comes
			// from the live data, and airState is the second-to-last int.
			str = getProtocolStr("(isssssissssssis)", _flowID, _cityName,
					_liveData.publisTime, _currentDate,
					_todayData.weatherPhen, _liveData.currentTemp,
					_liveData.weatherID, _liveData.cityName,
					_todayData.lunar, _todayData.maxTemp,
					_todayData.minTemp, _liveData.humidity,
					_todayData.wind, airState, carrLimitInfo);

			Log.e(TAGW, "WEATHER-S-01 flowID:"+flowId+",appId:"+appId);
			String data = DataParser.createData(flowId, appId, "WEATHER-S-01",
					new String[] { str });
			replay(data);
		}
		return str;
	}

	// WEATHER-S-03{Weather-S-03,(issiv)}
	public String reply24HData(Object request, int _flowID, String _cityName,
			String _currentDate, int _currentTemp, String[] _fHourDebuts,
			int[] _fHourTempVal, int[] _sHourTempVal) {

		String data = "";
		String appId;
		if (null != request) {
			Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
			appId = null;
			if (hashtable.containsKey("appID")) {
				appId = (String) hashtable.get("appID");

			}
			if (appId == null) {
				appId = AppId;
			}
			int flowId = (Integer) hashtable.get("flowID");
			// With all three arrays present, one "(sii)" entry is built per hour. The loop length
			// comes from _fHourDebuts, so the two temperature arrays must be at least as long,
			// e.g. 24 labels need 24 values in each.
			if (!(null == _fHourDebuts || null == _fHourTempVal || null == _sHourTempVal)) {

				SSPProtocol proto = SSPProtocol.getInstance();
				Handle_x64 authlist = proto.sspDataNewArrayType_x64();
				int len = _fHourDebuts.length;
				for (int i = 0; i < len; i++) {
					String fTime = _fHourDebuts[i];
					int tFTemp = _fHourTempVal[i];
					int tSTemp = _sHourTempVal[i];

					proto.dataAddArrayType_x64(authlist, proto
							.sspDataNewBaseType_x64("(sii)", fTime, tFTemp,
									tSTemp));
				}
				// The hour list goes in as the "v" field, after the flow id, city, date and
				// current temperature.
				data = proto.getStr_x64(proto.sspDataNewBaseType_x64(
						"(issiv)", _flowID, _cityName, _currentDate,
						_currentTemp, authlist));
				Log.e(TAGW, "WEATHER-S-03 flowID:"+flowId+",appId:"+appId);
				String reply = DataParser.createData(flowId, appId, "WEATHER-S-03",
						new String[] { data });
				replay(reply);

			} else {
				Log.v("log", "回复车机报文");
				Log.e(TAGW, "WEATHER-S-03 flowID:"+flowId+",appId:"+appId);
				// When any array is null, the client still gets a WEATHER-S-03 reply with an empty
				// "{}" payload, and that payload is also returned.
				data = "{}";
				String reply = DataParser.createData(flowId, appId, "WEATHER-S-03",
						new String[] { "{}" });
				replay(reply);
			}
		}
		return data;

	}

	// WEATHER-S-02{Weather-S-02,(iiv)}
	public String replySixDayWeather(Object request, int _flowID,
			List<SixWeahterData> _liveData) {

		// The request is cast without a null check, as in the detail, index, air quality, AQI rank
		// and warning replies, so request and the list must be non-null.
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");

		SSPProtocol proto = SSPProtocol.getInstance();
		Handle_x64 authlist = proto.sspDataNewArrayType_x64();
		for (int i = 0, len = _liveData.size(); i < len; i++) {
			// 往列表中添加元素
			String date = _liveData.get(i).date;
			String week = _liveData.get(i).week;
			int maxTemp = _liveData.get(i).maxTemp;
			int minTemp = _liveData.get(i).minTemp;
			int dayId = _liveData.get(i).dayId;
			int nightId = _liveData.get(i).nightId;
			String windPower = _liveData.get(i).windPower;
			String windDirection = _liveData.get(i).windDirection;

			proto.dataAddArrayType_x64(authlist, proto.sspDataNewBaseType_x64(
					"(ssiiiiss)", date, week, maxTemp, minTemp, dayId,
					nightId, windPower, windDirection));
		}
		// The entry count comes before the list: for six days the payload is _flowID, 6, then six
		// "(ssiiiiss)" tuples.
		String data = proto.getStr_x64(proto.sspDataNewBaseType_x64("(iiv)",
				_flowID, (_liveData.size()), authlist));
		Log.e(TAGW, "WEATHER-S-02 flowID:"+flowId+",appId:"+appId);
		String reply = DataParser.createData(flowId, appId, "WEATHER-S-02",
				new String[] { data });
		replay(reply);

		return data;

	}

	public void replyWeatherDetailInfo(Object request, int _flowID,
			WeatherDetailData _detailInfo) {

		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");

		// Twelve fields: _flowID, then eleven strings in WeatherDetailData order from publisTime
		// to sunSet.
		String[] args = new String[] { getProtocolStr(
				"(isssssssssss)",
				_flowID, _detailInfo.publisTime, _detailInfo.week,
				_detailInfo.lunar, _detailInfo.holiday, _detailInfo.discribe,
				_detailInfo.weatherPhen, _detailInfo.maxTemp,
				_detailInfo.minTemp, _detailInfo.wind, _detailInfo.sunRise,
				_detailInfo.sunSet) };
		String data = DataParser.createData(flowId, appId,
				"WEATHER-S-06", args);
		replay(data);

	}

	public String replyWeatherIndexInfo(Object request, int _flowID,
			IndexInfo _indexInfo) {
		String str = "";
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");

		// A null _indexInfo sends nothing and returns "".
		if (!(null == _indexInfo)) {
			// Nine index and tip pairs follow the flow id, making 19 fields in all.
			str = getProtocolStr(
					"(issssssssssssssssss)",
					_flowID, _indexInfo.dressIndex, _indexInfo.dressTip,
					_indexInfo.carwashIndex, _indexInfo.carwashTip,
					_indexInfo.sportsIndex, _indexInfo.sportsTip,
					_indexInfo.uv_intensityIndex,
					_indexInfo.uv_intensityTip, _indexInfo.coldIndex,
					_indexInfo.coldTip, _indexInfo.makeupIndex,
					_indexInfo.makeupTip, _indexInfo.fishIndex,
					_indexInfo.fishTip, _indexInfo.dryingIndex,
					_indexInfo.dryingTip, _indexInfo.umbrellaIndex,
					_indexInfo.umbrellaTip);

			Log.e(TAGW, "WEATHER-S-04 flowID:"+flowId+",appId:"+appId);
			String data = DataParser.createData(flowId, appId,
					"WEATHER-S-04", new String[] { str });
			replay(data);
		}
		return str;
	}

	public void replyAirQualityInfo(Object request, int _flowID,
			AirQualityInfo _qualityInfo, List<AqiValue> _aqiList) {
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");
		SSPProtocol proto = SSPProtocol.getInstance();
		Handle_x64 authlist = proto.sspDataNewArrayType_x64();
		// Each hourly AQI reading becomes a "(si)" entry of time label and value.
		int len = _aqiList.size();
		for (int i = 0; i < len; i++) {
			String timeVal = _aqiList.get(i).aqi_time;
			int aqi_value = _aqiList.get(i).aqi_value;
			proto.dataAddArrayType_x64(authlist, proto.sspDataNewBaseType_x64(
					"(si)", timeVal, aqi_value));
		}
		// The hourly list sits after the seven pollutant integers and before grade, rank and
		// description, matching "(iiiiiiiivsis)".
		String data = proto
				.getStr_x64(proto.sspDataNewBaseType_x64(
						"(iiiiiiiivsis)",
						_flowID, _qualityInfo.pm25, _qualityInfo.aqi,
						_qualityInfo.pm10, _qualityInfo.so2,
						_qualityInfo.no2, _qualityInfo.co,
						_qualityInfo.o3, authlist, _qualityInfo.air_grade,
						_qualityInfo.aqi_rank, _qualityInfo.aqi_discribe));
		data = DataParser.createData(flowId, appId, "WEATHER-S-05",
				new String[] { data });
		replay(data);

	}

	/*
	 * GPS定位天气
	 */
	// WEATHER-S-09{Weather-S-09,(isssssissssssis)}
	public String replyGpsTodayWeather(Object request, int _flowID,
			String _cityName, String _currentDate, LiveWeahterData _liveData,
			TodayWeahterData _todayData, int airState, String carrLimitInfo) {

		String str = "";
		String appId;
		if (null != request) {
			Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
			appId = null;
			if (hashtable.containsKey("appID")) {
				appId = (String) hashtable.get("appID");

			}
			if (appId == null) {
				appId = AppId;
			}
			int flowId = (Integer) hashtable.get("flowID");

			// Same layout as WEATHER-S-01, except that the weather id comes from
			// _todayData.weatherId instead of _liveData.weatherID.
			str = getProtocolStr("(isssssissssssis)", _flowID, _cityName,
					_liveData.publisTime, _currentDate,
					_todayData.weatherPhen, _liveData.currentTemp,
					_todayData.weatherId, _liveData.cityName,
					_todayData.lunar, _todayData.maxTemp,
					_todayData.minTemp, _liveData.humidity, _todayData.wind,
					airState, carrLimitInfo);

			Log.e(TAGW, "WEATHER-S-09 flowID:"+flowId+",appId:"+appId);
			String data = DataParser.createData(flowId, appId,
					"WEATHER-S-09", new String[] { str });
			replay(data);
		}
		return str;
	}

	@Override
	public boolean replay(String text) {
		// Delegates to the superclass and returns its send result, which the reply methods in this
		// class discard.
		return super.replay(text);
	}

	/**
	 * WEATHER-S-07 空气质量排行数据返回
	 */
	public void replyAQIRank(Object request, int _flowID, int _rankTime,
			List<CityAqiValue> _cityList) {
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");

		SSPProtocol proto = SSPProtocol.getInstance();
		Handle_x64 authlist = proto.sspDataNewArrayType_x64();

		int len = _cityList.size();
		for (int i = 0; i < len; i++) {
			int cityRank = _cityList.get(i).cityRank;
			String cityName = _cityList.get(i).cityName;
			int aqiValue = _cityList.get(i).aqiValue;

			// One "(isi)" tuple per city, holding rank, name and AQI value.
			proto.dataAddArrayType_x64(authlist, proto.sspDataNewBaseType_x64(
					"(isi)", cityRank, cityName, aqiValue));
		}
		// _rankTime fills the second slot, where the six-day reply puts its count.
		String data = proto.getStr_x64(proto.sspDataNewBaseType_x64("(iiv)",
				_flowID, _rankTime, authlist));
		data = DataParser.createData(flowId, appId, "WEATHER-S-07",
				new String[] { data });
		replay(data);

	}

	/**
	 * WEATHER-S-08 气候预警数据返回
	 * */
	public void replyWarnInfo(Object request, int _flowID, WarnData _warnData) {

		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		int flowId = (Integer) hashtable.get("flowID");

		// The six WarnData strings follow the flow id in declaration order.
		String[] args = new String[] { getProtocolStr(
				"(issssss)",
				_flowID, _warnData.publishTime, _warnData.warnStatus,
				_warnData.effectCity, _warnData.warnGrade,
				_warnData.warnTitle, _warnData.warnContent) };
		String data = DataParser.createData(flowId, appId,
				"WEATHER-S-08", args);
		replay(data);

	}
	
	/**
	 * Maps the comparison of mobileVer with the client's version to a code: 0 when equal, 1 when
	 * mobileVer is greater, 2 when the client's is greater. If compareVersion throws, result stays
	 * 0 and the reply reports equal versions.
	 */
	public void getMatchResult(Object request,String versionNum){
		int result = 0;
		try {
			result = compareVersion(mobileVer, versionNum);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result==0){ //版本相同
			replyMatchResult(request, 0);
		}else if(result>0){ //手机版本大
			replyMatchResult(request, 1);
		}else{ //车机版本大
			replyMatchResult(request, 2);
		}
		
	}
	/**
	 * The second parameter carries the match code, not a flow id: it selects the message and
	 * becomes the payload's first field. The envelope flow id and function id both come from the
	 * request, so the reply goes out under versionmatch.
	 */
	public void replyMatchResult(Object request, int _flowID){
		if(null != request){
		Hashtable<String, Object> hashtable = (Hashtable<String, Object>) request;
		String appId = null;
		if (hashtable.containsKey("appID")) {
			appId = (String) hashtable.get("appID");

		}
		if (appId == null) {
			appId = AppId;
		}
		String funcId = (String) hashtable.get("funcID");
		int flowId = (Integer) hashtable.get("flowID");
		String versionInfo = "";
		// A code outside 0 to 2 leaves the message empty.
		switch (_flowID) {
		case 0:
			versionInfo = "版本相同";
			break;
		case 1:
			versionInfo = "车机版本低于手机版本，请在手机助手更新栏中进行更新";
			break;
		case 2:
			versionInfo = "手机版本低于车机版本，请在手机助手更新栏中进行更新";
			break;
		}
		String[] args = new String[] { getProtocolStr("(is)", _flowID, versionInfo) };
		String data = DataParser.createData(flowId, appId,funcId, args);//返回匹配结果
		replay(data);
		}
	}
	
	/**
	 * 获取天气版本号
	 * @return String 例如1.0.0 大版本号.中版本号.小版本号
	 */
	public static String replyWeatherVersion(){
		// Static, so it can be called without the singleton; it returns the fixed weatherVersion
		// string.
		return weatherVersion;
	}
	
	
	/**
	 * 天气的对象
	 */
	public class WeatherDetailData {
		/** 发布时间 */
		public String publisTime = "";
		/** 星期 */
		public String week = "";
		/** 农历时间 */
		public String lunar = "";
		/** 节假日 */
		public String holiday = "";
		/** 天气描述 */
		public String discribe = "";
		/** 天气状况 */
		public String weatherPhen = "";
		/** 最高气温 */
		public String maxTemp = "";
		/** 最低气温 */
		public String minTemp = "";
		/** 风力风向 */
		public String wind = "";
		/** 日出时间 */
		public String sunRise = "";
		/** 日落时间 */
		public String sunSet = "";
	}

	/**
	 * Feeds WEATHER-S-01 and WEATHER-S-09; of the two, only the GPS reply reads weatherId.
	 */
	public class TodayWeahterData {
		/** 天气状况 */
		public String weatherPhen = "";
		/** 天气的id */
		public int weatherId = 0;
		/** 农历时间 */
		public String lunar = "";
		/** 最高气温 */
		public String maxTemp = "";
		/** 最低气温 */
		public String minTemp = "";
		/** 风力风向 */
		public String wind = "";
	}

	/**
	 * 6天天气
	 */
	public class SixWeahterData {
		/** 公历时间 */
		public String date = "";
		/** 星期 */
		public String week = "";
		/** 最高气温 */
		public int maxTemp = -1;
		/** 最低气温 */
		public int minTemp = -1;
		/** 白天天气id */
		public int dayId = -1;
		/** 夜晚天气id */
		public int nightId = -1;
		/** 风力 */
		public String windPower = "";
		/** 风向 */
		public String windDirection = "";
	}

	/**
	 * 天气当前天气的时间，及温度
	 */
	public class LiveWeahterData {
		/** 发布时间 */
		public String publisTime = "";
		/** 当前温度 */
		public String currentTemp = "";
		/** 当前天气ID */
		public int weatherID = 0;
		/** 城市名称 */
		public String cityName = "";
		/** 湿度 */
		public String humidity = "";
	}

	/**
	 * All six fields are sent by replyWarnInfo in declaration order.
	 */
	public class WarnData {
		/** 发布时间 */
		public String publishTime = "";
		/** 预警状态 */
		public String warnStatus = "";
		/** 生效城市 */
		public String effectCity = "";
		/** 预警等级 */
		public String warnGrade = "";
		/** 预警标题 */
		public String warnTitle = "";
		/** 预警内容 */
		public String warnContent = "";
	}

	/** aqi实体类 */
	public class CityAqiValue {
		/** 城区排行 */
		public int cityRank = 0;
		/** 城市名 */
		public String cityName = "";
		/** 城市aqi数值 */
		public int aqiValue = 0;
	}

	/** 24小时aqi值 */
	public class AqiValue {
		/** aqi时间段 */
		public String aqi_time = "";
		/** aqi数值 */
		public int aqi_value = 0;
	}

	/**
	 * 空气质量
	 */
	public class AirQualityInfo {
		/** PM2.5 */
		public int pm25 = 0;
		/** AQI */
		public int aqi = 0;
		/** PM10 */
		public int pm10 = 0;
		/** so2 */
		public int so2 = 0;
		/** no2 */
		public int no2 = 0;
		/** co */
		public int co = 0;
		/** o3 */
		public int o3 = 0;
		/** 空气质量 */
		public String air_grade = "";
		/** 全国空气质量排行 */
		public int aqi_rank = 0;
		/** aqi描述 */
		public String aqi_discribe = "";
	}

	/**
	 * 生活详情
	 */
	public class IndexInfo {
		/** 穿衣指数 */
		public String dressIndex = "";
		/** 穿衣建议 */
		public String dressTip = "";
		/** 洗车指数 */
		public String carwashIndex = "";
		/** 洗车建议 */
		public String carwashTip = "";
		/** 体育锻炼指数 */
		public String sportsIndex = "";
		/** 体育建议 */
		public String sportsTip = "";
		/** 紫外线强度指数 */
		public String uv_intensityIndex = "";
		/** 紫外线强度建议 */
		public String uv_intensityTip = "";
		/** 感冒指数 */
		public String coldIndex = "";
		/** 感冒描述 */
		public String coldTip = "";
		/** 化妆指数 */
		public String makeupIndex = "";
		/** 化妆描述 */
		public String makeupTip = "";
		/** 钓鱼指数 */
		public String fishIndex = "";
		/** 钓鱼建议 */
		public String fishTip = "";
		/** 晾晒指数 */
		public String dryingIndex = "";
		/** 晾晒建议 */
		public String dryingTip = "";
		/** 雨伞指数 */
		public String umbrellaIndex = "";
		/** 雨伞建议 */
		public String umbrellaTip = "";
	}

}
