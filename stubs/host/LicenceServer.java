package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;

/**
 * Stand-in for the licence server that the login screen asks (R.string.licence_server points at
 * 127.0.0.1:18080/activate). It always refuses: it reads the serial and code posted and answers
 * 403 with the reason.
 */
public final class LicenceServer implements HttpHandler {
	private static HttpServer server;

	public static synchronized void start() {
		if (server == null)
			server = Host.serve(18080, "/activate", new LicenceServer());
	}

	public void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		String form = new String(in.readAllBytes(), "UTF-8");
		String code = "";
		for (String pair : form.split("&"))
			if (pair.startsWith("code="))
				code = URLDecoder.decode(pair.substring(5), "UTF-8");
		byte[] body = (code.isEmpty() ? "未输入激活码" : "激活码 " + code + " 无效").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(403, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
