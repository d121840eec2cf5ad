package taginfo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Replacement for the tag-info server that TagInfoFetcher asks, which can't be had here: an HTTP
 * server on a loopback port answering GET &lt;base&gt;&lt;uid&gt; from a data file of tag groups
 * (tag_groups.json beside this file). A uid in a group gets that group; any other gets an error.
 */
public class TagInfoServer {

	public static final String PATH = "/api/index.php/nfcbuttons/";

	private final JSONArray groups;
	private final HttpServer server;

	public TagInfoServer(File groupsFile) throws IOException, JSONException {
		groups = new JSONArray(new String(Files.readAllBytes(groupsFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this::answer);
		server.start();
	}

	/** What the nfcbuttons.api setting is set to, so that the app asks this server. */
	public String baseUrl() {
		return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort() + PATH;
	}

	public void stop() {
		server.stop(0);
	}

	JSONObject lookup(String uid) throws JSONException {
		for (int i = 0; i < groups.length(); i++) {
			JSONArray buttons = groups.getJSONObject(i).getJSONArray("buttons");
			for (int j = 0; j < buttons.length(); j++) {
				if (buttons.getString(j).equalsIgnoreCase(uid)) {
					return groups.getJSONObject(i);
				}
			}
		}
		return new JSONObject().put("error", "unknown tag " + uid);
	}

	private void answer(HttpExchange exchange) throws IOException {
		byte[] body;
		try {
			body = lookup(exchange.getRequestURI().getPath().substring(PATH.length())).toString().getBytes(StandardCharsets.UTF_8);
		} catch (JSONException e) {
			body = ("{\"error\": \"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
