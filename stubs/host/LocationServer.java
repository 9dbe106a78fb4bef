package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Stand-in for the network location service (not app code), on 127.0.0.1:18082: answers the
 * JSON request of weather.LocationProvider (POST /loc/json) with the place of the cell tower or
 * wifi access point it names. A tower or access point stands for one city of the app's own city
 * data (res/raw/yahoocity.db), picked by its ids; the city's name comes back with the suffix the
 * service gives ("市"). A request naming no known tower gets 404.
 */
final class LocationServer implements HttpHandler {

	static void start() {
		Host.serve(18082, "/loc/json", new LocationServer());
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;)
			body.write(buffer, 0, n);
		String place;
		int accuracy;
		try {
			JSONObject request = new JSONObject(body.toString("UTF-8"));
			JSONArray cells = request.optJSONArray("cell_towers");
			JSONArray wifis = request.optJSONArray("wifi_towers");
			if (cells != null && cells.length() > 0 && cells.getJSONObject(0).getInt("cell_id") >= 0
					&& cells.getJSONObject(0).getInt("location_area_code") >= 0) {
				JSONObject cell = cells.getJSONObject(0);
				place = "cell:" + cell.getInt("mobile_country_code") + "/" + cell.getInt("mobile_network_code")
						+ "/" + cell.getInt("location_area_code") + "/" + cell.getInt("cell_id");
				accuracy = 1500;
			} else if (wifis != null && wifis.length() > 0) {
				place = "wifi:" + wifis.getJSONObject(0).getString("mac_address").toLowerCase();
				accuracy = 150;
			} else {
				WeatherServer.reply(exchange, 404, "text/plain", "No known tower");
				return;
			}
			List<String[]> cities = WeatherServer.cities("");
			String[] city = cities.get(Math.abs(place.hashCode() % cities.size()));
			JSONObject address = new JSONObject().put("country", "中国").put("country_code", "CN")
					.put("region", city[0]).put("city", city[1] + "市");
			JSONObject location = new JSONObject().put("accuracy", accuracy).put("address", address);
			WeatherServer.reply(exchange, 200, "application/json", new JSONObject().put("location", location)
					.put("access_token", Integer.toHexString(place.hashCode())).toString());
		} catch (Exception e) {
			WeatherServer.reply(exchange, 400, "text/plain", "Bad request");
		}
	}
}
