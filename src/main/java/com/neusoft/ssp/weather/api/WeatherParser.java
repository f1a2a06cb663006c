/*
 * Turns XML strings into weather bean objects with Android's pull parser, using one static method
 * per document kind: city forecasts, warnings, current conditions, AQI rankings, detailed air
 * quality, lifestyle indices and hourly steps. Most methods follow one pattern: wrap the string in
 * a StringReader, walk events until END_DOCUMENT, start a bean on a record's opening tag, fill it
 * from child elements via nextText(), and append it to a list on the record's closing tag. The
 * methods share no state, since each call builds its own parser, so they can be called in any
 * order. Null input, a parser or I/O error, and, for the list methods, an empty result all yield
 * null.
 */
package com.neusoft.ssp.weather.api;

import android.util.Xml;

import com.neusoft.weather.bean.AQI_Info;
import com.neusoft.weather.bean.CityForeCastInfo;
import com.neusoft.weather.bean.IndexInfo;
import com.neusoft.weather.bean.PointForeCastInfo;
import com.neusoft.weather.bean.PointForeCastInfos;
import com.neusoft.weather.bean.RichAQI_Info;
import com.neusoft.weather.bean.WarnInfo;
import com.neusoft.weather.bean.WeatherInfo;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds only static parsing methods and no fields, so nothing has to be created or reset between
 * calls.
 */
public class WeatherParser {
	/**
	 * 解析城市预报列表，无数据或解析失败时返回 null
	 */
	public static ArrayList<CityForeCastInfo> parseCityForeCast(String xml) {
		if (null != xml) {
			// A fresh parser per call keeps calls independent; it reads straight from the string,
			// so there is no stream to close.
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(xml));
				// Right after setInput the event is START_DOCUMENT, which matches no case, so the
				// first pass only advances.
				int eventType = parser.getEventType();
				// Holds the record being built between its opening and closing tags; every field
				// tag writes into it.
				CityForeCastInfo info = null;
				ArrayList<CityForeCastInfo> infoList = new ArrayList<CityForeCastInfo>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// The opening record tag starts a new bean whose time comes from the tag's
						// first attribute.
						if (tagName.equalsIgnoreCase("\u9884\u62a5")) {
							info = new CityForeCastInfo();
							try {
								// getAttributeValue(0) throws IndexOutOfBoundsException when the
								// tag has no attributes, and the catch turns that into an empty
								// time.
								info.setTime(parser.getAttributeValue(0));
							} catch (Exception e) {
								info.setTime("");
							}
						} else if (tagName.equalsIgnoreCase("\u57ce\u5e02")) {
							// nextText() returns the element's text and leaves the parser on that
							// element's END_TAG, so the next() at the loop bottom moves past it
							// and the END_TAG case never sees field tags.
							info.setName(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u6e29\u5ea6")) {
							String text = parser.nextText();
							int temperature;
							try {
								// "12" gives 12, but "12.5" or an empty element (nextText returns
								// "") throws NumberFormatException and stores the -1 sentinel.
								temperature = Integer.parseInt(text);
							} catch (Exception e) {
								temperature = -1;
							}
							info.setTemp(temperature);
						} else if (tagName.equalsIgnoreCase("\u98ce\u5411")) {
							info.setWind_dir(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u98ce\u529b")) {
							info.setWind_power(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u519c\u5386")) {
							info.setLunar_calendar(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u661f\u671f")) {
							info.setWeek(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u8282\u65e5")) {
							info.setHoliday(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u65e5\u843d\u65f6\u95f4")) {
							info.setTime_sun_fall(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u65e5\u51fa\u65f6\u95f4")) {
							info.setTime_sun_up(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u5929\u6c14\u73b0\u8c61")) {
							info.setWeather_phen(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// On the closing record tag the finished bean is appended in document
						// order and the slot is cleared for the next record.
						if (parser.getName().equalsIgnoreCase("\u9884\u62a5")) {
							infoList.add(info);
							info = null;
						}
						break;
					default:
						break;
					}
					// Advancing here covers every branch, including those that already consumed
					// text with nextText().
					eventType = parser.next();
				}

				// Input with no closed record yields null rather than an empty list, so callers
				// only have to test for null.
				if (infoList.size() > 0) {
					return infoList;
				}
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
		}

		// Reached on null input, after a swallowed XmlPullParserException or IOException, or when
		// no record was collected.
		return null;
	}

	/**
	 * 解析预警信息列表，无数据或解析失败时返回 null
	 */
	public static ArrayList<WarnInfo> parseWarnInfo(String xml) {
		if (null != xml) {
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();

				ArrayList<WarnInfo> infoList = new ArrayList<WarnInfo>();
				WarnInfo info = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// The warning record tag carries no attribute; all of its fields come from
						// child elements.
						if (tagName.equalsIgnoreCase("\u9884\u8b66")) {
							info = new WarnInfo();
						} else if (tagName.equalsIgnoreCase("\u53d1\u5e03\u65f6\u95f4")) {
							info.setTime(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u9884\u8b66\u72b6\u6001")) {
							info.setStatus(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u5f71\u54cd\u57ce\u5e02")) {
							info.setCity(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u9884\u8b66\u7b49\u7ea7")) {
							info.setLevel(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u9884\u8b66\u6807\u9898")) {
							info.setTitle(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u9884\u8b66\u5185\u5bb9")) {
							info.setContent(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// This follows the same closing-tag rule as the forecast parser: one bean
						// per closed record, appended in document order.
						if (parser.getName().equalsIgnoreCase("\u9884\u8b66")) {
							infoList.add(info);
							info = null;
						}
						break;
					default:
						break;
					}
					eventType = parser.next();
				}
				if (infoList.size() > 0) {
					return infoList;
				}

			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
		}

		return null;
	}

	/**
	 * 解析实况天气，解析失败时返回 null
	 */
	public static WeatherInfo parseWeatherInfo(String xml) {
		if (null != xml) {
			XmlPullParser parser = Xml.newPullParser();
			try {
				parser.setInput(new StringReader(xml));
				int eventType = parser.getEventType();
				// A single bean is created up front, so a document that parses to the end returns
				// a non-null object even when none of its tags match; absent fields keep the
				// bean's defaults.
				WeatherInfo info = new WeatherInfo();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if (tagName.equalsIgnoreCase("\u7ad9\u70b9\u540d\u79f0")) {
							try {
								// The station name is read from the first attribute and is empty
								// when there is none.
								info.setName(parser.getAttributeValue(0));
							} catch (Exception e) {
								info.setName("");
							}
						} else if (tagName.equalsIgnoreCase("\u8d77\u62a5\u65f6\u95f4")) {
							info.setTime(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u6e29\u5ea6")) {
							String text = parser.nextText();
							int temperature;
							try {
								// Unparsable temperature text, such as an empty element, stores
								// -1.
								temperature = Integer.parseInt(text);
							} catch (Exception e) {
								temperature = -1;
							}
							info.setTemperature(temperature);
						} else if (tagName.equalsIgnoreCase("\u6e7f\u5ea6")) {
							String text = parser.nextText();
							int humidity;
							try {
								// Humidity uses the same -1 sentinel for text that is not a whole
								// number.
								humidity = Integer.parseInt(text);
							} catch (Exception e) {
								humidity = -1;
							}
							info.setHumidity(humidity);
						} else if (tagName.equalsIgnoreCase("\u5929\u6c14\u73b0\u8c61")) {
							info.setWeatherPhen(parser.nextText());
						} else if (tagName.equalsIgnoreCase("\u4f53\u611f\u6e29\u5ea6")) {
							String text = parser.nextText();
							double feeltemp;
							try {
								// The feels-like value is parsed as a double, so "3.5" keeps its
								// fraction; unparsable text stores -1.0.
								feeltemp = Double.parseDouble(text);
							} catch (Exception e) {
								feeltemp = -1.0;
							}
							info.setFeeltemp(feeltemp);
						}
						break;
					// There is no END_TAG handling here, so a repeated tag overwrites the earlier
					// value and the last one in the document wins.
					default:
						break;
					}
					eventType = parser.next();
				}
				return info;
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * 解析AQI排名前十的城市
	 */
	public static ArrayList<AQI_Info> parseRankTop10City(String xml) {
		// Both ranking entry points delegate to parseAQI, so the top and bottom lists share one
		// format and one parser.
		return parseAQI(xml);
	}

	/**
	 * 解析AQI排名后十的城市
	 */
	public static ArrayList<AQI_Info> parseRankButtom10City(String xml) {
		return parseAQI(xml);
	}

	/**
	 * 解析AQI排名列表（前十和后十城市共用），无数据或解析失败时返回 null
	 */
	public static ArrayList<AQI_Info> parseAQI(String xml) {
		if (null != xml) {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(new StringReader(xml));
				int eventType = xmlPullParser.getEventType();
				// Bean for the station currently open; field tags write into it until the station
				// element closes.
				AQI_Info info = null;
				ArrayList<AQI_Info> infoList = new ArrayList<AQI_Info>();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						// Here the station element is itself the record: its opening tag starts a
						// bean named from the first attribute and its closing tag ends it, so
						// time, AQI and rank must be nested inside it.
						if (tagName.equalsIgnoreCase("\u7ad9\u70b9\u540d\u79f0")) {
							info = new AQI_Info();
							try {
								info.setPositionName(xmlPullParser
										.getAttributeValue(0));
							} catch (Exception e) {
								info.setPositionName("");
							}
						} else if (tagName.equalsIgnoreCase("\u8d77\u62a5\u65f6\u95f4")) {
							info.setTime(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("AQI")) {
							String text = xmlPullParser.nextText();
							int aqi;
							try {
								// An AQI that is not a whole number, for example "" from an empty
								// element, stores -1.
								aqi = Integer.parseInt(text);
							} catch (Exception e) {
								aqi = -1;
							}
							info.setAqi(aqi);
						} else if (tagName.equalsIgnoreCase("\u6392\u540d")) {
							String text = xmlPullParser.nextText();
							int aqi_rank;
							try {
								// The rank uses the same -1 sentinel for non-integer text.
								aqi_rank = Integer.parseInt(text);
							} catch (Exception e) {
								aqi_rank = -1;
							}
							info.setAqi_rank(aqi_rank);
						}
						break;
					case XmlPullParser.END_TAG:
						if (xmlPullParser.getName().equalsIgnoreCase("\u7ad9\u70b9\u540d\u79f0")) {
							infoList.add(info);
							info = null;
						}
						break;
					}
					// This switch has no default, so text and other events match no case and are
					// simply passed over by this next().
					eventType = xmlPullParser.next();
				}
				if (infoList.size() > 0) {
					return infoList;
				}
			} catch (XmlPullParserException e) {
				// Parse and I/O errors return null directly, the same result as input with no
				// stations.
				return null;
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 解析详细空气质量信息，解析失败时返回 null
	 */
	public static RichAQI_Info parseRichAQI(String xml) {
		if (null != xml) {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				xmlPullParser.setInput(new StringReader(xml));
				// One bean serves the whole document; each recognised tag sets one field, and a
				// later duplicate tag overwrites it.
				RichAQI_Info info = new RichAQI_Info();
				int eventType = xmlPullParser.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						if (tagName.equalsIgnoreCase("\u7ad9\u70b9\u540d\u79f0")) {
							try {
								info.setPositionName(xmlPullParser
										.getAttributeValue(0));
							} catch (Exception e) {
								info.setPositionName("");
							}
						} else if (tagName.equalsIgnoreCase("\u8d77\u62a5\u65f6\u95f4")) {
							info.setTime(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("PM2.5")) {
							String text = xmlPullParser.nextText();
							int pm25;
							try {
								// Every pollutant reading is parsed as a whole number, so a
								// decimal such as "0.8" fails parseInt and stores -1.
								pm25 = Integer.parseInt(text);
							} catch (Exception e) {
								pm25 = -1;
							}
							info.setPM2_5(pm25);
						} else if (tagName.equalsIgnoreCase("AQI")) {
							String text = xmlPullParser.nextText();
							int aqi;
							try {
								aqi = Integer.parseInt(text);
							} catch (Exception e) {
								aqi = -1;
							}
							info.setAQI(aqi);
						} else if (tagName.equalsIgnoreCase("PM10")) {
							String text = xmlPullParser.nextText();
							int pm10;
							try {
								pm10 = Integer.parseInt(text);
							} catch (Exception e) {
								pm10 = -1;
							}
							info.setPM10(pm10);
						} else if (tagName.equalsIgnoreCase("SO2")) {
							String text = xmlPullParser.nextText();
							int so2;
							try {
								so2 = Integer.parseInt(text);
							} catch (Exception e) {
								so2 = -1;
							}
							info.setSO2(so2);
						} else if (tagName.equalsIgnoreCase("NO2")) {
							String text = xmlPullParser.nextText();
							int no2;
							try {
								no2 = Integer.parseInt(text);
							} catch (Exception e) {
								no2 = -1;
							}
							info.setNO2(no2);
						} else if (tagName.equalsIgnoreCase("CO")) {
							String text = xmlPullParser.nextText();
							int co;
							try {
								co = Integer.parseInt(text);
							} catch (Exception e) {
								co = -1;
							}
							info.setCO(co);
						} else if (tagName.equalsIgnoreCase("O3")) {
							String text = xmlPullParser.nextText();
							int o3;
							try {
								o3 = Integer.parseInt(text);
							} catch (Exception e) {
								o3 = -1;
							}
							info.setO3(o3);
						} else if (tagName.equalsIgnoreCase("\u6c61\u67d3\u7ea7\u522b")) {
							// Text fields such as grade, color, effect and advice are stored as
							// read, with no conversion.
							info.setPolluteGrade(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("\u7ea7\u522b\u989c\u8272")) {
							info.setGradeColor(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("\u5f71\u54cd")) {
							info.setEffect(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("\u5efa\u8bae")) {
							info.setAdvise(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("\u6392\u540d")) {
							String text = xmlPullParser.nextText();
							int rank;
							try {
								rank = Integer.parseInt(text);
							} catch (Exception e) {
								rank = -1;
							}
							info.setCurrentRank(rank);
						}
						break;

					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
				// Returned whenever parsing reaches the end of the document, even if no field was
				// set.
				return info;
			} catch (XmlPullParserException e) {
			} catch (IOException e) {
			}
		}
		return null;
	}

	/**
	 * 解析生活指数列表，无数据或解析失败时返回 null
	 */
	public static ArrayList<IndexInfo> parseIndexData(String xml) {
		if (null != xml) {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				ArrayList<IndexInfo> infoList = new ArrayList<IndexInfo>();
				xmlPullParser.setInput(new StringReader(xml));
				int eventType = xmlPullParser.getEventType();
				IndexInfo info = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						// The station element opens a record named from its first attribute; the
						// index elements inside it fill the bean until its closing tag.
						if (tagName.equalsIgnoreCase("\u7ad9\u70b9\u540d")) {
							info = new IndexInfo();
							try {
								info.setName(xmlPullParser.getAttributeValue(0));
							} catch (Exception e) {
								info.setName("");
							}
						} else if (tagName.equalsIgnoreCase("\u8d77\u62a5\u65f6\u95f4")) {
							info.setTime(xmlPullParser.nextText());
						} else if (tagName.equalsIgnoreCase("\u7a7f\u8863\u6307\u6570")) {
							// 读取到该指数的结束标签为止，取其中“建议”子节点的文本
							String dressIndex = null;
							// The constant sits on the left because getName() returns null on text
							// events, and equalsIgnoreCase(null) is false rather than throwing, so
							// the loop keeps going until this index's own END_TAG.
							while (!"\u7a7f\u8863\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								// Only an advice child's text is kept: if several appear the last
								// one wins, and if none appears the index stays null.
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									// nextText() leaves the parser on the advice END_TAG, whose
									// name differs from the index name, so the scan carries on.
									dressIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							// The parser now sits on the index's END_TAG; the outer next() steps
							// past it, so the outer END_TAG case never sees index elements.
							info.setDressIndex(dressIndex);
						} else if (tagName.equalsIgnoreCase("\u9493\u9c7c\u6307\u6570")) {
							// The fishing index uses the same bounded scan, stopping at this
							// element's own closing tag.
							String fishIndex = null;
							while (!"\u9493\u9c7c\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									fishIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setFishIndex(fishIndex);
						} else if (tagName.equalsIgnoreCase("\u611f\u5192\u6307\u6570")) {
							// The cold index uses the same scan; a missing advice child leaves the
							// value null.
							String coldIndex = null;
							while (!"\u611f\u5192\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									coldIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setColdIndex(coldIndex);
						} else if (tagName.equalsIgnoreCase("\u667e\u6652\u6307\u6570")) {
							// The drying index uses the same scan, and the last advice child wins.
							String dryingIndex = null;
							while (!"\u667e\u6652\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									dryingIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setDryingIndex(dryingIndex);
						} else if (tagName.equalsIgnoreCase("\u5316\u5986\u6307\u6570")) {
							// The makeup index uses the same scan, bounded by its own closing tag.
							String makeupIndex = null;
							while (!"\u5316\u5986\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									makeupIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setMakeUpIndex(makeupIndex);
						} else if (tagName.equalsIgnoreCase("\u7d2b\u5916\u7ebf\u5f3a\u5ea6\u6307\u6570")) {
							// The UV index uses the same scan, bounded by its own closing tag.
							String uvIndex = null;
							while (!"\u7d2b\u5916\u7ebf\u5f3a\u5ea6\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									uvIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setUVIndex(uvIndex);
						} else if (tagName.equalsIgnoreCase("\u6d17\u8f66\u6307\u6570")) {
							// The car-wash index uses the same scan, bounded by its own closing
							// tag.
							String carWashIndex = null;
							while (!"\u6d17\u8f66\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									carWashIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setCarWashIndex(carWashIndex);
						} else if (tagName.equalsIgnoreCase("\u8fd0\u52a8\u6307\u6570")) {
							// The sports index uses the same scan, bounded by its own closing tag.
							String sportsIndex = null;
							while (!"\u8fd0\u52a8\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									sportsIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setSportsIndex(sportsIndex);
						} else if (tagName.equalsIgnoreCase("\u96e8\u4f1e\u6307\u6570")) {
							// The umbrella index uses the same scan, bounded by its own closing
							// tag.
							String umbrellaIndex = null;
							while (!"\u96e8\u4f1e\u6307\u6570".equalsIgnoreCase(xmlPullParser.getName())
									|| eventType != XmlPullParser.END_TAG) {
								if (eventType == XmlPullParser.START_TAG
										&& xmlPullParser.getName()
												.equalsIgnoreCase("\u5efa\u8bae")) {
									umbrellaIndex = xmlPullParser.nextText();
								}
								eventType = xmlPullParser.next();
							}
							info.setUmbrellaIndex(umbrellaIndex);
						}
						break;
					case XmlPullParser.END_TAG:
						// The null check means a station closing tag only stores a bean when a
						// record is open.
						if (xmlPullParser.getName().equalsIgnoreCase("\u7ad9\u70b9\u540d")
								&& info != null) {
							infoList.add(info);
							info = null;
						}
						break;
					default:
						break;
					}
					eventType = xmlPullParser.next();
				}
				if (infoList.size() > 0) {
					return infoList;
				}

			} catch (XmlPullParserException e) {
				return null;
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 解析逐时预报，无数据、缺少城市或解析失败时返回 null
	 */
	public static PointForeCastInfos parsePointForeCast(String xml) {
		if (null != xml) {
			XmlPullParser xmlPullParser = Xml.newPullParser();
			try {
				ArrayList<PointForeCastInfo> infoList = new ArrayList<PointForeCastInfo>();
				xmlPullParser.setInput(new StringReader(xml));
				int eventType = xmlPullParser.getEventType();
				PointForeCastInfo info = null;
				// The last city tag seen sets this value, and a non-null city is required for any
				// result.
				String city = null;
				while (eventType != XmlPullParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlPullParser.START_TAG:
						String tagName = xmlPullParser.getName();
						if (tagName.equalsIgnoreCase("city")) {
							// The attribute count is checked instead of catching an exception, and
							// a city tag without attributes sets the city back to null.
							city = xmlPullParser.getAttributeCount() > 0 ? xmlPullParser.getAttributeValue(0) : null;
						} else if (tagName.equalsIgnoreCase("step")) {
							info = new PointForeCastInfo();
							// Each step opens a bean whose time is the step's first attribute, or
							// empty when there is none.
							info.setTime(xmlPullParser.getAttributeCount() > 0 ? xmlPullParser.getAttributeValue(0) : "");
						} else if(tagName.equalsIgnoreCase("temperature")){
							// A bad temperature keeps 0.0 rather than -1, because the empty catch
							// leaves the initial value in place; for example "abc" stores 0.0.
							double temp=0.0;
							try{
								temp= Double.parseDouble(xmlPullParser.nextText());
							}catch(Exception e){
								
							}
							info.setTemperature(temp);
						}else if(tagName.equalsIgnoreCase("feelsLike")){
							// The feels-like value follows the same rule and stays 0.0 when its
							// text is not a number.
							double feeltemp=0.0;
							try{
								feeltemp= Double.parseDouble(xmlPullParser.nextText());
							}catch(Exception e){
								
							}
							info.setFeelsLike(feeltemp);
						}else if(tagName.equalsIgnoreCase("icon")){
							// The icon text is stored as the weather phenomenon.
							info.setWeather_phen(xmlPullParser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// A step is appended only when a bean is open, and the slot is then
						// cleared for the next step.
						if (xmlPullParser.getName().equalsIgnoreCase("step")
								&& info != null) {
							infoList.add(info);
							info = null;
						}
						break;
					default:
						break;
					}

					eventType = xmlPullParser.next();
				}
				// Both a city and at least one step are required; for example, three steps with no
				// city tag return null.
				if (infoList.size() > 0 && city != null) {
					PointForeCastInfos infos = new PointForeCastInfos(city,
							infoList);
					return infos;
				}

			} catch (XmlPullParserException e) {
				// Parse and I/O errors return null, matching the empty case.
				return null;
			} catch (IOException e) {
				return null;
			}
		}
		return null;
	}
}
