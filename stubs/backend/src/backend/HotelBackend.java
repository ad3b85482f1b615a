/*
 * Replacement for the hotel backend, on 127.0.0.1, serving from the files under its data folder:
 *   POST /mobile/<id_app>/entita/lastupdate.php  (form: lang, version) -> <id_app>/<lang>.json
 *   GET  /images/<file>                                                 -> images/<file>
 *   GET  /download/<id>/<file>                                          -> download/<id>/<file>
 * The app's fixed URLs reach it through the JVM's http.proxyHost and http.proxyPort (useAsProxy).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HotelBackend {

	private static final Pattern DATA_PATH = Pattern.compile("/mobile/([^/]+)/entita/lastupdate\\.php");

	private final Path root;
	private final HttpServer server;
	private volatile Map<String, String> lastForm = new HashMap<>();

	private HotelBackend(Path root) throws IOException {
		this.root = root.toAbsolutePath().normalize();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static HotelBackend start(Path root) throws IOException {
		return new HotelBackend(root);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The form of the last data request. */
	public Map<String, String> getLastForm() {
		return lastForm;
	}

	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Matcher data = DATA_PATH.matcher(path);
		Path file = null;
		if (data.matches() && exchange.getRequestMethod().equals("POST")) {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			lastForm = form;
			file = resolve(data.group(1) + "/" + form.getOrDefault("lang", "") + ".json");
		} else if (exchange.getRequestMethod().equals("GET")
				&& (path.startsWith("/images/") || path.startsWith("/download/"))) {
			file = resolve(path.substring(1));
		}
		if (file == null || !Files.isRegularFile(file)) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = Files.readAllBytes(file);
		exchange.getResponseHeaders().set("Content-Type", contentType(file.toString()));
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** A file under the data folder, or null for a path that leaves it. */
	private Path resolve(String relative) {
		Path file = root.resolve(relative).normalize();
		return file.startsWith(root) ? file : null;
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String contentType(String name) {
		if (name.endsWith(".json")) return "application/json; charset=UTF-8";
		if (name.endsWith(".png")) return "image/png";
		if (name.endsWith(".pdf")) return "application/pdf";
		return "application/octet-stream";
	}
}
