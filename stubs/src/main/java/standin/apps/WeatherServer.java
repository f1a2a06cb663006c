package standin.apps;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.tls.Reply;

/**
 * Stand-in of the weather server that com.neusoft.ssp.weather.api.WeatherAPI asks: an HTTP server
 * on this machine (GET /weather/{function}?key=..&cityId=..) that answers from the cities it
 * holds, in the XML that WeatherParser reads (its tag names written the way the parser writes
 * them). Forecast days run from yesterday (day 0) to five days ahead (day 6), each with a day
 * record at 08:00 and a night record at 20:00 (temperature, weather, wind direction and force); the yesterday-and-today answer starts with the night
 * before yesterday; the rankings sort the held cities by AQI.
 */
public class WeatherServer {

	/** One city's weather; tests and callers fill it. */
	public static class City {
		public final String id;
		public final String name;
		/** Per day 0..6: day and night temperature and weather. */
		public final int[][] temp = new int[7][2];
		public final String[][] phen = new String[7][2];
		/** Per day 0..6: day and night wind direction and force (Beaufort grade). */
		public final String[][] windDir = new String[7][2];
		public final int[][] windPower = new int[7][2];
		public int liveTemp, humidity, aqi, pm25;
		public double feelTemp;
		public String livePhen = "";
		public String polluteGrade = "";
		/** Advice text of each life index, in the parser's order (dress, fish, cold, ...). */
		public final String[] indexAdvice = new String[9];
		/** Warnings: publish time, status, level, title and content each. */
		public final List<String[]> warns = new ArrayList<String[]>();

		City(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	private static final String FORECAST = "\u9884\u62a5", CITY = "\u57ce\u5e02", TEMP = "\u6e29\u5ea6",
			WEEK = "\u661f\u671f", PHEN = "\u5929\u6c14\u73b0\u8c61", STATION = "\u7ad9\u70b9\u540d\u79f0",
			TIME = "\u8d77\u62a5\u65f6\u95f4", HUMIDITY = "\u6e7f\u5ea6", FEEL = "\u4f53\u611f\u6e29\u5ea6",
			RANK = "\u6392\u540d", GRADE = "\u6c61\u67d3\u7ea7\u522b", WARN = "\u9884\u8b66",
			WARN_TITLE = "\u9884\u8b66\u6807\u9898", WARN_CONTENT = "\u9884\u8b66\u5185\u5bb9",
			WARN_CITY = "\u5f71\u54cd\u57ce\u5e02", WARN_TIME = "\u53d1\u5e03\u65f6\u95f4",
			WARN_STATUS = "\u9884\u8b66\u72b6\u6001", WARN_LEVEL = "\u9884\u8b66\u7b49\u7ea7",
			INDEX_STATION = "\u7ad9\u70b9\u540d", ADVICE = "\u5efa\u8bae",
			WIND_DIR = "\u98ce\u5411", WIND_POWER = "\u98ce\u529b";
	private static final String[] INDEXES = {"\u7a7f\u8863\u6307\u6570", "\u9493\u9c7c\u6307\u6570",
			"\u611f\u5192\u6307\u6570", "\u667e\u6652\u6307\u6570", "\u5316\u5986\u6307\u6570",
			"\u7d2b\u5916\u7ebf\u5f3a\u5ea6\u6307\u6570", "\u6d17\u8f66\u6307\u6570", "\u8fd0\u52a8\u6307\u6570",
			"\u96e8\u4f1e\u6307\u6570"};

	private final Map<String, City> cities = new LinkedHashMap<String, City>();
	/** Every request received, as "function cityId". */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer server;

	public WeatherServer(final int port) throws IOException {
		server = Ports.bind(new Ports.Binder<HttpServer>() {
			public HttpServer bind() throws IOException {
				return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			}
		});
		server.createContext("/weather/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized City city(String id, String name) {
		City city = cities.get(id);
		if (city == null) {
			city = new City(id, name);
			cities.put(id, city);
		}
		return city;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String function = exchange.getRequestURI().getPath().substring("/weather/".length());
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
		}
		received.add(function + " " + query.get("cityId"));
		String body;
		synchronized (this) {
			body = answer(function, cities.get(query.get("cityId")));
		}
		Reply.send(exchange, body == null ? 404 : 200, null, body == null ? null : body.getBytes("UTF-8"));
	}

	private String answer(String function, City city) {
		if (city == null) {
			return null;
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
		if (function.equals("forecast5")) {
			forecast(xml, city, 1, 5);
		} else if (function.equals("yesterdayToday")) {
			forecast(xml, city, -1, 1);
		} else if (function.equals("live")) {
			xml.append('<').append(STATION).append(" name=\"").append(city.name).append("\">");
			leaf(xml, TIME, now).leaf(xml, TEMP, city.liveTemp).leaf(xml, HUMIDITY, city.humidity)
					.leaf(xml, PHEN, city.livePhen).leaf(xml, FEEL, city.feelTemp);
			xml.append("</").append(STATION).append('>');
		} else if (function.equals("richAqi") || function.equals("aqi1") || function.equals("aqi7")) {
			xml.append('<').append(STATION).append(" name=\"").append(city.name).append("\">");
			leaf(xml, TIME, now).leaf(xml, "AQI", city.aqi).leaf(xml, "PM2.5", city.pm25)
					.leaf(xml, GRADE, city.polluteGrade).leaf(xml, RANK, ranked().indexOf(city) + 1);
			xml.append("</").append(STATION).append('>');
		} else if (function.equals("top10") || function.equals("bottom10")) {
			List<City> ranked = ranked();
			if (function.equals("bottom10")) {
				Collections.reverse(ranked);
			}
			for (City c : ranked.subList(0, Math.min(10, ranked.size()))) {
				xml.append('<').append(STATION).append(" name=\"").append(c.name).append("\">");
				leaf(xml, TIME, now).leaf(xml, "AQI", c.aqi).leaf(xml, RANK, ranked().indexOf(c) + 1);
				xml.append("</").append(STATION).append('>');
			}
		} else if (function.equals("warn")) {
			for (String[] warn : city.warns) {
				xml.append('<').append(WARN).append('>');
				leaf(xml, WARN_TIME, warn[0]).leaf(xml, WARN_STATUS, warn[1]).leaf(xml, WARN_CITY, city.name)
						.leaf(xml, WARN_LEVEL, warn[2]).leaf(xml, WARN_TITLE, warn[3]).leaf(xml, WARN_CONTENT, warn[4]);
				xml.append("</").append(WARN).append('>');
			}
		} else if (function.equals("index24") || function.equals("index72")) {
			xml.append('<').append(INDEX_STATION).append(" name=\"").append(city.name).append("\">");
			for (int i = 0; i < INDEXES.length; i++) {
				if (city.indexAdvice[i] != null) {
					xml.append('<').append(INDEXES[i]).append('>');
					leaf(xml, ADVICE, city.indexAdvice[i]);
					xml.append("</").append(INDEXES[i]).append('>');
				}
			}
			xml.append("</").append(INDEX_STATION).append('>');
		} else if (function.equals("point")) {
			xml.append("<city name=\"").append(city.name).append("\">");
			for (int h = 0; h < 24; h += 3) {
				xml.append("<step time=\"").append(h).append(":00\">");
				leaf(xml, "temperature", city.liveTemp).leaf(xml, "feelsLike", city.feelTemp).leaf(xml, "icon", city.livePhen);
				xml.append("</step>");
			}
			xml.append("</city>");
		} else {
			return null;
		}
		return xml.append("</root>").toString();
	}

	/** Cities by AQI, best first. */
	private List<City> ranked() {
		List<City> list = new ArrayList<City>(cities.values());
		Collections.sort(list, new Comparator<City>() {
			@Override
			public int compare(City a, City b) {
				return a.aqi - b.aqi;
			}
		});
		return list;
	}

	private void forecast(StringBuilder xml, City city, int from, int to) {
		for (int d = from; d <= to; d++) {
			Calendar day = Calendar.getInstance();
			day.add(Calendar.DAY_OF_MONTH, d - 1);
			// the day before yesterday: its night only, with yesterday's values
			for (int half = d < 0 ? 1 : 0; half < 2; half++) {
				String time = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()) + (half == 0 ? " 08:00" : " 20:00");
				xml.append('<').append(FORECAST).append(" time=\"").append(time).append("\">");
				leaf(xml, CITY, city.name).leaf(xml, TEMP, city.temp[Math.max(d, 0)][half])
						.leaf(xml, WEEK, String.valueOf(day.get(Calendar.DAY_OF_WEEK)))
						.leaf(xml, PHEN, city.phen[Math.max(d, 0)][half] == null ? "" : city.phen[Math.max(d, 0)][half])
						.leaf(xml, WIND_DIR, city.windDir[Math.max(d, 0)][half] == null ? "" : city.windDir[Math.max(d, 0)][half])
						.leaf(xml, WIND_POWER, city.windPower[Math.max(d, 0)][half]);
				xml.append("</").append(FORECAST).append('>');
			}
		}
	}

	private WeatherServer leaf(StringBuilder xml, String tag, Object value) {
		xml.append('<').append(tag).append('>').append(value).append("</").append(tag).append('>');
		return this;
	}
}
