package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the web that the browser module opens (not app code): an HTTP server on
 * 127.0.0.1:18084 (the app's setting browser_start_page) serving the files of stubs/web/.
 * Pages go out as HTML; any other file as a download (attachment), which a WebView hands to
 * its DownloadListener. A missing file answers 404.
 */
public final class WebServer implements HttpHandler {
	public static final int PORT = 18084;
	static final File ROOT = new File(System.getProperty("user.dir"), "stubs/web");
	private static HttpServer server;

	/** Starts the server once; a port already served (another run of the host) is left to it. */
	public static synchronized void start() {
		if (server == null)
			server = Host.serve(PORT, "/", new WebServer());
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		File file = new File(ROOT, exchange.getRequestURI().getPath());
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		String name = file.getName();
		if (name.endsWith(".htm") || name.endsWith(".html")) {
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		} else {
			exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
			exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + name);
		}
		byte[] body = Files.readAllBytes(file.toPath());
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
