package com.neusoft.ssp.weather.sdk;

import com.neusoft.ssp.weather.api.WeatherParser;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.GpsTodayCityDate;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.SixDaysWeatherDate;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Merges the answers of several weather requests. A forecast record's day is the date part
 * (first ten characters) of its time; a day has a day record and then a night record.
 */
public class WeatherUtils {

	/** The city of the last GPS request. */
	public static String cityId;

	private static String day(CityForeCastInfo info) {
		String time = info.getTime();
		return time.length() > 10 ? time.substring(0, 10) : time;
	}

	/**
	 * Yesterday's and today's records (the answer's last two days), then the records of the
	 * five-day forecast for the days after today.
	 */
	public static ArrayList<CityForeCastInfo> returnSixDaysWeather(
			ArrayList<CityForeCastInfo> fiveDayList,
			ArrayList<CityForeCastInfo> yesterdayAndTodayList) {
		ArrayList<String> days = new ArrayList<String>();
		for (CityForeCastInfo info : yesterdayAndTodayList) {
			if (!days.contains(day(info))) {
				days.add(day(info));
			}
		}
		String yesterday = days.get(Math.max(0, days.size() - 2));
		String today = days.get(days.size() - 1);
		ArrayList<CityForeCastInfo> list = new ArrayList<CityForeCastInfo>();
		for (CityForeCastInfo info : yesterdayAndTodayList) {
			if (day(info).compareTo(yesterday) >= 0) {
				list.add(info);
			}
		}
		for (CityForeCastInfo info : fiveDayList) {
			if (day(info).compareTo(today) > 0) {
				list.add(info);
			}
		}
		return list;
	}

	/** One entry a day, at most six: weather of day and night, highest and lowest temperature. */
	public static ArrayList<SixDaysWeatherDate> returnNeedData(ArrayList<CityForeCastInfo> list) {
		LinkedHashMap<String, SixDaysWeatherDate> days = new LinkedHashMap<String, SixDaysWeatherDate>();
		for (CityForeCastInfo info : list) {
			SixDaysWeatherDate date = days.get(day(info));
			if (date == null) {
				date = new SixDaysWeatherDate();
				date.setDate(day(info));
				date.setWeek(info.getWeek());
				date.setDayWeatherPhen(info.getWeather_phen());
				date.setMaxTemp(info.getTemp());
				date.setMinTemp(info.getTemp());
				date.setWindDir(info.getWind_dir());
				date.setWindPower(info.getWind_power());
				days.put(day(info), date);
			} else {
				date.setNightWeatherPhen(info.getWeather_phen());
				date.setMaxTemp(Math.max(date.getMaxTemp(), info.getTemp()));
				date.setMinTemp(Math.min(date.getMinTemp(), info.getTemp()));
			}
		}
		ArrayList<SixDaysWeatherDate> result = new ArrayList<SixDaysWeatherDate>(days.values());
		return result.size() > 6 ? new ArrayList<SixDaysWeatherDate>(result.subList(0, 6)) : result;
	}

	/** The first record of the last day of the yesterday-and-today list. */
	public static CityForeCastInfo returnTodayWeather(ArrayList<CityForeCastInfo> list) {
		String today = day(list.get(list.size() - 1));
		for (CityForeCastInfo info : list) {
			if (day(info).equals(today)) {
				return info;
			}
		}
		return null;
	}

	/** Today's forecast, live weather, air quality and the warning answer in one. */
	public static GpsTodayCityDate rturnGpsTodayWeather(CityForeCastInfo today,
			WeatherInfo weatherInfo, RichAQI_Info richAqi_Info, String strWarn) {
		GpsTodayCityDate date = new GpsTodayCityDate();
		date.setCityId(cityId);
		date.setCityName(today.getName());
		date.setLunarCalendar(today.getLunar_calendar());
		date.setWeek(today.getWeek());
		date.setWeatherPhen(weatherInfo.getWeatherPhen());
		date.setTemperature(weatherInfo.getTemperature());
		date.setHumidity(weatherInfo.getHumidity());
		date.setAqi(richAqi_Info.getAQI());
		date.setPolluteGrade(richAqi_Info.getPolluteGrade());
		ArrayList<WarnInfo> warns = WeatherParser.parseWarnInfo(strWarn);
		date.setWarn(warns == null ? "" : warns.get(0).getTitle());
		return date;
	}
}
