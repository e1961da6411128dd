// Stand-in for the studio's servers (notice, exchange codes, cloud saves) and its log server (login,
// pay and outlet reports): plain HTTP on loopback, where the JVM's http.proxyHost/http.proxyPort send
// the app's fixed addresses. It keeps the reports it gets, pays each code in `codes` once, keeps and
// returns saves by id, and serves `notice` when its caller set one; anything else is answered 404.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StudioServer implements HttpHandler {
	public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
	public final Map<String, String> codes = new ConcurrentHashMap<>();
	private final Map<String, byte[]> saves = new ConcurrentHashMap<>();
	public volatile String notice;

	public static StudioServer start(int port) throws IOException {
		StudioServer studio = new StudioServer();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", studio);
		server.start();
		return studio;
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		Map<String, String> params = new HashMap<>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] nameValue = pair.split("=", 2);
			params.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
		}
		byte[] answer = null;
		if (path.endsWith("/notice.txt") && notice != null) {
			answer = notice.getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/exchange.php") && params.containsKey("code")) {
			String reward = codes.remove(params.get("code"));
			answer = reward == null ? null : reward.getBytes(StandardCharsets.UTF_8);
		} else if (path.endsWith("/save.php") && exchange.getRequestMethod().equals("POST")) {
			saves.put(params.get("id"), exchange.getRequestBody().readAllBytes());
			answer = new byte[0];
		} else if (path.endsWith("/save.php")) {
			answer = saves.get(params.get("id"));
		} else if (path.matches(".*/(login|pay|outlet)\\.php")) {
			reports.add(path + " " + params);
			answer = new byte[0];
		}
		exchange.sendResponseHeaders(answer == null ? HttpURLConnection.HTTP_NOT_FOUND : HttpURLConnection.HTTP_OK, answer == null || answer.length == 0 ? -1 : answer.length);
		if (answer != null) {
			exchange.getResponseBody().write(answer);
		}
		exchange.close();
	}
}
