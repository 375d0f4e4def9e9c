// Stand-in for the music site whose JSON pages the app reads, and for the app's push-registration
// server: a small HTTP server on this machine serving catalog.json beside it. It holds none of the
// site's addresses: whoever starts it hands it each route's literal parts, built from the app's own
// values at run time, and points the app at it with the JVM's proxy properties.
package musicsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes are tried in the order route() first added them, and the first pattern that matches the
 * whole absolute URL answers; a request that arrives with only a path is first rebuilt from its
 * Host header. URLs under the media prefix skip the routes and get generated bytes. An unknown id,
 * an unparsable page number or any other JSON or runtime failure answers 404. Every URL, Range
 * header and register body is recorded in synchronized lists that a test can read back.
 */
public class MusicSite {
	/** Where each file's download link redirects; the path is the server's own. */
	private static final String MEDIA = "http://media.musicsite.test/musicsite-media/";

	private final JSONObject catalog;
	private final int perPage;
	private final Map<String, Pattern> routes = new LinkedHashMap<String, Pattern>();
	private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());
	private HttpServer server;
	/** When true, the register route answers 500. */
	public volatile boolean refuse;

	public MusicSite(Path catalogFile) throws IOException, JSONException {
		catalog = new JSONObject(new String(Files.readAllBytes(catalogFile), StandardCharsets.UTF_8));
		perPage = catalog.getInt("perPage");
	}

	/** The catalog that lies beside this class in stubs/musicsite. */
	public MusicSite() throws IOException, JSONException {
		this(Paths.get("stubs", "musicsite", "catalog.json"));
	}

	/**
	 * A URL matches kind when it is literals[0], a parameter, literals[1], a parameter, ... the
	 * last literal: end with "" to end with a parameter.
	 */
	public void route(String kind, String... literals) {
		StringBuilder regex = new StringBuilder("^");
		for (int i = 0; i < literals.length; i++) {
			if (i > 0)
				regex.append("([^/]*)");
			regex.append(Pattern.quote(literals[i]));
		}
		routes.put(kind, Pattern.compile(regex.append("$").toString()));
	}

	public int start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	public List<String> requests() {
		return requests;
	}

	public List<String> ranges() {
		return ranges;
	}

	public List<String> registrations() {
		return registrations;
	}

	/** The file's id, then its name, so that the URL ends in the name's extension. */
	public String mediaUrl(String id) throws JSONException {
		String name = URLDecoder.decode(file(id).getString("name"), StandardCharsets.UTF_8);
		return MEDIA + id + "/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public byte[] media(String id) throws JSONException {
		byte[] bytes = new byte[file(id).getInt("bytes")];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) (i * 31 + id.hashCode());
		return bytes;
	}

	private void handle(HttpExchange exchange) throws IOException {
		String url = exchange.getRequestURI().toString();
		if (!url.startsWith("http"))
			url = "http://" + exchange.getRequestHeaders().getFirst("Host") + url;
		requests.add(url);
		try {
			if (url.startsWith(MEDIA)) {
				String id = url.substring(MEDIA.length(), url.lastIndexOf('/'));
				sendMedia(exchange, media(id));
				return;
			}
			for (Map.Entry<String, Pattern> route : routes.entrySet()) {
				Matcher m = route.getValue().matcher(url);
				if (m.matches()) {
					answer(exchange, route.getKey(), m);
					return;
				}
			}
			send(exchange, 404, "text/plain", "no such page");
		} catch (JSONException | RuntimeException e) {
			send(exchange, 404, "text/plain", "no such page: " + e.getMessage());
		}
	}

	private void answer(HttpExchange exchange, String kind, Matcher m) throws IOException, JSONException {
		switch (kind) {
		case "latest":
			JSONObject latest = page(catalog.getJSONArray("updates"), m.group(1), "updates", "updates_app_per_page");
			json(exchange, latest);
			break;
		case "category":
			JSONObject cat = category(m.group(1));
			JSONArray entries = new JSONArray();
			JSONArray ids = cat.getJSONArray("entries");
			for (int i = 0; i < ids.length(); i++) {
				JSONObject entry = category(ids.getString(i));
				entries.put(new JSONObject().put("name", entry.getString("name")).put("id", entry.getString("id"))
						.put("type", entry.getString("type")));
			}
			json(exchange, page(entries, m.group(2), "categories", "cat_per_page").put("cat_name", cat.getString("name")));
			break;
		case "files":
			JSONObject folder = category(m.group(1));
			JSONObject files = page(listed(folder.getJSONArray("files")), m.group(2), "files", "files_per_page");
			json(exchange, files.put("catName", folder.getString("name")).put("catDescription", folder.getString("desc")));
			break;
		case "file":
			json(exchange, filePage(m.group(1)));
			break;
		case "download":
			String location = mediaUrl(m.group(1));
			exchange.getResponseHeaders().set("Location", location);
			send(exchange, 302, "text/plain", location);
			break;
		case "search":
			String text = URLDecoder.decode(m.group(1), StandardCharsets.UTF_8).toLowerCase();
			JSONArray found = new JSONArray();
			for (JSONObject file : allFiles()) {
				if (URLDecoder.decode(file.getString("name"), StandardCharsets.UTF_8).toLowerCase().contains(text))
					found.put(listed(file));
			}
			json(exchange, page(found, m.group(2), "files", "files_per_page").put("find", text));
			break;
		case "register":
			registrations.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			if (refuse)
				send(exchange, 500, "text/plain", "refused");
			else
				send(exchange, 200, "text/plain", "OK");
			break;
		case "adimage":
			send(exchange, 200, "image/png", houseAdImage());
			break;
		case "adpage":
			send(exchange, 200, "text/html", "<html><body><h1>Songs Downloader</h1><p>Our house ad.</p></body></html>");
			break;
		default:
			send(exchange, 404, "text/plain", "no such page");
		}
	}

	/** One page of rows, with the counts that the screens page by. */
	private JSONObject page(JSONArray rows, String pageText, String key, String perPageKey) throws JSONException {
		int page = Integer.parseInt(pageText);
		JSONArray cut = new JSONArray();
		for (int i = (page - 1) * perPage; i < Math.min(rows.length(), page * perPage); i++)
			cut.put(rows.get(i));
		return new JSONObject().put("totalRecord", rows.length()).put("page", page).put(perPageKey, perPage).put(key, cut);
	}

	private JSONObject filePage(String id) throws JSONException {
		JSONObject file = file(id);
		JSONObject folder = folderOf(id);
		JSONArray related = new JSONArray();
		JSONArray files = folder.getJSONArray("files");
		for (int i = 0; i < files.length(); i++) {
			if (!files.getJSONObject(i).getString("id").equals(id))
				related.put(listed(files.getJSONObject(i)));
		}
		JSONObject page = new JSONObject().put("file_name", file.getString("name")).put("size", file.getString("size"))
				.put("download", file.getString("hits")).put("cat_name", folder.getString("name")).put("relatedFiles", related);
		if (file.has("desc"))
			page.put("fileDesc", file.getString("desc"));
		return page;
	}

	/** A file as the list pages show it. */
	private static JSONObject listed(JSONObject file) throws JSONException {
		return new JSONObject().put("name", file.getString("name")).put("size", file.getString("size"))
				.put("hits", file.getString("hits")).put("id", file.getString("id"));
	}

	private static JSONArray listed(JSONArray files) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < files.length(); i++)
			out.put(listed(files.getJSONObject(i)));
		return out;
	}

	private JSONObject category(String id) throws JSONException {
		JSONArray categories = catalog.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			if (categories.getJSONObject(i).getString("id").equals(id))
				return categories.getJSONObject(i);
		}
		throw new JSONException("no category " + id);
	}

	private List<JSONObject> allFiles() throws JSONException {
		List<JSONObject> all = new ArrayList<JSONObject>();
		JSONArray categories = catalog.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray files = categories.getJSONObject(i).optJSONArray("files");
			for (int j = 0; files != null && j < files.length(); j++)
				all.add(files.getJSONObject(j));
		}
		return all;
	}

	private JSONObject file(String id) throws JSONException {
		for (JSONObject file : allFiles()) {
			if (file.getString("id").equals(id))
				return file;
		}
		throw new JSONException("no file " + id);
	}

	private JSONObject folderOf(String id) throws JSONException {
		JSONArray categories = catalog.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONArray files = categories.getJSONObject(i).optJSONArray("files");
			for (int j = 0; files != null && j < files.length(); j++) {
				if (files.getJSONObject(j).getString("id").equals(id))
					return categories.getJSONObject(i);
			}
		}
		throw new JSONException("no file " + id);
	}

	/** The media bytes, from the offset a "bytes=N-" Range asks for. */
	private void sendMedia(HttpExchange exchange, byte[] bytes) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null) {
			send(exchange, 200, "application/octet-stream", bytes);
			return;
		}
		ranges.add(range);
		// Only the start offset is read, so a "bytes=N-M" request still gets everything from N to
		// the end, unlike an HTTP server that honours the range's end. An N past the end makes the
		// array size negative, and handle turns that into a 404 rather than the standard 416.
		int from = Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		byte[] rest = new byte[bytes.length - from];
		System.arraycopy(bytes, from, rest, 0, rest.length);
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
		send(exchange, 206, "application/octet-stream", rest);
	}

	private static byte[] houseAdImage() throws IOException {
		BufferedImage image = new BufferedImage(64, 32, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0x5603AD));
		g.fillRect(0, 0, 64, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void json(HttpExchange exchange, JSONObject body) throws IOException {
		send(exchange, 200, "application/json", body.toString());
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		send(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
