/*
 * Stands in for the shop backend that the app posts to (ApiUrls.baseUrl / httpsBaseUrl + method).
 * Tests and the start run it in-process on 127.0.0.1 with a free port and point both base URLs at
 * baseUrl(). It keeps its state in memory, starts from the catalogue in stubs/server/seed.json and
 * serves the placeholder images and pages that its answers point at.
 */
package com.daldalia.server;

import com.daldalia.hai360.bean.AreaBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntBinaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {
	/** The region tree that the app ships; the server reads the names of the ids it is sent. */
	static final String REGION_FILE = "src/main/assets/self_areas.hai360";
	/** The digits 0-9 in a 3x5 dot font, row by row. */
	private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
			"101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
	private static final int[] PALETTE = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};

	/** An error answer: the envelope carries code and message and no data. */
	static final class Fail extends RuntimeException {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}

	/** One multipart part: text, or a file when filename is set. */
	static final class Part {
		final String filename;
		final byte[] bytes;

		Part(String filename, byte[] bytes) {
			this.filename = filename;
			this.bytes = bytes;
		}
	}

	/** One API request: the caller (null when logged out), its param JSON and its parts. */
	static final class Call {
		String sid;
		Accounts.User user;
		JSONObject params;
		Map<String, Part> parts;
		String message = "ok";
	}

	interface Method {
		Object run(Call call) throws JSONException;
	}

	private final HttpServer http;
	private final ExecutorService pool;
	final String base;
	final Map<Integer, String> regions = new HashMap<Integer, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	final Catalogue catalogue;
	final Accounts accounts;
	final Orders orders;
	private final Map<String, Method> methods = new HashMap<String, Method>();
	private final Map<String, Boolean> loginOnly = new HashMap<String, Boolean>();

	private ShopServer() throws IOException, JSONException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		readRegions();
		InputStream in = ShopServer.class.getResourceAsStream("/seed.json");
		JSONObject seed = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		in.close();
		catalogue = new Catalogue(this, seed);
		accounts = new Accounts(this, seed);
		orders = new Orders(this);
		catalogue.register();
		accounts.register();
		orders.register();
		http.createContext("/api/v1/", this::api);
		http.createContext("/img/", this::image);
		http.createContext("/captcha/", this::captchaImage);
		http.createContext("/files/", this::file);
		http.createContext("/page/", this::page);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shop-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
	}

	public static ShopServer start() throws IOException {
		try {
			ShopServer server = new ShopServer();
			server.http.start();
			return server;
		} catch (JSONException e) {
			throw new IOException("bad seed.json", e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** The base URL for ApiUrls.baseUrl and httpsBaseUrl. */
	public String baseUrl() {
		return base + "api/v1/";
	}

	/** The code of a captcha, for tests that register (its image shows the code in dots). */
	public synchronized String captchaCode(String verifySessionId) {
		return accounts.captchaCode(verifySessionId);
	}

	/** Lets a test offer another app version than seed.json's, optional or forced. */
	public synchronized void offerAppVersion(String version, boolean forced) throws JSONException {
		catalogue.offerAppVersion(version, forced);
	}

	/** The feedback received so far, each {user's email or "", email, content}. */
	public synchronized List<String[]> feedback() {
		return accounts.feedback;
	}

	void method(String name, boolean needsLogin, Method method) {
		methods.put(name, method);
		loginOnly.put(name, needsLogin);
	}

	private void readRegions() throws IOException {
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(REGION_FILE)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				return Class.forName(desc.getName(), false, ShopServer.class.getClassLoader());
			}
		};
		try {
			addRegions((AreaBean) in.readObject());
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		} finally {
			in.close();
		}
	}

	private void addRegions(AreaBean area) {
		for (AreaBean child : area.childAreas) {
			regions.put(child.areaId, child.name);
			addRegions(child);
		}
	}

	String regionName(int id) {
		String name = regions.get(id);
		return name == null ? "" : name;
	}

	/** The 1-based page of page_size items that a list request asks for. */
	static <T> List<T> page(List<T> list, JSONObject params) {
		int size = Math.max(1, params.optInt("page_size", 10));
		int from = Math.min(list.size(), (Math.max(1, params.optInt("page", 1)) - 1) * size);
		return list.subList(from, Math.min(list.size(), from + size));
	}

	/** Keeps an uploaded file and answers the URL it is served at. */
	String store(Part part) {
		String name = files.size() + 1 + "_" + part.filename.replaceAll("[^A-Za-z0-9._-]", "");
		files.put(name, part.bytes);
		return base + "files/" + name;
	}

	private void api(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/api/v1/".length());
		if (!methods.containsKey(name) || !"POST".equals(ex.getRequestMethod())) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		Map<String, Part> parts = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"),
				ex.getRequestBody().readAllBytes());
		byte[] reply;
		synchronized (this) {
			reply = call(name, parts).toString().getBytes(StandardCharsets.UTF_8);
		}
		send(ex, 200, "application/json; charset=utf-8", reply);
	}

	private JSONObject call(String name, Map<String, Part> parts) {
		Call call = new Call();
		call.parts = parts;
		call.sid = text(parts, "sid");
		call.user = accounts.userOf(call.sid);
		try {
			JSONObject reply = new JSONObject();
			try {
				call.params = new JSONObject(parts.containsKey("param") ? text(parts, "param") : "{}");
				if (call.user == null && loginOnly.get(name)) {
					throw new Fail(-16, "登录已失效，请重新登录");
				}
				Object data = methods.get(name).run(call);
				return reply.put("code", 0).put("message", call.message).put("data", data == null ? JSONObject.NULL : data);
			} catch (Fail f) {
				return reply.put("code", f.code).put("message", f.getMessage());
			} catch (JSONException | NumberFormatException e) {
				return reply.put("code", 1).put("message", "参数错误");
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Map<String, Part> parts, String name) {
		Part part = parts.get(name);
		return part == null ? "" : new String(part.bytes, StandardCharsets.UTF_8);
	}

	static Map<String, Part> parseMultipart(String contentType, byte[] body) {
		Map<String, Part> parts = new LinkedHashMap<String, Part>();
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
		if (!m.find()) {
			return parts;
		}
		byte[] delimiter = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int start = at + delimiter.length + 2;
			int next = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = attribute(head, "name");
			if (name != null) {
				parts.put(name, new Part(attribute(head, "filename"), Arrays.copyOfRange(body, headEnd + 4, next - 2)));
			}
			at = next;
		}
		return parts;
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("\\b" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Any /img/ path is a solid placeholder in a colour of its own; "<path>!<n>" is an n-pixel thumbnail. */
	private void image(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		int size = 400;
		Matcher m = Pattern.compile("!(\\d+)$").matcher(path);
		if (m.find()) {
			size = Math.min(1000, Integer.parseInt(m.group(1)));
			path = path.substring(0, m.start());
		}
		send(ex, 200, "image/png", png(size, size, PALETTE[Math.floorMod(path.hashCode(), PALETTE.length)]));
	}

	private void captchaImage(HttpExchange ex) throws IOException {
		String id = ex.getRequestURI().getPath().replaceAll("^/captcha/|\\.png$", "");
		String code = captchaCode(id);
		if (code == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			// the code in a 3x5 dot font, 6 px a dot, 28 px a digit
			send(ex, 200, "image/png", png(120, 40, (x, y) -> {
				int digit = (x - 8) / 28, col = (x - 8) % 28 / 6, row = (y - 5) / 6;
				boolean ink = x >= 8 && y >= 5 && digit < code.length() && col < 3 && row < 5
						&& DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + col) == '1';
				return ink ? 0x333333 : 0xDDDDDD;
			}));
		}
	}

	private void file(HttpExchange ex) throws IOException {
		byte[] data;
		synchronized (this) {
			data = files.get(ex.getRequestURI().getPath().substring("/files/".length()));
		}
		if (data == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			send(ex, 200, "application/octet-stream", data);
		}
	}

	private void page(HttpExchange ex) throws IOException {
		String[] title = null;
		synchronized (this) {
			title = catalogue.page(ex.getRequestURI().getPath().substring("/page/".length()));
		}
		if (title == null) {
			send(ex, 404, "text/plain", new byte[0]);
		} else {
			String html = "<html><head><meta charset=\"utf-8\"><title>" + title[0] + "</title></head><body><h1>"
					+ title[0] + "</h1><p>" + title[1] + "</p></body></html>";
			send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	static byte[] png(int width, int height, int rgb) throws IOException {
		return png(width, height, (x, y) -> rgb);
	}

	/** A PNG whose pixel (x, y) has the colour that pixel answers. */
	static byte[] png(int width, int height, IntBinaryOperator pixel) throws IOException {
		ByteArrayOutputStream pixels = new ByteArrayOutputStream();
		DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
		byte[] row = new byte[1 + width * 3];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int rgb = pixel.applyAsInt(x, y);
				row[1 + x * 3] = (byte) (rgb >> 16);
				row[2 + x * 3] = (byte) (rgb >> 8);
				row[3 + x * 3] = (byte) rgb;
			}
			deflater.write(row);
		}
		deflater.close();
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(header);
		h.writeInt(width);
		h.writeInt(height);
		h.write(new byte[] {8, 2, 0, 0, 0});
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(d, "IHDR", header.toByteArray());
		chunk(d, "IDAT", pixels.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		byte[] name = type.getBytes(StandardCharsets.ISO_8859_1);
		CRC32 crc = new CRC32();
		crc.update(name);
		crc.update(data);
		out.writeInt(data.length);
		out.write(name);
		out.write(data);
		out.writeInt((int) crc.getValue());
	}
}
