// Stand-in for the team's REST server (login host, API host and mock host on one port) that the
// app's API layer talks to. Keeps its data in memory (Store), checks the Bearer token or the
// auth-client-id / auth-timestamp / auth-key signature and the input, and answers JSON.
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static stub.server.Routes.fail;
import static stub.server.Routes.num;
import static stub.server.Routes.str;

public final class StubServer {
	private static StubServer sInstance;
	final String clientId, clientSecret;
	private final Store mStore = new Store();
	private final HttpServer mHttp;
	private final Routes[] mRoutes;

	public StubServer(int port, String clientId, String clientSecret) throws IOException {
		this.clientId = clientId;
		this.clientSecret = clientSecret;
		mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		mHttp.createContext("/", this::serve);
		mRoutes = new Routes[]{new AuthRoutes(this), new TeamRoutes(mStore), new EventRoutes(mStore),
				new GameRoutes(mStore), new MessageRoutes(mStore), new FeatureRoutes(mStore), new RosterExtrasRoutes(this)};
	}

	/** Starts the server once per JVM, with the prod client pair of src/main/assets/app_config.json. */
	public static synchronized StubServer start(int port) {
		if (sInstance == null) {
			try {
				JsonObject config = new JsonParser().parse(new String(Files.readAllBytes(
						Paths.get("src/main/assets/app_config.json")), StandardCharsets.UTF_8)).getAsJsonObject();
				StubServer server = new StubServer(port, str(config, "user_service_oauth_identifier_prod"),
						str(config, "user_service_oauth_secret_prod"));
				server.mHttp.start();
				sInstance = server;
			} catch (IOException e) {
				throw new IllegalStateException("Cannot start the stub server on port " + port, e);
			}
		}
		return sInstance;
	}

	public Store store() {
		return mStore;
	}

	public int port() {
		return mHttp.getAddress().getPort();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		System.out.println("Stub server on http://127.0.0.1:" + s.port() + "; client " + s.clientId + " / " + s.clientSecret);
		System.out.println("Users: " + Store.ADMIN_USER_NAME + " / " + Store.ADMIN_PASSWORD + " (team admin, "
				+ Store.ADMIN_EMAIL + "), " + Store.MEMBER_USER_NAME + " / " + Store.MEMBER_PASSWORD + " ("
				+ Store.MEMBER_EMAIL + "); facebook token " + Store.FACEBOOK_TOKEN);
	}

	private void serve(HttpExchange ex) throws IOException {
		int status = 200;
		JsonObject out;
		try {
			synchronized (mStore) {
				byte[] image = image(ex);
				if (image != null) {
					send(ex, 200, "image/jpeg", image);
					return;
				}
				out = dispatch(ex);
			}
			if (out == null) throw fail(404, "No route for " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath());
		} catch (Routes.ApiError e) {
			status = e.status;
			out = e.body;
		} catch (RuntimeException e) {
			e.printStackTrace();
			status = 500;
			out = fail(500, String.valueOf(e)).body;
		}
		send(ex, status, "application/json; charset=utf-8", new Gson().toJson(out).getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/**
	 * The uploaded photo at a thumbnail URL that RosterExtrasRoutes hands out (GET
	 * roster_player_images/{id}/{small|medium|large}.jpg), public like the real server's images;
	 * null for any other request, or 404 when the player has no photo.
	 */
	private byte[] image(HttpExchange ex) {
		String[] seg = ex.getRequestURI().getPath().split("/");
		if (!ex.getRequestMethod().equals("GET") || seg.length != 4 || !seg[1].equals("roster_player_images")
				|| !seg[3].matches("(small|medium|large)\\.jpg")) return null;
		byte[] image = mStore.images.get(Routes.toInt(seg[2], "id"));
		if (image == null) throw fail(404, "The roster player has no photo");
		return image;
	}

	private JsonObject dispatch(HttpExchange ex) throws IOException {
		List<String> seg = new ArrayList<>();
		for (String s : ex.getRequestURI().getRawPath().split("/")) {
			if (!s.isEmpty()) seg.add(decode(s));
		}
		Map<String, List<String>> query = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq)).replaceAll("\\[]$", "");
			if (!query.containsKey(k)) query.put(k, new ArrayList<String>());
			query.get(k).add(eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
		JsonObject body = new JsonObject();
		Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
		String text = in.hasNext() ? in.next().trim() : "";
		try {
			if (!text.isEmpty()) body = new JsonParser().parse(text).getAsJsonObject();
		} catch (JsonParseException | IllegalStateException e) {
			throw fail(422, "The body must be a JSON object");
		}

		String auth = ex.getRequestHeaders().getFirst("Authorization");
		JsonObject user = null, token = null;
		boolean signed = false;
		if (auth != null && auth.startsWith("Bearer ")) {
			token = mStore.tokens.get(auth.substring(7).trim());
			if (token != null && token.get("expires_at").getAsLong() > System.currentTimeMillis() / 1000) user = mStore.users.get(num(token, "user_id"));
		} else {
			String id = ex.getRequestHeaders().getFirst("auth-client-id"), time = ex.getRequestHeaders().getFirst("auth-timestamp");
			signed = clientId.equals(id) && time != null && authKey(id, time).equals(ex.getRequestHeaders().getFirst("auth-key"));
		}
		boolean open = seg.size() == 2 && seg.get(0).equals("oauth") && seg.get(1).equals("token");
		if (!open && user == null && !signed) {
			throw fail(401, auth != null ? "Invalid or expired token" : "Missing or invalid client signature");
		}
		Routes.Req r = new Routes.Req(ex.getRequestMethod(), seg.toArray(new String[0]), query, body, user, token);
		for (Routes routes : mRoutes) {
			JsonObject out = routes.handle(r);
			if (out != null) return out;
		}
		return null;
	}

	/** Lowercase hex HMAC-SHA256 of "client_id/timestamp", keyed with the hex-decoded secret. */
	String authKey(String id, String timestamp) {
		try {
			byte[] key = new byte[clientSecret.length() / 2];
			for (int i = 0; i < key.length; i++) {
				key[i] = (byte) Integer.parseInt(clientSecret.substring(2 * i, 2 * i + 2), 16);
			}
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key, "HmacSHA256"));
			return Store.hex(mac.doFinal((id + "/" + timestamp).getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IOException | IllegalArgumentException e) {
			throw fail(422, "Bad URL encoding: " + s);
		}
	}

}
