package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * Stand-in for the update server that the update check asks (R.string.serverurl points at
 * 127.0.0.1:18083/version.xml). It serves the packages in its folder (stubs/update), named
 * NAME-VERSION.apk: /version.xml describes the highest version there (version, url of the
 * package on this server, description), and /FILE sends that file. 404 when there is none.
 */
public final class UpdateServer implements HttpHandler {
	/** The folder served; a test may point it elsewhere. */
	public static File folder = new File("stubs/update");
	private static HttpServer server;

	public static synchronized void start() {
		if (server == null)
			server = Host.serve(18083, "/", new UpdateServer());
	}

	/** The server goes down, as a server out of reach. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		File newest = null;
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			if (files[i].getName().matches(".+-[0-9.]+\\.apk")
					&& (newest == null || compare(version(files[i]), version(newest)) > 0))
				newest = files[i];
		byte[] body = null;
		if (path.equals("version.xml") && newest != null) {
			String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"
					+ newest.getName();
			body = ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>\n<version>" + version(newest)
					+ "</version>\n<url>" + url + "</url>\n<description>" + newest.getName() + ", "
					+ newest.length() + " bytes</description>\n</info>\n").getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		} else if (path.matches("[^/]+\\.apk") && new File(folder, path).isFile()) {
			body = Files.readAllBytes(new File(folder, path).toPath());
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		}
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		if (body != null)
			out.write(body);
		out.close();
	}

	private static String version(File file) {
		String name = file.getName();
		return name.substring(name.lastIndexOf('-') + 1, name.length() - 4);
	}

	/** Dotted versions compared part by part as numbers: 1.10 is above 1.9. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}
}
