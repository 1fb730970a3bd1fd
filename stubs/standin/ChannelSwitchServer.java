// Stand-in for the channel-switch server that BattleClient asks whether the game center is open.
// It serves on 127.0.0.1 and points the JVM's http.proxyHost and http.proxyPort at itself, so that
// BattleClient's URL reaches it unchanged.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelSwitchServer {

	private final HttpServer server;
	/** The appid of each request, in order. */
	public final List<String> askedAppIds = new ArrayList<>();

	/** Open for the given channels; closed with the tip otherwise. */
	public ChannelSwitchServer(String closedTip, String... openChannels) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/", exchange -> {
			Map<String, String> query = new HashMap<>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] kv = pair.split("=", 2);
				query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
			}
			askedAppIds.add(query.get("appid"));
			boolean open = "channel_switch.channel_open".equals(query.get("method"))
					&& Arrays.asList(openChannels).contains(query.get("channel"));
			byte[] body;
			try {
				body = new JSONObject().put("open_status", open).put("open_time", open ? "" : closedTip)
						.toString().getBytes(StandardCharsets.UTF_8);
			} catch (Exception e) {
				throw new IOException(e);
			}
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public void stop() {
		server.stop(0);
	}
}
