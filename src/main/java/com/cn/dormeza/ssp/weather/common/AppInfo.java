/*
 * Holds the weather app's process-wide state in static fields, plus the helpers that move forecast
 * data between network results, the database edit classes and in-memory lists. A refresh starts in
 * requestAddCityAndGetData or requestGpsCityAndGetData. These reset a per-city counter in
 * urlFlagMap and fire five RequestUrl calls on a background thread. requestUIHandler stores each
 * result in urlFlagMap and counts the successes. At five it calls isRequestSuccess, which writes
 * the card, real-time, index and 24-hour rows, reloads the cached lists through the select methods
 * and notifies the activity held in activityAPP. Any failure goes to isRequestFalied instead.
 */
package com.cn.dormeza.ssp.weather.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.dormeza.ssp.weather.activity.AddCityActivity;
import com.cn.dormeza.ssp.weather.activity.CityManagerActivity;
import com.cn.dormeza.ssp.weather.activity.MainStartActivity;
import com.cn.dormeza.ssp.weather.common.data.AirQualityData;
import com.cn.dormeza.ssp.weather.common.data.CityCardData;
import com.cn.dormeza.ssp.weather.common.data.Hour24WeatherData;
import com.cn.dormeza.ssp.weather.common.data.NineIndexData;
import com.cn.dormeza.ssp.weather.common.data.RealTimeData;
import com.cn.dormeza.ssp.weather.common.data.WarnData;
import com.cn.dormeza.ssp.weather.network.RequestUrl;
import com.cn.dormeza.ssp.weather.service.WeatherService;
import com.cn.dormeza.ssp.weather.sql.AirQualityEdit;
import com.cn.dormeza.ssp.weather.sql.CityCardDataEdit;
import com.cn.dormeza.ssp.weather.sql.Hour24WeatherEdit;
import com.cn.dormeza.ssp.weather.sql.NineIndexEdit;
import com.cn.dormeza.ssp.weather.sql.RealTimeEdit;
import com.cn.dormeza.ssp.weather.sql.WarnEdit;
import com.neusoft.ssp.api.SSP_WEATHER_API;
import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.PointForeCastInfo;
import com.neusoft.weather.bean.PointForeCastInfos;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.WeatherInfo;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All fields are static, and so is every method except getWeek. State set by one screen or thread
 * is therefore seen everywhere in the process, and getWeek alone needs an instance.
 */
public class AppInfo {
	/** 今日天气信息 */
	public static WeatherInfo m_livedata;
	/** 多日天气预报列表 */
	public static ArrayList<CityForeCastInfo> m_five_list;
	public static ArrayList<CityForeCastInfo> five_list;
	public static ArrayList<CityForeCastInfo> m_yester_list;
	public static ArrayList<CityForeCastInfo> yester_list;
	/** 指数数据列表 */
	public static List<IndexInfo> m_indexdata;
	/** 24小时天气预报数据 */
	public static PointForeCastInfos m_data24h_list;
	public static int gpscors;

	public static Activity activityAPP;
	/** 桌面车控是否开启（控制定位轮询） */
	public static boolean isCancelGps = true;
	/** MainStartActivity是否为首次onCreate */
	public static boolean isHasLogo = true;
	public static boolean isNight = false;
	public static int aqiValue = -1;
	public static RichAQI_Info airQualityInfo;
	public static String aqiGrade;
	public static boolean isGps;
	/** vr语音合成文字 */
	public static String vrWeatherMsg;
	/** 是否为城市加载首个界面 */
	public static boolean notAddCityActivityFirst = true;

	public static List<SSP_WEATHER_API.AqiValue> aqiValueList;
	public static String warnStr = "";
	/** gps获取经纬度的城市code */
	public static String gpsCityCode = "";
	public static int gpsCityIndex = -1;

	public static SSP_WEATHER_API.AirQualityInfo airInfo; // 空气质量
	public static WeatherInfo liveData;
	public static boolean isRefreshing;
	/**
	 * showIndex uses this value as the position in NineIndex whose index strings it returns, so it
	 * must be a valid position in that list.
	 */
	public static int img_num; // 当前刷新城市的编号
	public static int airFlag = 0; // 1是空气质量成功返回
	public static int aqiFlag = 0; // 1是7日aqi数据成功返回

	/**
	 * Copied from arg2 of the multi-day success message. insertSixTable reads it to pick its
	 * sources: 0 takes the today slot from yesterList entries 3 and 4 and shifts fiveList back by
	 * one; any other value starts the later slots at fiveList entry 0. It is a single shared
	 * value, so insertSixTable sees whatever the most recent multi-day success set.
	 */
	public static int yesterOrtoday = -1;

	/** 是否为暂停或销毁程序 */
	public static boolean controllerThread = false;

	public static RealTimeData realDatas; // 实时数据
	public static CityCardData todayDatas; // 今日数据

	public static List<CityCardData> sixDatas; // 前后六日数据

	public static List<NineIndexData> indexDatas; // 九项指数数据
	public static List<Hour24WeatherData> hour24Datas; // 24小时数据

	public static WarnData warnData;

	public static boolean isRequestGps = false;
	public static boolean isDelete = false;

	public static int whichDay; // 当前选择的页面
	/** 是否显示aqi */
	public static boolean isAirQuality = true;

	public static boolean isInner;

	public static ArrayList<PointForeCastInfo> hour24DataList;
	public static boolean isHotcityView = true;
	/**
	 * Per-city card rows, one inner list per city, filled by selectAllCard. deleteOneItem assumes
	 * this list, NineIndex, RealTimeData and hour24List hold the same city at the same position.
	 */
	public static List<List<CityCardData>> cityInfos = new ArrayList<List<CityCardData>>();
	public static List<List<Hour24WeatherData>> hour24List = new ArrayList<List<Hour24WeatherData>>();
	/**
	 * The field has the same simple name as its element type. Inside this class, RealTimeData in
	 * an expression means this list, while in a type position (declarations, new RealTimeData())
	 * it still means the class.
	 */
	public static List<RealTimeData> RealTimeData = new ArrayList<RealTimeData>();
	public static List<NineIndexData> NineIndex = new ArrayList<NineIndexData>();
	public static List<AirQualityData> AirQualityDatas = new ArrayList<AirQualityData>();
	/**
	 * Same-name field and type as above. selectAirQualityByCode replaces this object with whatever
	 * the edit class returns for one city code.
	 */
	public static AirQualityData AirQualityData = new AirQualityData();

	public static int[] weekValue = { 12, 14, 45, 23, 56, 23, 66 };
	static int i;
	static int m;
	static Animation iconRoationAnimation;
	static RelativeLayout mLayout;
	static Dialog proDialog;
	static ImageView imgLoading;
	public static String[] HotCityCodeList = { "101010100", "101020100", "101280101", "101280601", "101200101", "101190101", "101110101", "101270101", "101210101", "101180101",
			"101040100", "101070101", "101050101", "101250101", "101190401", "101070201", "101230201", "101310201", "101120201", "101210401", "101190201", "101320101",
			"101330101", "101340101", "101140101", "101130101", "101170101", "101300101", "101080101", "101120101", "101060101", "101290101" };
	public static List<CityCardData> hotCityDatas = new ArrayList<CityCardData>();
	public static List<CityCardData> myDatas = new ArrayList<CityCardData>();
	public static ArrayList<AQI_Info> aqi7_list = new ArrayList<AQI_Info>();// 一周aqi值的list
	public static List<AirQualityData> AirQualityInfos = new ArrayList<AirQualityData>();
	public static ArrayList<AQI_Info> aqi_first10 = new ArrayList<AQI_Info>();
	public static ArrayList<AQI_Info> aqi_last10 = new ArrayList<AQI_Info>();

	public static Object UserData = null;
	public static int warnFlag = 0; // 1是预警信息成功返回

	/**
	 * requestUIHandler sets each of these flags to 1 when its request type succeeds and to -1 when
	 * it fails. Nothing here resets them to 0 between refreshes.
	 */
	public static int yestFlag = 0; // 1是昨天日期数据返回
	public static int fiveWearherFlag = 0; // 1为近三日返回
	public static int liveWeahterFlag = 0; // 1是实况数据返回
	public static int indexFlag = 0; // 1为指数数据返回
	public static int h24Flag = 0; // 1 为24h 数据返回

	public static int weekAqiFlag = 0;

	public static int phoneAirFlag = 0; // 1是空气质量成功返回

	/**
	 * Keyed two ways. The bare city code maps to an Integer counter: 0 when a request starts, +1
	 * per success, -1 after any failure. The city code plus a suffix ("five_list", "yester_list",
	 * "live_info", "index", "hour24") maps to that request's result object, which isRequestSuccess
	 * reads back.
	 */
	public static Map urlFlagMap = new HashMap();
	public static Map carUrlFlagMap = new HashMap();
	/**
	 * selectWarn replaces this reference with the map returned from the database, so code holding
	 * the old map keeps stale contents.
	 */
	public static Map<String, WarnData> warnMap = new HashMap<String, WarnData>();

	/**
	 * The order matches the cases 0 to 8 in showIndex, so card_name[k] labels the string that
	 * showIndex(k) returns.
	 */
	public static final String[] card_name = { "穿衣指数", "洗车指数", "运动指数", "紫外指数", "感冒指数", "化妆指数", "钓鱼指数", "晾晒指数", "雨伞指数" };

	/**
	 * 获取远程服务需要的vr提示语字符串
	 * 
	 * @param type
	 * @param info
	 * @param todayInfo
	 * @param temperature
	 * @param picName
	 * @return
	 */
	public static String makeVRWeatherMsg(int type, SSP_WEATHER_API.LiveWeahterData info, SSP_WEATHER_API.TodayWeahterData todayInfo, int temperature, String picName) {
		// Only type 0 builds text: city name, today's phenomenon, wind, max and min temperature in
		// Celsius, then the air-quality text passed as picName. Any other type leaves the buffer
		// empty, so vrWeatherMsg is overwritten with "".
		StringBuffer bf = new StringBuffer();
		if (type == 0) {
			bf.append(info.cityName);
			bf.append(", 今天天气" + todayInfo.weatherPhen);
			bf.append(", ");
			bf.append(todayInfo.wind);
			bf.append(", 最高温度" + todayInfo.maxTemp + "摄氏度");
			bf.append(", 最低温度" + todayInfo.minTemp + "摄氏度。 ");
			bf.append("空气质量" + picName);
		}
		vrWeatherMsg = bf.toString();
		return vrWeatherMsg;
	}

	/** 获取当前日期 */
	public static String getTime(String input) {
		// The input is a SimpleDateFormat pattern applied to the current device time. For example,
		// IsSunset passes "HH" and "mm" to get the two-digit hour and minute.
		SimpleDateFormat df = new SimpleDateFormat(input);
		Date currentTime = new Date();
		String dateString = df.format(currentTime);// 获取当前日期
		return dateString;
	}

	/** 获取当前时间 */
	public static String get_Time() {
		// Returns the value currently held in WeatherService.Cur_Time without formatting it.
		String time = WeatherService.Cur_Time;
		return time;
	}

	/**
	 * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, which is why 1 maps to 周日 and
	 * 2 to 周一. The final null is reached only for a value outside 1 to 7.
	 */
	public String getWeek() {
		Calendar c = Calendar.getInstance();
		int weekFirst = c.get(Calendar.DAY_OF_WEEK);

		if (weekFirst == 2) { // 判断当前星期
			return "周一";
		} else if (weekFirst == 3) {
			return "周二";
		} else if (weekFirst == 4) {
			return "周三";
		} else if (weekFirst == 5) {
			return "周四";
		} else if (weekFirst == 6) {
			return "周五";
		} else if (weekFirst == 7) {
			return "周六";
		} else if (weekFirst == 1) {
			return "周日";
		}
		return null;
	}

	/*
	 * 根据日期字符串（年4位，月、日各2位）返回星期
	 */
	public static String getWeekByDateStr(String date) {
		// The year is read from characters 0 to 3, the month from 5 to 6 and the day from 8 to 9.
		// The input must therefore look like yyyy-MM-dd, with any single separator at positions 4
		// and 7; a shorter string throws StringIndexOutOfBoundsException and non-digits throw
		// NumberFormatException.
		int year = Integer.parseInt(date.substring(0, 4));
		int month = Integer.parseInt(date.substring(5, 7));
		int day = Integer.parseInt(date.substring(8, 10));
		// The calendar starts at the current instant and only its year, month and day are
		// replaced. The month is stored zero-based, hence month - 1. Only the weekday is read
		// back, so the kept time of day does not matter.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, year);
		c.set(Calendar.MONTH, month - 1);
		c.set(Calendar.DATE, day);
		String week = "";
		int weekFirst = c.get(Calendar.DAY_OF_WEEK);

		if (weekFirst == 2) { // 判断当前星期
			week = "周一";
		} else if (weekFirst == 3) {
			week = "周二";
		} else if (weekFirst == 4) {
			week = "周三";
		} else if (weekFirst == 5) {
			week = "周四";
		} else if (weekFirst == 6) {
			week = "周五";
		} else if (weekFirst == 7) {
			week = "周六";
		} else if (weekFirst == 1) {
			week = "周日";
		}
		return week;
	}

	/**
	 * 取数组中的最大值
	 * 
	 * @param args
	 */
	public static final int getMaxNum(int[] args) {
		// Tracks the index of the largest value seen, using a strict comparison so ties keep the
		// first one. For {3, 9, 9, 2}, p moves to 1 and stays, and the result is 9. args must be
		// non-empty, because args[0] is read even when length is 0.
		int p = 0;
		for (int i = 0; i < args.length; i++) {
			if (args[i] > args[p]) {
				p = i;
			}
		}
		return args[p];
	}

	/**
	 * 取数组中的最小值
	 * 
	 * @param args
	 */
	public static final int getMinNum(int[] args) {
		// Mirror of getMaxNum with a strict less-than. For {5, 1, 1, 7}, q becomes 1 and the
		// result is 1. An empty array throws on the final read.
		int q = 0;
		for (int i = 0; i < args.length; i++) {
			if (args[i] < args[q]) {
				q = i;
			}
		}
		return args[q];
	}

	public static int getDisplayHeight(Activity activity) {

		// Fills DisplayMetrics from the activity's default display and returns its height in
		// pixels, so the activity must already be attached to a window manager.
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenHeight = dm.heightPixels;
		return mScreenHeight;
	}

	/**
	 * 日期转化 周一等于星期一
	 * 
	 * @param week
	 * @return
	 */
	public static String getWeekStr(String week) {
		// Maps the long weekday form (星期一 to 星期日) to the short form. Any other text returns null,
		// and a null argument throws NullPointerException from equals.
		String weekStr = null;
		if (week.equals("星期一")) {
			weekStr = "周一";
		} else if (week.equals("星期二")) {
			weekStr = "周二";
		} else if (week.equals("星期三")) {
			weekStr = "周三";
		} else if (week.equals("星期四")) {
			weekStr = "周四";
		} else if (week.equals("星期五")) {
			weekStr = "周五";
		} else if (week.equals("星期六")) {
			weekStr = "周六";
		} else if (week.equals("星期日")) {
			weekStr = "周日";
		}
		return weekStr;

	}

	public static String showIndex(int index) {

		// Each case returns one of the nine index strings stored for the city at position img_num
		// in NineIndex. An index outside 0 to 8 returns null, and an out-of-range img_num throws
		// IndexOutOfBoundsException.
		String showMsg = null;
		switch (index) {
		case 0:
			/** 穿衣指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getDressIndex();
			break;
		case 1:
			/** 洗车指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getCarWashIndex();
			break;
		case 2:
			/** 运动指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getSportsIndex();
			break;
		case 3:
			/** 紫外线指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getUvIntendsityIndex();
			break;
		case 4:
			/** 感冒指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getColdIndex();
			break;
		case 5:
			/** 化妆指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getMakeupIndex();
			break;
		case 6:
			/** 钓鱼指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getFishIndex();
			break;
		case 7:
			/** 晾晒指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getDryingIndex();
			break;
		case 8:
			/** 伞指数 */
			showMsg = AppInfo.NineIndex.get(img_num).getUmbrellaIndex();
			break;
		default:
			break;
		}

		return showMsg;
	}

	/** 从数据库中读取各城市的天气数据放入cityInfos */
	public static void selectAllCard(Context context) {
		Log.e("tagSSPWeatherSDKByDev", "selecteAllCard:start");
		// For each entry returned by selectOne, all card rows for that entry's city code are
		// fetched with selectCardById and appended to cityInfos. The order of cityInfos therefore
		// follows the order selectOne returns.
		CityCardDataEdit mcardDataEdit = new CityCardDataEdit(context);
		List<CityCardData> mycardDatas = mcardDataEdit.selectOne();
		List<CityCardData> fiveList = null;
		// The cache is emptied before refilling, so repeated calls do not duplicate cities.
		if (cityInfos.size() > 0) {
			Log.e("tagSSPWeatherSDKByDev", "AppInfo.cityInfos.size():" + cityInfos.size());
			cityInfos.clear();
		}
		if (mycardDatas.size() > 0) {

			for (int i = 0; i < mycardDatas.size(); i++) {
				fiveList = mcardDataEdit.selectCardById(mycardDatas.get(i).getmCitycode());
				Log.e("tagSSPWeatherSDKByDev", "mycardDatas:" + mycardDatas.get(i).getmCitycode() + ",getHoliday():" + mycardDatas.get(i).getHoliday());
				AppInfo.cityInfos.add(fiveList);
			}
		}
		// The edit object is closed even when no rows were found. Each method here opens and
		// closes its own edit object instead of sharing one.
		mcardDataEdit.closeFiveDataTable();
	}

	/**
	 * 删除city_datas中某个城市的六条天气数据
	 * 
	 * @param context
	 * @param position
	 */
	public static void deleteOneItem(Context context, int position) {
		// Deletes one city from four tables. Each city code is taken from its own cached list at
		// the same position, so the four lists must line up. Air-quality and warning rows are not
		// touched.
		CityCardDataEdit mCityCardDataEdit = new CityCardDataEdit(context);
		mCityCardDataEdit.delOneCardData(cityInfos.get(position).get(0).getmCitycode());
		mCityCardDataEdit.closeFiveDataTable();
		NineIndexEdit mNineIndexEdit = new NineIndexEdit(context);
		mNineIndexEdit.delOneIndexData(NineIndex.get(position).getmCitycode());
		mNineIndexEdit.closeNineIndexTable();
		RealTimeEdit mRealtimeEdit = new RealTimeEdit(context);
		mRealtimeEdit.delOneRealData(RealTimeData.get(position).getmCitycode());
		mRealtimeEdit.closeRealTimeTable();
		Hour24WeatherEdit m24HourWeatherEdit = new Hour24WeatherEdit(context);
		m24HourWeatherEdit.delOneHourData(hour24List.get(position).get(0).getmCitycode());
		m24HourWeatherEdit.close24HourTable();
		// The cached entries are removed first, and then all four caches are reloaded from the
		// database. This keeps positions aligned even if the lists had drifted from the stored
		// rows.
		cityInfos.remove(position);
		RealTimeData.remove(position);
		NineIndex.remove(position);
		hour24List.remove(position);
		selectAllCard(context);
		selectIndexData(context);
		selectRealTime(context);
		selectHour24Data(context);
	}

	public static String insertCardTable(Context context, int cardNumber, List<CityCardData> mtodayDatas) {
		// Returns the existing-card marker from isExistCard. null means the city was not stored
		// and placeholder rows were just inserted. If mtodayDatas is null, nothing is opened and
		// null is returned.
		String isExistCard = null;
		if (mtodayDatas != null) {
			CityCardDataEdit mCityCardDataEdit = new CityCardDataEdit(context);
			isExistCard = mCityCardDataEdit.isExistCard(mtodayDatas.get(cardNumber).getmCitycode());

			if (isExistCard == null) {

				// Inserts six rows for the city, numbered 0 to 5 through setIsWitchDay, with every
				// text column set to "--". They show as placeholders until real forecast data
				// replaces them. The GPS mark is 0 here.
				for (int j = 0; j < 6; j++) {
					CityCardData mCardData = new CityCardData();
					mCardData.setmCitycode(mtodayDatas.get(cardNumber).getmCitycode());
					mCardData.setmCityname(mtodayDatas.get(cardNumber).getmCityname());
					mCardData.setmDWeatherPhen("--");
					mCardData.setmNWeatherPhen("--");
					mCardData.setmDWindPower("--");
					mCardData.setmNWindPower("--");
					mCardData.setmDWindDirection("--");
					mCardData.setmNWindDirection("--");
					mCardData.setDate("--");
					mCardData.setHoliday("--");
					mCardData.setIsWitchDay(j);

					mCardData.setSunRise("--");
					mCardData.setSunSet("--");
					mCardData.setTraditionCalendar("--");
					mCardData.setMaxTemp("--");
					mCardData.setMinTemp("--");
					mCardData.setWeek("--");
					mCardData.setIsGPSCity(0);
					mCityCardDataEdit.insertCardTable(mCardData);
				}
			}
			mCityCardDataEdit.closeFiveDataTable();
		}
		return isExistCard;

	}

	// 添加gps的card数据
	public static String insertGpsCityToTable(Context context, CityCardData gpsCityData) {
		// Same placeholder insert as insertCardTable, but it takes the city from one CityCardData
		// and marks all six rows with GPS flag 1.
		String isExistCard = null;
		if (gpsCityData != null) {
			CityCardDataEdit mCityCardDataEdit = new CityCardDataEdit(context);
			isExistCard = mCityCardDataEdit.isExistCard(gpsCityData.getmCitycode());

			if (isExistCard == null) {

				for (int j = 0; j < 6; j++) {
					CityCardData mCardData = new CityCardData();
					mCardData.setmCitycode(gpsCityData.getmCitycode());
					mCardData.setmCityname(gpsCityData.getmCityname());
					mCardData.setmDWeatherPhen("--");
					mCardData.setmNWeatherPhen("--");
					mCardData.setmDWindPower("--");
					mCardData.setmNWindPower("--");
					mCardData.setmDWindDirection("--");
					mCardData.setmNWindDirection("--");
					mCardData.setDate("--");
					mCardData.setHoliday("--");
					mCardData.setIsWitchDay(j);

					mCardData.setSunRise("--");
					mCardData.setSunSet("--");
					mCardData.setTraditionCalendar("--");
					mCardData.setMaxTemp("--");
					mCardData.setMinTemp("--");
					mCardData.setWeek("--");
					mCardData.setIsGPSCity(1);
					mCityCardDataEdit.insertCardTable(mCardData);
				}
			}
			mCityCardDataEdit.closeFiveDataTable();
		}
		return isExistCard;

	}

	public static void UpdateCardTable(Context context, ArrayList<CityForeCastInfo> fiveList, int cardNumber) {
		// Reads entries 0 to 9 of fiveList, so the list needs at least ten items or get throws. A
		// new edit object is opened and closed on each pass.
		for (int i = 0; i < 10; i++) {
			CityCardDataEdit mCityCardDataEdit = new CityCardDataEdit(context);
			ContentValues cv = new ContentValues();
			int color = 0;

			// Even entries fill the day columns (max_temp, d_ columns, sunset) and odd entries
			// fill the night columns (min_temp, n_ columns, sunrise). color is i / 2 + 1. For
			// example, entries 4 and 5 both write row 3, and entries 0 to 9 cover rows 1 to 5.
			switch (i) {
			case 0:
				color = 1;
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;
			case 1:
				color = 1;
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;
			case 2:
				color = 2;
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;
			case 3:
				color = 2;
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;
			case 4:
				color = 3;
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;
			case 5:
				color = 3;
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;
			case 6:
				color = 4;
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;
			case 7:
				color = 4;
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;
			case 8:
				color = 5;
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;
			case 9:
				color = 5;
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;
			}
			// Each entry also writes the date, holiday, lunar calendar and weekday. The odd
			// (night) entry's values therefore overwrite those written by the even entry for the
			// same row.
			cv.put("f_date", fiveList.get(i).getTime());

			cv.put("f_holiday", fiveList.get(i).getHoliday());

			cv.put("traditional_calendar", fiveList.get(i).getLunar_calendar());
			cv.put("week", fiveList.get(i).getWeek());

			// cardNumber and color are passed as strings to select the row. updateCityData's
			// matching rules live in the edit class.
			mCityCardDataEdit.updateCityData(cv, cardNumber + "", color + "");

			mCityCardDataEdit.closeFiveDataTable();
		}
		// Reloads cityInfos so the cache reflects the rows just updated.
		selectAllCard(context);

	}

	/**
	 * 更新昨天数据
	 * 
	 * @param context
	 * @param fiveList
	 * @param cardNumber
	 */
	public static void UpdateYesterdayTable(Context context, ArrayList<CityForeCastInfo> fiveList, int cardNumber) {
		// Uses fiveList entries 1 (day columns) and 2 (night columns), so the list needs at least
		// three items. Both passes update the row selected by cardNumber and "0". The date,
		// holiday, lunar and week of entry 2 overwrite those of entry 1.
		for (int i = 1; i < 3; i++) {
			CityCardDataEdit mCityCardDataEdit = new CityCardDataEdit(context);
			ContentValues cv = new ContentValues();

			switch (i) {

			case 1:
				cv.put("max_temp", fiveList.get(i).getTemp());
				cv.put("d_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("d_wind_power", fiveList.get(i).getWind_power());
				cv.put("d_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunset", fiveList.get(i).getTime_sun_fall());
				break;

			case 2:
				cv.put("min_temp", fiveList.get(i).getTemp());
				cv.put("n_weather_phen", fiveList.get(i).getWeather_phen());
				cv.put("n_wind_power", fiveList.get(i).getWind_power());
				cv.put("n_wind_direction", fiveList.get(i).getWind_dir());
				cv.put("f_sunrise", fiveList.get(i).getTime_sun_up());
				break;

			}
			cv.put("f_date", fiveList.get(i).getTime());

			cv.put("f_holiday", fiveList.get(i).getHoliday());

			cv.put("traditional_calendar", fiveList.get(i).getLunar_calendar());
			cv.put("week", fiveList.get(i).getWeek());

			mCityCardDataEdit.updateCityData(cv, cardNumber + "", 0 + "");

			mCityCardDataEdit.closeFiveDataTable();
		}
		selectAllCard(context);

	}

	/**
	 * 插入实时数据
	 * 
	 * @param context
	 * @param mWeatherinfo
	 * @param cityCode
	 */
	public static void insertRealTimeData(Context context, WeatherInfo mWeatherinfo, String cityCode) {

		// Builds one RealTimeData from the live WeatherInfo. Numeric humidity and temperatures are
		// converted to strings by concatenating them with "".
		RealTimeEdit mRealtimeEdit = new RealTimeEdit(context);
		String isExistData = mRealtimeEdit.isExistData(cityCode);

		RealTimeData mRealData = new RealTimeData();
		mRealData.setmCitycode(cityCode);
		mRealData.setmCityname(mWeatherinfo.getName());
		mRealData.setPredictTime(mWeatherinfo.getTime());
		mRealData.setWeatherPhen(mWeatherinfo.getWeatherPhen());
		mRealData.setHumidity("" + mWeatherinfo.getHumidity());
		mRealData.setFeelTemp("" + mWeatherinfo.getFeeltemp());
		mRealData.setLiveTemp("" + mWeatherinfo.getTemperature());
		Log.v("weatherdev", "插入实时温度：" + mWeatherinfo.getTemperature());
		// isExistData returning null means no row exists for the code yet, so the row is inserted;
		// otherwise the same object updates the existing row.
		if (isExistData == null) {
			mRealtimeEdit.insertRealTable(mRealData);
		} else {
			mRealtimeEdit.updateRealTimeData(mRealData);
		}

		mRealtimeEdit.closeRealTimeTable();
	}

	public static void insert24HourData(Context context, List<PointForeCastInfo> hour24data, String cityCode, String cityName) {

		// The existence check is made once for the city. It decides whether every hourly point is
		// inserted or every point updates an existing row.
		Hour24WeatherEdit m24HourWeatherEdit = new Hour24WeatherEdit(context);
		String isExistData = m24HourWeatherEdit.isExistData(cityCode);

		if (isExistData == null) {
			for (int i = 0; i < hour24data.size(); i++) {
				Hour24WeatherData mRealData = new Hour24WeatherData();
				mRealData.setmCitycode(cityCode);
				mRealData.setmCityname(cityName);
				mRealData.setPredictTime(hour24data.get(i).getTime());
				mRealData.setWeatherPhen(hour24data.get(i).getWeather_phen());
				mRealData.setFeelTemp("" + hour24data.get(i).getFeelsLike());
				mRealData.setLiveTemp("" + hour24data.get(i).getTemperature());

				// The loop index is passed as the row's position, so point i of the forecast goes
				// to slot i. If the new list is shorter than the stored one, the extra old slots
				// are left as they were.
				m24HourWeatherEdit.insert24HourTable(mRealData, i);
			}
		} else {
			for (int j = 0; j < hour24data.size(); j++) {
				Hour24WeatherData mRealData = new Hour24WeatherData();
				mRealData.setmCitycode(cityCode);
				mRealData.setmCityname(cityName);
				mRealData.setPredictTime(hour24data.get(j).getTime());
				mRealData.setWeatherPhen(hour24data.get(j).getWeather_phen());
				mRealData.setFeelTemp("" + hour24data.get(j).getFeelsLike());
				mRealData.setLiveTemp("" + hour24data.get(j).getTemperature());

				m24HourWeatherEdit.update24HourData(mRealData, j);
			}
		}
		m24HourWeatherEdit.close24HourTable();
	}

	public static void selectRealTime(Context context) {

		// Clears and refills the shared RealTimeData list with every stored real-time row, in the
		// order the edit class returns them.
		if (RealTimeData.size() > 0) {
			RealTimeData.clear();
		}

		RealTimeEdit mRealtimeEdit = new RealTimeEdit(context);
		List<RealTimeData> mRealData = mRealtimeEdit.selectAllRealTime();
		RealTimeData.addAll(mRealData);
		mRealtimeEdit.closeRealTimeTable();
	}

	/**
	 * 查询当前数据库所有预警数据
	 * 
	 * @param context
	 */
	public static void selectWarn(Context context) {
		WarnEdit warnEdit = new WarnEdit(context);
		// The whole map is replaced rather than merged.
		AppInfo.warnMap = warnEdit.selectAllWarn();
		warnEdit.closeWarnTable();
	}

	public static void selectHour24Data(Context context) {
		Hour24WeatherEdit m24HourWeatherEdit = new Hour24WeatherEdit(context);

		List<Hour24WeatherData> hourList = null;
		// Like selectAllCard: for each entry from selectHourOne, all hourly rows for its city code
		// are fetched and appended to hour24List as one inner list.
		List<Hour24WeatherData> selectOne = m24HourWeatherEdit.selectHourOne();
		if (hour24List.size() > 0) {
			hour24List.clear();
		}
		for (int i = 0; i < selectOne.size(); i++) {
			hourList = m24HourWeatherEdit.select24HourData(selectOne.get(i).getmCitycode());
			hour24List.add(hourList);
		}
		m24HourWeatherEdit.close24HourTable();
	}

	public static void insertIndexData(Context context, List<IndexInfo> indexList, String cityCode) {

		NineIndexEdit mNineIndexEdit = new NineIndexEdit(context);
		String isExistData = mNineIndexEdit.isExistData(cityCode);

		// Only the first IndexInfo in the list is stored, so indexList must be non-empty or get(0)
		// throws. The city code is forced into a string by concatenating it with "".
		NineIndexData mNineIndex = new NineIndexData();
		mNineIndex.setmCitycode(cityCode + "");
		mNineIndex.setmCityname(indexList.get(0).getName());
		mNineIndex.setPredictTime(indexList.get(0).getTime());
		mNineIndex.setDressIndex(indexList.get(0).getDressIndex());
		mNineIndex.setCarWashIndex(indexList.get(0).getCarWashIndex());
		mNineIndex.setSportsIndex(indexList.get(0).getSportsIndex());
		mNineIndex.setUvIntendsityIndex(indexList.get(0).getUVIndex());
		mNineIndex.setColdIndex(indexList.get(0).getColdIndex());
		mNineIndex.setMakeupIndex(indexList.get(0).getMakeUpIndex());
		mNineIndex.setFishIndex(indexList.get(0).getFishIndex());
		mNineIndex.setDryingIndex(indexList.get(0).getDryingIndex());
		mNineIndex.setUmbrellaIndex(indexList.get(0).getUmbrellaIndex());

		if (isExistData == null) {
			mNineIndexEdit.insertIndexTable(mNineIndex);
		} else {
			mNineIndexEdit.updateIndexata(mNineIndex);
		}

		mNineIndexEdit.closeNineIndexTable();
	}

	public static void selectIndexData(Context context) {
		// Clears and refills NineIndex from the stored index rows. showIndex and deleteOneItem
		// read this list by position.
		if (NineIndex.size() > 0) {
			NineIndex.clear();
		}

		NineIndexEdit mNineIndexEdit = new NineIndexEdit(context);
		List<NineIndexData> mNineIndexData = mNineIndexEdit.selectAllIndex();
		NineIndex.addAll(mNineIndexData);
		mNineIndexEdit.closeNineIndexTable();
	}

	/**
	 * 插入空气质量数据
	 * 
	 * @param context
	 * @param datas
	 */
	public static void insertAirQualityData(Context context, AirQualityData datas) {
		AirQualityEdit mAirQualityEdit = new AirQualityEdit(context);

		// Upserts by city code: insert when isExistData returns null, otherwise update the row for
		// datas' own city code.
		String isExist = mAirQualityEdit.isExistData(datas.getmCitycode());
		if (isExist == null) {
			mAirQualityEdit.insertAirTable(datas);
		} else {
			mAirQualityEdit.updateAirQualityData(datas, datas.getmCitycode());

		}
		mAirQualityEdit.closeAirQualityTable();
	}

	/**
	 * 插入预警數據
	 * 
	 * @param context
	 * @param warnData
	 */
	public static void insertWarnData(Context context, WarnData warnData) {
		WarnEdit mWarnEdit = new WarnEdit(context);
		// The existence check here returns a WarnData instead of a String marker. null still means
		// no stored row, which leads to an insert.
		WarnData isExist = mWarnEdit.isExistData(warnData.getmCitycode());
		if (isExist == null) {
			mWarnEdit.insertWarnTable(warnData);
		} else {
			mWarnEdit.updateWarnData(warnData, warnData.getmCitycode());
		}
		mWarnEdit.closeWarnTable();
	}

	/**
	 * 查询当前数据库中空气质量的所有數據
	 * 
	 * @param context
	 */
	public static void selectAirQuality(Context context) {
		// Clears and refills AirQualityDatas with every stored air-quality row.
		if (AirQualityDatas.size() > 0) {
			AirQualityDatas.clear();
		}
		AirQualityEdit mAirQualityEdit = new AirQualityEdit(context);
		List<AirQualityData> airList = mAirQualityEdit.selectAllAirData();
		AirQualityDatas.addAll(airList);
		mAirQualityEdit.closeAirQualityTable();
	}

	/**
	 * 查询当前数据库中空气质量的一條數據
	 * 
	 * @param context
	 * @param cityCode
	 */
	public static void selectAirQualityByCode(Context context, String cityCode) {
		AirQualityEdit mAirQualityEdit = new AirQualityEdit(context);
		// Replaces the shared single AirQualityData with the row for cityCode. The returned value,
		// possibly null, is assigned as is.
		AirQualityData = mAirQualityEdit.selectAirDataByCode(cityCode);
		mAirQualityEdit.closeAirQualityTable();
	}

	public static String insertSixTable(Context context, String cityCode, ArrayList<CityForeCastInfo> fiveList, ArrayList<CityForeCastInfo> yesterList, int isInsertOrUpdate) {
		CityForeCastInfo info;

		// Writes six card rows per city from the previous-day list and the multi-day list,
		// inserting them for a new city and updating them for a known one. Returns the isExistCard
		// marker, where null means the rows were inserted.
		CityCardDataEdit mCardEdit = new CityCardDataEdit(context);

		String isExistCard = mCardEdit.isExistCard(cityCode);

		// Insert path: the city has no card rows yet, so six CityCardData objects are built and
		// inserted.
		if (isExistCard == null) {
			CityCardData mCardData2 = null;
			CityCardData mCardData4 = null;
			CityCardData mCardData6 = null;
			CityCardData mCardData8 = null;
			CityCardData mCardData10 = null;
			CityCardData mCardData0 = null;
			// Twelve steps fill six rows. An even i fills a row's day half and creates the object.
			// The following odd i fills the night half, sets the slot number (1 to 6) and inserts
			// the row. The order matters: the night case writes into the object the day case
			// created.
			for (int i = 0; i < 12; i++) {
				switch (i) {
				case 0:
					mCardData0 = new CityCardData();
					// Slot 1 takes its day half from yesterList entry 1 and its night half from
					// entry 2. A missing or null entry falls back to blank fields through
					// dayDataMake or nightDataMake.
					if (yesterList.size() > 1 && yesterList.get(1) != null) {
						info = yesterList.get(1);
						mCardData0.setmCitycode(cityCode);
						mCardData0.setmCityname(info.getName());
						mCardData0.setMaxTemp("" + info.getTemp());
						mCardData0.setmDWeatherPhen(info.getWeather_phen());
						mCardData0.setmDWindDirection(info.getWind_dir());
						mCardData0.setmDWindPower(info.getWind_power());
						mCardData0.setSunSet(info.getTime_sun_fall());
						mCardData0.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData0.setHoliday(info.getHoliday());
						} else {
							mCardData0.setHoliday("");
						}
						mCardData0.setWeek(info.getWeek());
						mCardData0.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData0, cityCode);
					}
					break;
				case 1:
					if (yesterList.size() > 2 && yesterList.get(2) != null) {
						info = yesterList.get(2);
						mCardData0.setMinTemp("" + info.getTemp());
						mCardData0.setmNWeatherPhen(info.getWeather_phen());
						mCardData0.setmNWindDirection(info.getWind_dir());
						mCardData0.setmNWindPower(info.getWind_power());
						mCardData0.setSunRise(info.getTime_sun_up());
						mCardData0.setIsGPSCity(0);
						mCardData0.setIsWitchDay(1);
					} else {
						nightDataMake(mCardData0, 1);
					}
					// Inserted after the night half is set, so a row is written even when one or
					// both halves are blanks.
					mCardEdit.insertCardTable(mCardData0);
					break;
				case 2:
					mCardData2 = new CityCardData();
					// Slot 2 is guarded on both lists regardless of which source is chosen. When
					// yesterOrtoday is 0 it uses yesterList entries 3 and 4; otherwise it uses
					// fiveList entries 0 and 1.
					if (yesterList.size() > 3 && fiveList.size() > 0 && yesterList.get(3) != null && fiveList.get(0) != null) {
						if (yesterOrtoday == 0) {
							info = yesterList.get(3);
						} else {
							info = fiveList.get(0);
						}
						mCardData2.setmCitycode(cityCode);
						mCardData2.setmCityname(info.getName());
						mCardData2.setMaxTemp("" + info.getTemp());
						mCardData2.setmDWeatherPhen(info.getWeather_phen());
						mCardData2.setmDWindDirection(info.getWind_dir());
						mCardData2.setmDWindPower(info.getWind_power());
						mCardData2.setSunSet(info.getTime_sun_fall());
						mCardData2.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData2.setHoliday(info.getHoliday());
						} else {
							mCardData2.setHoliday("");
						}
						mCardData2.setWeek(info.getWeek());
						mCardData2.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData2, cityCode);
					}
					break;
				case 3:
					if (yesterList.size() > 4 && fiveList.size() > 1 && yesterList.get(4) != null && fiveList.get(1) != null) {
						if (yesterOrtoday == 0) {
							info = yesterList.get(4);
						} else {
							info = fiveList.get(1);
						}

						mCardData2.setMinTemp("" + info.getTemp());
						mCardData2.setmNWeatherPhen(info.getWeather_phen());
						mCardData2.setmNWindDirection(info.getWind_dir());
						mCardData2.setmNWindPower(info.getWind_power());
						mCardData2.setSunRise(info.getTime_sun_up());
						mCardData2.setIsGPSCity(0);
						mCardData2.setIsWitchDay(2);
					} else {
						nightDataMake(mCardData2, 2);
					}
					mCardEdit.insertCardTable(mCardData2);
					break;
				case 4:
					mCardData4 = new CityCardData();
					// Slots 3 to 6 read fiveList only. For slot k, the sources are entries 2k-5
					// and 2k-4 when yesterOrtoday is 0, and 2k-4 and 2k-3 otherwise. For slot 3,
					// that means entries 1 and 2 or entries 2 and 3.
					if (fiveList.size() > 2 && fiveList.get(1) != null && fiveList.get(2) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(1);
						} else {
							info = fiveList.get(2);
						}

						mCardData4.setmCitycode(cityCode);
						mCardData4.setmCityname(info.getName());
						mCardData4.setMaxTemp("" + info.getTemp());
						mCardData4.setmDWeatherPhen(info.getWeather_phen());
						mCardData4.setmDWindDirection(info.getWind_dir());
						mCardData4.setmDWindPower(info.getWind_power());
						mCardData4.setSunSet(info.getTime_sun_fall());
						mCardData4.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData4.setHoliday(info.getHoliday());
						} else {
							mCardData4.setHoliday("");
						}
						mCardData4.setWeek(info.getWeek());
						mCardData4.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData4, cityCode);
					}
					break;
				case 5:
					if (fiveList.size() > 3 && fiveList.get(2) != null && fiveList.get(3) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(2);
						} else {
							info = fiveList.get(3);
						}
						mCardData4.setMinTemp("" + info.getTemp());
						mCardData4.setmNWeatherPhen(info.getWeather_phen());
						mCardData4.setmNWindDirection(info.getWind_dir());
						mCardData4.setmNWindPower(info.getWind_power());
						mCardData4.setSunRise(info.getTime_sun_up());
						mCardData4.setIsGPSCity(0);
						mCardData4.setIsWitchDay(3);
					} else {
						nightDataMake(mCardData4, 3);
					}
					mCardEdit.insertCardTable(mCardData4);
					break;
				case 6:
					mCardData6 = new CityCardData();
					if (fiveList.size() > 4 && fiveList.get(3) != null && fiveList.get(4) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(3);
						} else {
							info = fiveList.get(4);
						}
						mCardData6.setmCitycode(cityCode);
						mCardData6.setmCityname(info.getName());
						mCardData6.setMaxTemp("" + info.getTemp());
						mCardData6.setmDWeatherPhen(info.getWeather_phen());
						mCardData6.setmDWindDirection(info.getWind_dir());
						mCardData6.setmDWindPower(info.getWind_power());
						mCardData6.setSunSet(info.getTime_sun_fall());
						mCardData6.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData6.setHoliday(info.getHoliday());
						} else {
							mCardData6.setHoliday("");
						}
						mCardData6.setWeek(info.getWeek());
						mCardData6.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData6, cityCode);
					}
					break;
				case 7:
					if (fiveList.size() > 5 && fiveList.get(4) != null && fiveList.get(5) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(4);
						} else {
							info = fiveList.get(5);
						}
						mCardData6.setMinTemp("" + info.getTemp());
						mCardData6.setmNWeatherPhen(info.getWeather_phen());
						mCardData6.setmNWindDirection(info.getWind_dir());
						mCardData6.setmNWindPower(info.getWind_power());
						mCardData6.setSunRise(info.getTime_sun_up());
						mCardData6.setIsGPSCity(0);
						mCardData6.setIsWitchDay(4);
					} else {
						nightDataMake(mCardData6, 4);
					}
					mCardEdit.insertCardTable(mCardData6);
					break;
				case 8:
					mCardData8 = new CityCardData();
					if (fiveList.size() > 6 && fiveList.get(5) != null && fiveList.get(6) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(5);
						} else {
							info = fiveList.get(6);
						}
						mCardData8.setmCitycode(cityCode);
						mCardData8.setmCityname(info.getName());
						mCardData8.setMaxTemp("" + info.getTemp());
						mCardData8.setmDWeatherPhen(info.getWeather_phen());
						mCardData8.setmDWindDirection(info.getWind_dir());
						mCardData8.setmDWindPower(info.getWind_power());
						mCardData8.setSunSet(info.getTime_sun_fall());
						mCardData8.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData8.setHoliday(info.getHoliday());
						} else {
							mCardData8.setHoliday("");
						}
						mCardData8.setWeek(info.getWeek());
						mCardData8.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData8, cityCode);
					}
					break;
				case 9:
					if (fiveList.size() > 7 && fiveList.get(6) != null && fiveList.get(7) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(6);
						} else {
							info = fiveList.get(7);
						}
						mCardData8.setMinTemp("" + info.getTemp());
						mCardData8.setmNWeatherPhen(info.getWeather_phen());
						mCardData8.setmNWindDirection(info.getWind_dir());
						mCardData8.setmNWindPower(info.getWind_power());
						mCardData8.setSunRise(info.getTime_sun_up());
						mCardData8.setIsGPSCity(0);
						mCardData8.setIsWitchDay(5);
					} else {
						nightDataMake(mCardData8, 5);
					}
					mCardEdit.insertCardTable(mCardData8);
					break;
				case 10:
					mCardData10 = new CityCardData();
					if (fiveList.size() > 8 && fiveList.get(7) != null && fiveList.get(8) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(7);
						} else {
							info = fiveList.get(8);
						}
						mCardData10.setmCitycode(cityCode);
						mCardData10.setmCityname(info.getName());
						mCardData10.setMaxTemp("" + info.getTemp());
						mCardData10.setmDWeatherPhen(info.getWeather_phen());
						mCardData10.setmDWindDirection(info.getWind_dir());
						mCardData10.setmDWindPower(info.getWind_power());
						mCardData10.setSunSet(info.getTime_sun_fall());
						mCardData10.setDate(info.getTime());
						if (info.getHoliday() != null) {
							mCardData10.setHoliday(info.getHoliday());
						} else {
							mCardData10.setHoliday("");
						}
						mCardData10.setWeek(info.getWeek());
						mCardData10.setTraditionCalendar(info.getLunar_calendar());
					} else {
						dayDataMake(mCardData10, cityCode);
					}
					break;
				case 11:
					if (fiveList.size() > 9 && fiveList.get(8) != null && fiveList.get(9) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(8);
						} else {
							info = fiveList.get(9);
						}
						mCardData10.setMinTemp("" + info.getTemp());
						mCardData10.setmNWeatherPhen(info.getWeather_phen());
						mCardData10.setmNWindDirection(info.getWind_dir());
						mCardData10.setmNWindPower(info.getWind_power());
						mCardData10.setSunRise(info.getTime_sun_up());
						mCardData10.setIsGPSCity(0);
						mCardData10.setIsWitchDay(6);
					} else {
						nightDataMake(mCardData10, 6);
					}
					mCardEdit.insertCardTable(mCardData10);
					break;
				}
			}
		} else {
			// Update path: a single ContentValues is reused for all twelve steps and never
			// cleared. Keys accumulate, and a value put for one slot is sent again with later
			// slots unless overwritten. For example, city_name stays from an earlier slot when a
			// later day half falls back to dayUpdateDataMake, which does not set it.
			ContentValues cv = new ContentValues();
			for (int i = 0; i < 12; i++) {
				switch (i) {
				case 0:
					if (yesterList.size() > 1 && yesterList.get(1) != null) {
						info = yesterList.get(1);
						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}

						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 1:
					if (yesterList.size() > 2 && yesterList.get(2) != null) {
						info = yesterList.get(2);
						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(1, cv);
					}
					// An update runs only after each night half, with the city code and the slot
					// number as strings. Each row therefore gets its day and night columns in a
					// single call.
					mCardEdit.updateCityData(cv, cityCode, 1 + "");
					break;
				case 2:
					if (yesterList.size() > 3 && fiveList.size() > 0 && yesterList.get(3) != null && fiveList.get(0) != null) {

						if (yesterOrtoday == 0) {
							info = yesterList.get(3);
						} else {
							info = fiveList.get(0);
						}

						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}

						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 3:
					if (fiveList.size() > 1 && fiveList.get(0) != null && fiveList.get(1) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(0);
						} else {
							info = fiveList.get(1);
						}

						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(2, cv);
					}
					mCardEdit.updateCityData(cv, cityCode, 2 + "");
					break;
				case 4:
					if (fiveList.size() > 2 && fiveList.get(1) != null && fiveList.get(2) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(1);
						} else {
							info = fiveList.get(2);
						}

						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}
						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 5:
					if (fiveList.size() > 3 && fiveList.get(2) != null && fiveList.get(3) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(2);
						} else {
							info = fiveList.get(3);
						}

						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(3, cv);
					}
					mCardEdit.updateCityData(cv, cityCode, 3 + "");
					break;
				case 6:
					if (fiveList.size() > 4 && fiveList.get(3) != null && fiveList.get(4) != null) {
						if (yesterOrtoday == 0) {
							info = fiveList.get(3);
						} else {
							info = fiveList.get(4);
						}
						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}
						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 7:
					if (fiveList.size() > 5 && fiveList.get(4) != null && fiveList.get(5) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(4);
						} else {
							info = fiveList.get(5);
						}
						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(4, cv);
					}
					mCardEdit.updateCityData(cv, cityCode, 4 + "");
					break;
				case 8:
					if (fiveList.size() > 6 && fiveList.get(5) != null && fiveList.get(6) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(5);
						} else {
							info = fiveList.get(6);
						}
						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}
						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 9:
					if (fiveList.size() > 7 && fiveList.get(6) != null && fiveList.get(7) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(6);
						} else {
							info = fiveList.get(7);
						}
						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(5, cv);
					}
					mCardEdit.updateCityData(cv, cityCode, 5 + "");
					break;
				case 10:
					if (fiveList.size() > 8 && fiveList.get(7) != null && fiveList.get(8) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(7);
						} else {
							info = fiveList.get(8);
						}
						cv.put("city_name", "" + info.getName());
						cv.put("max_temp", "" + info.getTemp());
						cv.put("d_weather_phen", info.getWeather_phen());
						cv.put("d_wind_power", info.getWind_power());
						cv.put("d_wind_direction", info.getWind_dir());
						cv.put("f_sunset", info.getTime_sun_fall());
						cv.put("f_date", info.getTime());
						if (info.getHoliday() != null) {
							cv.put("f_holiday", info.getHoliday());
						} else {
							cv.put("f_holiday", "");
						}

						cv.put("week", info.getWeek());
						cv.put("traditional_calendar", info.getLunar_calendar());
					} else {
						dayUpdateDataMake(cv);
					}
					break;
				case 11:
					if (fiveList.size() > 9 && fiveList.get(8) != null && fiveList.get(9) != null) {

						if (yesterOrtoday == 0) {
							info = fiveList.get(8);
						} else {
							info = fiveList.get(9);
						}
						cv.put("min_temp", "" + info.getTemp());
						cv.put("n_weather_phen", info.getWeather_phen());
						cv.put("n_wind_power", info.getWind_power());
						cv.put("n_wind_direction", info.getWind_dir());
						cv.put("f_sunrise", info.getTime_sun_up());
					} else {
						nightUpdateDataMake(6, cv);
					}
					mCardEdit.updateCityData(cv, cityCode, 6 + "");
					break;
				}
			}
			// Only the update path reloads cityInfos here. After an insert, the caller refreshes
			// the caches; isRequestSuccess does this right after.
			selectAllCard(context);
		}
		mCardEdit.closeFiveDataTable();

		// The edit object is closed on both paths before the marker is returned.
		return isExistCard;

	}

	/**
	 * Sets blank day-side fields so a row can still be inserted when a forecast entry is missing.
	 * It sets no GPS flag or slot number; nightDataMake sets those afterwards.
	 */
	public static void dayDataMake(CityCardData mCardData, String cityCode) {
		mCardData.setmCitycode(cityCode);
		mCardData.setmCityname("");
		mCardData.setMaxTemp("");
		mCardData.setmDWeatherPhen("");
		mCardData.setmDWindDirection("");
		mCardData.setmDWindPower("");
		mCardData.setSunSet("");
		mCardData.setDate("");
		mCardData.setHoliday("");
		mCardData.setWeek("");
		mCardData.setTraditionCalendar("");

	}

	/**
	 * Blanks the night-side fields. It also sets the GPS flag to 0 and the slot number, which the
	 * insert path otherwise sets only when real night data exists.
	 */
	public static void nightDataMake(CityCardData mCardData, int isWitchDay) {
		mCardData.setMinTemp("");
		mCardData.setmNWeatherPhen("");
		mCardData.setmNWindDirection("");
		mCardData.setmNWindPower("");
		mCardData.setSunRise("");
		mCardData.setIsGPSCity(0);
		mCardData.setIsWitchDay(isWitchDay);
	}

	/**
	 * Blank day-side columns for an update. city_name is not among them, so any earlier value in
	 * the reused ContentValues is kept.
	 */
	public static void dayUpdateDataMake(ContentValues cv) {

		cv.put("max_temp", "");
		cv.put("d_weather_phen", "");
		cv.put("d_wind_power", "");
		cv.put("d_wind_direction", "");
		cv.put("f_sunset", "");
		cv.put("f_date", "");
		cv.put("f_holiday", "");
		cv.put("week", "");
		cv.put("traditional_calendar", "");

	}

	/**
	 * Blank night-side columns for an update. The slot number is passed separately to
	 * updateCityData by the caller.
	 */
	public static void nightUpdateDataMake(int witchDay, ContentValues cv) {

		cv.put("min_temp", "");

		cv.put("n_weather_phen", "");

		cv.put("n_wind_power", "");
		cv.put("n_wind_direction", "");
		cv.put("f_sunrise", "");
	}

	/**
	 * 從服務器中獲取數據
	 * 
	 * @param pos
	 * @param myDatas
	 * @param activity
	 * @param isInsertOrUpdate
	 */
	public static void requestAddCityAndGetData(final int pos, final List<CityCardData> myDatas, Activity activity, final int isInsertOrUpdate) {

		// Resets this city's success counter to 0 before anything else, so requestUIHandler counts
		// this round from zero even if an earlier round ended at -1 or 5.
		urlFlagMap.put(myDatas.get(pos).getmCitycode(), 0);
		Log.v("weatherdev", "requestAddCityAndGetData..." + "areaCode==" + myDatas.get(pos).getmCitycode());
		// activityAPP changes only for the three listed activity types; any other activity leaves
		// the previous value. The result handlers use it to decide where to report.
		if (activity instanceof MainStartActivity) {
			activityAPP = (MainStartActivity) activity;
		} else if (activity instanceof AddCityActivity) {
			activityAPP = (AddCityActivity) activity;
		} else if (activity instanceof CityManagerActivity) {
			activityAPP = (CityManagerActivity) activity;
		}
		CityCardDataEdit mCardDataEdit = new CityCardDataEdit(activity);
		String isExist = mCardDataEdit.isExistCard(myDatas.get(pos).getmCitycode());
		// Fetches when the city has no stored card or when the caller asks for a refresh (any
		// non-zero isInsertOrUpdate). A stored city with 0 triggers no request, and the counter
		// stays at 0.
		if (isExist == null || isInsertOrUpdate != 0) {
			// The five requests run in sequence on a new thread, matching the five success
			// messages requestUIHandler counts. An exception from one call skips the remaining
			// calls and is only printed.
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestUrl.requestFiveWeather(myDatas.get(pos).getmCitycode(), isInsertOrUpdate, pos);
						RequestUrl.requestYesterDayWeather(myDatas.get(pos).getmCitycode(), pos);
						RequestUrl.requestRealWeather(myDatas.get(pos).getmCitycode(), pos);
						RequestUrl.request24HourTemp(myDatas.get(pos).getmCitycode(), pos);
						RequestUrl.requestIndex(myDatas.get(pos).getmCitycode(), pos);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		// The edit object is closed on the calling thread right after the thread starts; the
		// background requests do not use it.
		mCardDataEdit.closeFiveDataTable();
	}

	public static void requestGpsCityAndGetData(final CityCardData mDatas, Activity activity, final int isInsertOrUpdate) {
		Log.v("weatherdev", "requestGpsCityAndGetData..." + "areaCode==" + mDatas.getmCitycode());
		// Same counter reset as in requestAddCityAndGetData, keyed by the GPS city's code.
		urlFlagMap.put(mDatas.getmCitycode(), 0);

		if (activity instanceof MainStartActivity) {
			activityAPP = (MainStartActivity) activity;
		} else if (activity instanceof AddCityActivity) {
			activityAPP = (AddCityActivity) activity;
		} else if (activity instanceof CityManagerActivity) {
			activityAPP = (CityManagerActivity) activity;
		}
		// myDatas is replaced by this single GPS city, which is why every request below uses
		// position 0.
		if (myDatas.size() > 0) {
			myDatas.clear();
		}
		AppInfo.myDatas.add(mDatas);
		// Uses activityAPP as the context, so activityAPP must be non-null: either set just above
		// or left from an earlier call.
		CityCardDataEdit mCardDataEdit = new CityCardDataEdit(AppInfo.activityAPP);
		String isExist = mCardDataEdit.isExistCard(mDatas.getmCitycode());
		if (isExist == null || isInsertOrUpdate != 0) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					try {
						RequestUrl.requestFiveWeather(mDatas.getmCitycode(), isInsertOrUpdate, 0);
						RequestUrl.requestYesterDayWeather(mDatas.getmCitycode(), 0);
						RequestUrl.requestRealWeather(mDatas.getmCitycode(), 0);
						RequestUrl.request24HourTemp(mDatas.getmCitycode(), 0);
						RequestUrl.requestIndex(mDatas.getmCitycode(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
		mCardDataEdit.closeFiveDataTable();
	}

	public static void progressDismiss() {
		// Acts only when the animation, the loading image and the dialog are all set. The dialog
		// is dismissed and released only while it is showing; the image's animation is cleared
		// either way.
		if (iconRoationAnimation != null && imgLoading != null && proDialog != null) {

			if (proDialog.isShowing()) {
				proDialog.dismiss();
				proDialog = null;
			}
			if (imgLoading != null) {
				imgLoading.clearAnimation();
			}
		}
	}

	public static void isRequestSuccess(int pos, final String areaID, Context context, int isInsertOrUpdate) {
		// Reads the five results that requestUIHandler stored under the city code plus each
		// suffix. A result that never arrived reads as null.
		final ArrayList<CityForeCastInfo> fiveList = (ArrayList<CityForeCastInfo>) urlFlagMap.get(areaID + "five_list");
		final ArrayList<CityForeCastInfo> yesterList = (ArrayList<CityForeCastInfo>) urlFlagMap.get(areaID + "yester_list");
		final WeatherInfo liveInfos = (WeatherInfo) urlFlagMap.get(areaID + "live_info");
		final List<IndexInfo> indexData = (List<IndexInfo>) urlFlagMap.get(areaID + "index");
		final PointForeCastInfos hour24Data = (PointForeCastInfos) urlFlagMap.get(areaID + "hour24");
		Log.v("ssp", areaID + "fiveList:" + fiveList);
		Log.v("ssp", areaID + "yesterList:" + yesterList);
		Log.v("ssp", areaID + "liveInfos:" + liveInfos);
		Log.v("ssp", areaID + "indexData:" + indexData);
		Log.v("ssp", areaID + "hour24Data:" + hour24Data);
		// All five must be non-null to take the success path. A missing result goes to
		// isRequestFalied even though the counter reached 5.
		if (fiveList != null && yesterList != null && liveInfos != null && indexData != null && hour24Data != null) {
			Log.v("weatherdev", "请求" + areaID + "的天气成功");

			// Card rows are written first, so the GPS update below finds this city's rows when it
			// marks them.
			insertSixTable(context, areaID, fiveList, yesterList, isInsertOrUpdate);
			// 如果为gps返回的城市，将其设为当前gps城市
			if (AppInfo.isGps && AppInfo.gpsCityCode.equals(areaID)) {
				AppInfo.isGps = false;
				// When this is the GPS city being requested, the GPS mark is first cleared on
				// every card, then set on this city's rows, so only one city is marked. isGps is
				// turned off so later refreshes skip this step.
				CityCardDataEdit mCardEdit = new CityCardDataEdit(context);
				AppInfo.gpsCityCode = areaID;
				mCardEdit.updateNotGpsCity();
				mCardEdit.updateIsGpsCity(1, areaID);
				mCardEdit.closeFiveDataTable();
			}

			// The real-time, index and 24-hour rows are written, and then all four caches are
			// reloaded so positions match the database again.
			insertRealTimeData(context, liveInfos, areaID);
			insertIndexData(context, indexData, areaID);
			insert24HourData(context, hour24Data.infos, areaID, hour24Data.cityName);
			AppInfo.selectAllCard(context);
			AppInfo.selectIndexData(context);
			AppInfo.selectRealTime(context);
			AppInfo.selectHour24Data(context);

			// The first success from the add-city screen closes it and starts MainStartActivity,
			// passing carNotfiyOpen when MainStartActivity.isShow is set, and saves the city code.
			// Later successes return result 20 to the caller and finish.
			if (AppInfo.activityAPP instanceof AddCityActivity) {
				if (AppInfo.notAddCityActivityFirst) {
					AppInfo.notAddCityActivityFirst = false;
					AppInfo.activityAPP.finish();
					AppInfo.isHasLogo = false;
					Intent intent = new Intent();
					if (MainStartActivity.isShow != null) {
						intent.putExtra("carNotfiyOpen", "carOpen");
					}
					intent.setClass(context, MainStartActivity.class);
					context.startActivity(intent);
					MainStartActivity.saveCityCode(areaID, AppInfo.activityAPP);
				} else {
					AppInfo.activityAPP.setResult(20);
					AppInfo.activityAPP.finish();
				}

			} else if (AppInfo.activityAPP instanceof MainStartActivity) {
				// 通知主界面刷新成功
				((MainStartActivity) activityAPP).updateUIHandler.obtainMessage(310).sendToTarget();
			} else if (AppInfo.activityAPP instanceof CityManagerActivity) {
				// CityManagerActivity gets what 312 with the city code parsed into arg1. The code
				// must therefore be a decimal number that fits in an int.
				Message msg = new Message();
				msg.what = 312;
				msg.arg1 = Integer.parseInt(areaID);
				((CityManagerActivity) activityAPP).updateUIHandler.sendMessage(msg);
			}

			// The loading dialog is dismissed only after the activity has been notified.
			progressDismiss();

		} else {
			// Any missing result is reported like a failed request, using activityAPP as the
			// context.
			isRequestFalied(pos, areaID, activityAPP, isInsertOrUpdate);
		}

	}

	/**
	 * 获取数据失败
	 * 
	 * @param pos
	 * @param areaID
	 * @param context
	 * @param isInsertOrUpdate
	 */
	public static void isRequestFalied(int pos, final String areaID, Context context, int isInsertOrUpdate) {

		// Reports a failed refresh: the loading dialog is hidden, isRefreshing is cleared, and one
		// of three messages is sent to the activity held in activityAPP.
		Log.v("weatherdev", "请求数据失败");

		if (proDialog != null) {
			progressDismiss();
		}
		// Cleared here so a new refresh can start after a failure.
		AppInfo.isRefreshing = false;

		// Each activity type gets its own message code: 325 for AddCityActivity, 311 for
		// MainStartActivity, and 320 with the city code in arg1 for CityManagerActivity.
		if (AppInfo.activityAPP instanceof AddCityActivity) {
			((AddCityActivity) activityAPP).mHandler.obtainMessage(325).sendToTarget();
		} else if (AppInfo.activityAPP instanceof MainStartActivity) {
			// 通知主界面刷新失败
			((MainStartActivity) activityAPP).updateUIHandler.obtainMessage(311).sendToTarget();
		} else if (AppInfo.activityAPP instanceof CityManagerActivity) {
			Message msg = new Message();
			msg.what = 320;
			msg.arg1 = Integer.parseInt(areaID);
			((CityManagerActivity) activityAPP).updateUIHandler.sendMessage(msg);
		}

	}

	/** 汇总各项天气请求的结果，五项全部成功或任一失败时分别处理 */
	public static Handler requestUIHandler = new Handler() {
		// Runs on the thread whose Looper was current when this static handler was created. Each
		// message carries the city code in arg1 and one request's result in obj.
		@Override
		public void handleMessage(Message msg) {
			// The map key is the decimal text of arg1, so it must equal the code string the
			// request methods stored. The counter entry must already exist, or the unboxing below
			// throws NullPointerException.
			final String areaID = "" + msg.arg1;
			// Once a city's counter is -1, later messages for it are ignored, so each round
			// reports failure at most once.
			if ((Integer) urlFlagMap.get(areaID) != -1) {
				int isInsertOrUpdate = 0;
				int pos = 0;
				switch (msg.what) {
				case 281: // 24小时数据成功
					Log.v("ssp", "24h成功" + areaID + "");
					pos = 0;
					h24Flag = 1;
					m_data24h_list = (PointForeCastInfos) msg.obj;
					// Each success adds 1 to the counter and stores its result under the city code
					// plus a suffix, where isRequestSuccess reads it.
					urlFlagMap.put(areaID, (Integer) urlFlagMap.get(areaID) + 1);
					urlFlagMap.put(areaID + "hour24", msg.obj);
					Log.v("log", "hour24Data:" + urlFlagMap.get(areaID + "hour24"));
					break;
				case 288: // 24小时数据失败
					Log.v("ssp", "24h失败" + areaID + "");
					pos = 0;
					h24Flag = -1;
					// Each failure sets the counter to -1, which triggers isRequestFalied below
					// and blocks the rest of this round.
					urlFlagMap.put(areaID, -1);

					break;
				case 277: // 指数数据成功
					Log.v("ssp", "index成功" + areaID + "");

					pos = 0;
					indexFlag = 1;
					m_indexdata = (List<IndexInfo>) msg.obj;
					urlFlagMap.put(areaID, (Integer) urlFlagMap.get(areaID) + 1);
					urlFlagMap.put(areaID + "index", msg.obj);
					Log.v("log", "indexData:" + urlFlagMap.get(areaID + "index"));

					break;
				case 278: // 指数数据失败
					Log.v("ssp", "index失败" + areaID + "");
					pos = 0;
					indexFlag = -1;
					urlFlagMap.put(areaID, -1);
					break;

				case 275: // 实况数据成功
					Log.v("ssp", "live成功" + areaID + "");
					pos = msg.arg2;
					liveWeahterFlag = 1;
					m_livedata = (WeatherInfo) msg.obj;
					urlFlagMap.put(areaID, (Integer) urlFlagMap.get(areaID) + 1);
					urlFlagMap.put(areaID + "live_info", msg.obj);
					Log.v("log", "liveInfos:" + urlFlagMap.get(areaID + "live_info"));
					break;

				case 276: // 实况数据失败
					Log.v("ssp", "live失败" + areaID + "");
					pos = msg.arg2;
					liveWeahterFlag = -1;
					urlFlagMap.put(areaID, -1);
					break;
				case 279: // 昨天数据成功
					Log.v("ssp", "yester成功" + areaID + "");
					pos = msg.arg2;
					m_yester_list = (ArrayList<CityForeCastInfo>) msg.obj;
					yestFlag = 1;
					urlFlagMap.put(areaID, (Integer) urlFlagMap.get(areaID) + 1);
					urlFlagMap.put(areaID + "yester_list", msg.obj);
					Log.v("log", "yesterList:" + urlFlagMap.get(areaID + "yester_list"));
					break;

				case 280: // 昨天数据失败
					Log.v("ssp", "yester失败" + areaID + "");
					pos = msg.arg2;
					yestFlag = -1;
					urlFlagMap.put(areaID, -1);

					break;
				case 273: // 多日预报成功
					Log.v("ssp", "five成功+" + areaID + "");
					Bundle bundleData3 = msg.getData();
					isInsertOrUpdate = bundleData3.getInt("isInsertOrUpdate");

					pos = bundleData3.getInt("position");
					fiveWearherFlag = 1;
					// arg2 of the multi-day success message selects the slot layout that
					// insertSixTable uses. isInsertOrUpdate and position come from the message
					// bundle.
					yesterOrtoday = msg.arg2;
					m_five_list = (ArrayList<CityForeCastInfo>) msg.obj;
					urlFlagMap.put(areaID, (Integer) urlFlagMap.get(areaID) + 1);
					urlFlagMap.put(areaID + "five_list", msg.obj);
					Log.v("log", "fiveList:" + urlFlagMap.get(areaID + "five_list"));

					break;
				case 274: // 多日预报失败
					Log.v("ssp", "five失败" + areaID + "");
					Bundle bundleData4 = msg.getData();
					isInsertOrUpdate = bundleData4.getInt("isInsertOrUpdate");
					pos = bundleData4.getInt("position");
					fiveWearherFlag = -1;
					urlFlagMap.put(areaID, -1);
					break;
				}
				// For most message types, pos and isInsertOrUpdate are the values set in the case
				// above; for the 24-hour and index cases, pos is 0.
				if ((Integer) urlFlagMap.get(areaID) == -1) {

					isRequestFalied(pos, areaID, AppInfo.activityAPP, isInsertOrUpdate);
				}
				Log.v("ssp", areaID + "(Integer) AppInfo.urlFlagMap.get(areaID):" + (Integer) urlFlagMap.get(areaID));
				// Success is declared when the counter equals exactly 5, one for each request
				// type. A sixth success would make it 6 and not trigger again.
				if ((Integer) urlFlagMap.get(areaID) == 5) {
					Log.v("ssp", "请求数据成功" + areaID + "");

					isRequestSuccess(pos, areaID, AppInfo.activityAPP, isInsertOrUpdate);
				}
			}

		}
	};

	public static boolean IsSunset(String sunset) {
		// Compares the current time and the sunset time as minutes since midnight. For example, at
		// 18:30 (1110) with sunset "18:05" (1085), the result is true. sunset must contain a colon
		// between two integers, or split or parseInt throws. A null or empty sunset returns false.
		boolean isSunset = false;
		if (sunset != null && !"".equals(sunset)) {
			String hour = AppInfo.getTime("HH");
			String min = AppInfo.getTime("mm");
			int nowTime = Integer.parseInt(hour) * 60 + Integer.parseInt(min);
			// The sunset string is split twice on ":", once for the hour and once for the minute.
			int sunSetTime = Integer.parseInt(sunset.split(":")[0]) * 60 + Integer.parseInt(sunset.split(":")[1]);
			if (nowTime >= sunSetTime) {
				isSunset = true;
			} else {
				isSunset = false;
			}
		} else {
			isSunset = false;
		}
		return isSunset;
	}

	/**
	 * 显示日出的风向风力和日落的风向风力
	 * 
	 * @param windDir
	 *            风向
	 * @param maxWindDir
	 *            风向
	 * @param windPower
	 *            风力
	 * @param maxWindPower
	 *            风力
	 * @return
	 */
	public static String showWindDirectionAndPower(String windDir, String maxWindDir, String windPower, String maxWindPower) {
		// Joins the two directions with 转 when they differ and adds 级 to the powers. For example,
		// ("北风", "南风", "3", "4") gives 北风转南风3级转4级, and equal pairs give 北风3级. If either value of a
		// pair is null, that pair contributes "".
		String tempWindDir = "";
		String tempWindPower = "";
		if (maxWindDir != null && windDir != null) {
			if (windDir.equals(maxWindDir)) {
				tempWindDir = windDir;
			} else {
				tempWindDir = windDir + "转" + maxWindDir;
			}
		}
		if (maxWindPower != null && windPower != null) {
			if (windPower.equals(maxWindPower)) {
				tempWindPower = windPower + "级";
			} else {
				tempWindPower = windPower + "级转" + maxWindPower + "级";
			}
		}
		return tempWindDir + tempWindPower;

	}

	/**
	 * Wraps the decoded bitmap in a BitmapDrawable built with the context's Resources, so the
	 * drawable uses those resources' display metrics.
	 */
	public static BitmapDrawable loadBitImage(Context context, int resId) {
		Bitmap bit = loadBitMap(context, resId);
		BitmapDrawable mBitmapDrawable = new BitmapDrawable(context.getResources(), bit);
		return mBitmapDrawable;
	}

	public static BitmapDrawable loadBitImage(Resources res, int resId) {
		Bitmap bit = loadBitMap(res, resId);
		BitmapDrawable mBitmapDrawable = new BitmapDrawable(res, bit);
		return mBitmapDrawable;
	}

	public static Bitmap loadBitMap(Resources res, int resId) {
		Bitmap bit;
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// Asks the decoder for ALPHA_8 pixels, which keep only the alpha channel. The resource is
		// read as a raw stream, so no density scaling is applied.
		opt.inPreferredConfig = Config.ALPHA_8;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// The stream is closed after decoding; a failure to close is only printed. decodeStream
		// returns null when the data cannot be decoded.
		InputStream is = res.openRawResource(resId);
		bit = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}

	/**
	 * 大图片加载
	 * 
	 * @param context
	 * @param resId
	 * @return
	 */
	public static Bitmap loadBitMap(Context context, int resId) {
		Bitmap bit;
		// Same decoding as the Resources overload, but it gets the Resources from the context
		// first.
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Config.ALPHA_8;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is = context.getResources().openRawResource(resId);
		bit = BitmapFactory.decodeStream(is, null, opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bit;
	}

}
