package host;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the weather forecast feed (not app code), on 127.0.0.1:18081: answers
 * GET /forecastrss?w=WOEID&u=c|f with the RSS that weather.WeatherXmlParser reads. The city is
 * looked up in the app's own city data (res/raw/yahoocity.db); today's and tomorrow's forecasts
 * are dated on this machine's clock, their codes and temperatures worked out from the woeid and
 * the date. An unknown woeid gets 404.
 */
final class WeatherServer implements HttpHandler {
	private static final String CITIES = "src/main/res/raw/yahoocity.db";

	static void start() {
		Host.serve(18081, "/forecastrss", new WeatherServer());
	}

	/** Rows of {province_name, city_name, woeid} from the city data, ordered by woeid. */
	static List<String[]> cities(String where, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(CITIES).getAbsolutePath(), null,
				SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		List<String[]> rows = new ArrayList<String[]>();
		try {
			Cursor c = db.rawQuery("SELECT province_name, city_name, woeid FROM cities" + where
					+ " ORDER BY CAST(woeid AS INTEGER)", args);
			while (c.moveToNext())
				rows.add(new String[] { c.getString(0), c.getString(1), c.getString(2) });
			c.close();
		} finally {
			db.close();
		}
		return rows;
	}

	static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	public void handle(HttpExchange exchange) throws IOException {
		String woeid = "", unit = "c";
		String query = exchange.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("w="))
				woeid = pair.substring(2);
			else if (pair.startsWith("u="))
				unit = pair.substring(2);
		}
		List<String[]> city = woeid.matches("\\d+") ? cities(" WHERE woeid = ?", woeid)
				: new ArrayList<String[]>();
		if (city.isEmpty()) {
			reply(exchange, 404, "text/plain", "City not found");
			return;
		}
		Calendar day = Calendar.getInstance();
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>\n");
		xml.append("<yweather:location city=\"").append(city.get(0)[1]).append("\" region=\"")
				.append(city.get(0)[0]).append("\" country=\"中国\"/>\n");
		xml.append("<yweather:units temperature=\"").append(unit.toUpperCase(Locale.US)).append("\"/>\n");
		int[] today = forecast(Integer.parseInt(woeid), day, unit);
		xml.append("<yweather:wind chill=\"").append((today[0] + today[1]) / 2).append("\"/>\n<item>\n");
		xml.append("<yweather:condition code=\"").append(today[2]).append("\" temp=\"")
				.append((today[0] + today[1]) / 2).append("\" date=\"")
				.append(new SimpleDateFormat("EEE, d MMM yyyy h:mm a z", Locale.US).format(day.getTime()))
				.append("\"/>\n");
		for (int i = 0; i < 2; i++) {
			int[] f = i == 0 ? today : forecast(Integer.parseInt(woeid), day, unit);
			xml.append("<yweather:forecast day=\"")
					.append(new SimpleDateFormat("EEE", Locale.US).format(day.getTime()))
					.append("\" date=\"")
					.append(new SimpleDateFormat("d MMM yyyy", Locale.US).format(day.getTime()))
					.append("\" low=\"").append(f[0]).append("\" high=\"").append(f[1])
					.append("\" code=\"").append(f[2]).append("\"/>\n");
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		reply(exchange, 200, "text/xml", xml.append("</item>\n</channel></rss>\n").toString());
	}

	/** {low, high, code} of the woeid on the day: the same city and date give the same weather. */
	private static int[] forecast(int woeid, Calendar day, String unit) {
		int seed = woeid + day.get(Calendar.YEAR) * 366 + day.get(Calendar.DAY_OF_YEAR);
		int low = seed % 25 - 5, high = low + 3 + seed % 7;
		if (unit.equals("f")) {
			low = low * 9 / 5 + 32;
			high = high * 9 / 5 + 32;
		}
		return new int[] { low, high, seed % 48 };
	}
}
