// Stand-in for the app's API server, which cannot be had here: answers the app's endpoints from
// in-memory data (stubs/server/api-data.json); clients reach it through http.proxyHost/proxyPort.
package com.evnenor.phone.customer.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/** The API server stand-in; each start loads a fresh copy of the data. */
public class ApiServer {

	/** The data every answer is computed from. */
	public final JSONObject data;
	/** Uploaded images by key "upload/&lt;userId&gt;/&lt;n&gt;.jpg". */
	public final Map<String, byte[]> uploads = new LinkedHashMap<>();
	private final HttpServer server;

	private ApiServer() throws IOException {
		data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/api-data.json")), UTF_8),
				Feature.OrderedField);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	/** Starts one on a free port and points http.proxyHost/http.proxyPort at it. */
	public static ApiServer start() throws IOException {
		ApiServer s = new ApiServer();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		return s;
	}

	/** The port it listens on. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** Stops it at once. */
	public void stop() {
		server.stop(0);
	}

	/** Starts one and keeps running. */
	public static void main(String[] args) throws IOException {
		System.out.println("API server stand-in on 127.0.0.1:" + start().port());
	}

	/** Routes by the endpoint name after the last "//" of the path. */
	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), ISO_8859_1);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String> p = new HashMap<>();
		Map<String, byte[]> files = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		if (type.startsWith("multipart/form-data")) {
			multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), p, files);
		} else {
			form(body, p);
		}
		JSONObject out;
		switch (path.substring(path.lastIndexOf("//") + 2)) {
			case "MyModel/getMyModelingList": out = list(p); break;
			case "MyModel/getMyModelingDetails": out = details(p); break;
			case "MyModel/deleteMyModeling": out = delete(p); break;
			case "MyModel/acceptDesigner": out = designer(p, true); break;
			case "MyModel/bookDesigner": out = designer(p, false); break;
			case "member/getMembershipCardList": out = cards(p); break;
			case "HairMobileImgInfo/commonImageUpload": out = upload(p.get("userId"), files.get("image")); break;
			default: ex.sendResponseHeaders(404, -1); ex.close(); return;
		}
		byte[] bytes = JSON.toJSONString(out).getBytes(UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	private static void form(String s, Map<String, String> p) {
		for (String pair : s == null || s.isEmpty() ? new String[0] : s.split("&")) {
			String[] kv = pair.split("=", 2);
			p.put(URLDecoder.decode(kv[0], UTF_8), kv.length < 2 ? "" : URLDecoder.decode(kv[1], UTF_8));
		}
	}

	/** Parses a multipart body held as ISO-8859-1 text (one char per byte). */
	private static void multipart(String body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int end = part.indexOf("\r\n\r\n");
			if (end < 0) continue;
			String head = new String(part.substring(0, end).getBytes(ISO_8859_1), UTF_8);
			byte[] content = part.substring(end + 4, part.length() - 2).getBytes(ISO_8859_1);
			String name = head.replaceAll("(?s).*; name=\"([^\"]*)\".*", "$1");
			if (head.contains("; filename=\"")) files.put(name, content);
			else p.put(name, new String(content, UTF_8));
		}
	}

	/** An ordered object from key, value pairs. */
	private static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject(true);
		for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
		return o;
	}

	private static JSONObject ok(Object d) {
		return obj("status", 200, "data", d);
	}

	private static JSONObject error(String msg) {
		return obj("status", 400, "error", obj("errorMsg", msg));
	}

	/** The first object of {@code a} whose {@code key} reads as {@code value}, or null. */
	private static JSONObject find(JSONArray a, String key, String value) {
		for (int i = 0; i < a.size(); i++) {
			if (String.valueOf(a.getJSONObject(i).get(key)).equals(value)) return a.getJSONObject(i);
		}
		return null;
	}

	private JSONObject model(Map<String, String> p) {
		return find(data.getJSONArray("dynamics"), "modelId", p.get("modelId"));
	}

	/** The given keys of dynamic {@code d} plus its owner's profile. */
	private JSONObject withOwner(JSONObject d, String... keys) {
		JSONObject o = new JSONObject(true);
		for (String k : keys) o.put(k, d.get(k));
		JSONObject u = find(data.getJSONArray("users"), "userId", d.getString("userId"));
		o.put("name", u == null ? "" : u.getString("name"));
		o.put("photo", u == null ? "" : u.getString("photo"));
		for (String k : new String[] {"gender", "authenticationStatus", "authenticationLevel"}) {
			o.put(k, u == null ? 0 : u.getIntValue(k));
		}
		return o;
	}

	private JSONObject list(Map<String, String> p) {
		JSONArray all = new JSONArray();
		for (Object o : data.getJSONArray("dynamics")) {
			if (!"2".equals(p.get("listType")) || ((JSONObject) o).getString("userId").equals(p.get("userId"))) all.add(o);
		}
		int no = Integer.parseInt(p.getOrDefault("pageNo", "0"));
		int size = Integer.parseInt(p.getOrDefault("pageSize", "10"));
		JSONArray items = new JSONArray();
		for (int i = no * size; i < Math.min(all.size(), (no + 1) * size); i++) {
			JSONObject d = all.getJSONObject(i);
			items.add(withOwner(d, "modelId", "userId", "message", "addTime", "userPhoto", "status", "expirationTime")
					.fluentPut("modelCount", d.getJSONArray("designList").size()));
		}
		return ok(obj("totalPage", (all.size() + size - 1) / size, "pageNo", no, "pageItems", items));
	}

	private JSONObject details(Map<String, String> p) {
		JSONObject d = model(p);
		if (d == null) return error("造型不存在");
		return ok(withOwner(d, "message", "addTime", "userPhoto", "status").fluentPut("designList", d.get("designList")));
	}

	private JSONObject delete(Map<String, String> p) {
		JSONObject d = model(p);
		if (d == null) return error("造型不存在");
		if (!d.getString("userId").equals(p.get("userId"))) return error("只能删除自己的造型");
		data.getJSONArray("dynamics").remove(d);
		return ok(obj("modelId", d.get("modelId")));
	}

	/** acceptDesigner ({@code accept}) or bookDesigner. */
	private JSONObject designer(Map<String, String> p, boolean accept) {
		JSONObject d = model(p);
		JSONObject a = d == null ? null : find(d.getJSONArray("designList"), "designerUserId", p.get("designerUserId"));
		if (a == null) return error(d == null ? "造型不存在" : "造型师不存在");
		if (accept) {
			if (find(d.getJSONArray("designList"), "designerRefusal", "1") != null) return error("已经采纳过造型师");
			a.put("designerRefusal", 1);
			d.put("status", 2);
			return ok(obj("modelId", d.get("modelId"), "designerUserId", a.get("designerUserId")));
		}
		if (!"1".equals(a.getString("operationStatus"))) return error("该造型师不允许预约");
		data.getJSONArray("bookings").add(obj("modelId", d.get("modelId"), "designerUserId", a.get("designerUserId"),
				"userId", p.get("userId")));
		return ok(obj("message", "已预约" + a.getString("designerName")));
	}

	private JSONObject cards(Map<String, String> p) {
		JSONArray balance = new JSONArray();
		JSONArray service = new JSONArray();
		String group = p.getOrDefault("groupBCode", "");
		for (Object o : data.getJSONArray("cards")) {
			JSONObject c = (JSONObject) o;
			if (c.getString("userId").equals(p.get("userId")) && (group.isEmpty() || group.equals(c.getString("groupBCode")))) {
				("0".equals(c.getString("type")) ? balance : service).add(c);
			}
		}
		return ok(obj("balanceList", balance, "serviceList", service));
	}

	private JSONObject upload(String userId, byte[] image) {
		if (image == null || image.length == 0) return error("没有上传图片");
		String key = "upload/" + userId + "/" + (uploads.size() + 1) + ".jpg";
		uploads.put(key, image);
		return ok(obj("key", key));
	}
}
