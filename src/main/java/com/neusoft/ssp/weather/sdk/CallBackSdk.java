package com.neusoft.ssp.weather.sdk;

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

/**
 * Answers of WeatherSDK's requests; null when the request or its parsing failed.
 */
public interface CallBackSdk {

	void response5DaysForeCast(ArrayList<CityForeCastInfo> list);

	void responseYesterdayAndToday(ArrayList<CityForeCastInfo> list);

	void responsePoint(PointForeCastInfos infos);

	void response24Index(ArrayList<IndexInfo> list);

	void response72Index(ArrayList<IndexInfo> list);

	void responseRichAQI(RichAQI_Info info);

	void responseAqi7Day(ArrayList<AQI_Info> list);

	void responseAqi1Day(ArrayList<AQI_Info> list);

	void responseTop10(ArrayList<AQI_Info> list);

	void responseButtom10(ArrayList<AQI_Info> list);

	void responseNormalWeather(WeatherInfo info);

	void responseWarn(ArrayList<WarnInfo> list);

	void responseSixDaysForeCast(ArrayList<SixDaysWeatherDate> list);

	void responseGpsTodayWeather(GpsTodayCityDate date);
}
