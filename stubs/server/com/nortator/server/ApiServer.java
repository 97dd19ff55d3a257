// Stand-in for the app's own API server, which cannot be had here: its HTTP side (test code only).
package com.nortator.server;

import com.nortator.server.Store.Entry;
import com.nortator.server.Store.Feed;
import com.nortator.server.Store.Msg;
import com.nortator.server.Store.Singer;
import com.nortator.server.Store.Song;
import com.nortator.server.Store.User;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 多乐接口服务的替身:JDK 自带的 HttpServer,只听本机。
 * 地址取自系统属性 nortator.server(默认 http://127.0.0.1:18631),和客户端的 URL 类一样;
 * 接口在 /api/&lt;URL 常量名&gt;,回复里的媒体地址在 /media/ 下,也由它提供。
 */
public class ApiServer {

	/** 要带 gsid 的接口:不认识的 gsid 得到 {"code":401,"msg":"invalid gsid"},没有 data */
	static final Set<String> PERSONAL = new HashSet<String>(Arrays.asList("GetFavSongList", "SetStar", "RemoveStar",
			"SetTrash", "RemoveTrash", "GetTrashHistory", "GetPlayHistory", "UpdateLog", "SetFollow", "RemoveFollow",
			"GetFollowList", "GetFansList", "CheckIsFollowed", "GetUserTopList", "GetPublicUserList", "SearchUser",
			"GetTimeLine", "SendMsg", "GetMessage", "ChangeMessageStatus", "GetUnReadMsg", "GetFollowSongList"));

	static ApiServer shared;

	final String base;
	final Store store;
	HttpServer http;
	ExecutorService pool;
	volatile boolean running;

	public ApiServer() {
		base = baseUrl();
		// 停下后再启动的共用服务接着用原来的数据(登录也还在),和真的服务断网后恢复一样
		store = shared == null ? new Store() : shared.store;
	}

	/** 服务地址,来自系统属性 nortator.server,末尾不带 / */
	public static String baseUrl() {
		String s = System.getProperty("nortator.server", "http://127.0.0.1:18631");
		return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	/** 启动测试共用的那个服务(还没在运行时),返回它 */
	public static synchronized ApiServer ensureStarted() {
		if (shared == null || !shared.running) {
			ApiServer s = new ApiServer();
			try {
				s.start();
			} catch (IOException e) {
				throw new IllegalStateException("接口服务替身启动不了: " + s.base, e);
			}
			shared = s;
		}
		return shared;
	}

	/** 共用服务的状态 */
	public static Store store() {
		return ensureStarted().store;
	}

	/** 共用服务回到起始数据 */
	public static void reset() {
		store().load();
	}

	/** 共用服务给出的最新版本;upgrade 为 true 时客户端会被要求升级 */
	public static void setVersion(String version, boolean upgrade) {
		store().setVersion(version, upgrade);
	}

	/**
	 * 开始监听。端口被别的替身占着时(另一个类加载器或另一个进程里的),先请它停下。
	 */
	public synchronized void start() throws IOException {
		URI uri = URI.create(base);
		InetAddress host = InetAddress.getByName(uri.getHost());
		if (!host.isLoopbackAddress()) {
			throw new IOException("nortator.server 须指向本机回环地址: " + base);
		}
		InetSocketAddress address = new InetSocketAddress(host, uri.getPort() < 0 ? 80 : uri.getPort());
		try {
			http = HttpServer.create(address, 0);
		} catch (BindException e) {
			askToStop();
			http = HttpServer.create(address, 0);
		}
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "nortator-api");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		http.start();
		running = true;
	}

	public synchronized void stop() {
		if (running) {
			running = false;
			http.stop(0);
			pool.shutdown();
		}
	}

	void askToStop() throws IOException {
		try {
			HttpURLConnection c = (HttpURLConnection) new java.net.URL(base + "/stop").openConnection();
			c.getResponseCode();
			c.disconnect();
			for (int i = 0; i < 50; i++) {
				try {
					new java.net.Socket(URI.create(base).getHost(), URI.create(base).getPort()).close();
					Thread.sleep(100);
				} catch (IOException closed) {
					return;
				}
			}
		} catch (InterruptedException e) {
			throw new IOException(e);
		}
	}

	public static void main(String[] args) throws Exception {
		ApiServer s = new ApiServer();
		s.start();
		System.out.println("多乐接口服务替身: " + s.base + "/api/  (数据 " + Store.dataFile() + ")");
	}

	// ---------------------------------------------------------------- HTTP

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getRawPath();
			if (path.startsWith("/api/")) {
				api(ex, path.substring(5));
			} else if (path.startsWith("/media/")) {
				media(ex, path.substring(7));
			} else if (path.equals("/stop")) {
				send(ex, 200, "text/plain; charset=utf-8", "bye\n".getBytes(StandardCharsets.UTF_8));
				new Thread(new Runnable() {
					public void run() {
						stop();
					}
				}).start();
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		boolean head = ex.getRequestMethod().equals("HEAD");
		ex.sendResponseHeaders(code, head || body.length == 0 ? -1 : body.length);
		if (!head) {
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** 查询串和表单合在一起;值按 UTF-8 解码(表单的 ISO-8859-1 字符就是所输入文字的 UTF-8 字节) */
	static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parse(query.getBytes(StandardCharsets.UTF_8), p);
		}
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			body.write(buffer, 0, n);
		}
		parse(body.toByteArray(), p);
		return p;
	}

	static void parse(byte[] form, Map<String, String> p) {
		int start = 0;
		for (int i = 0; i <= form.length; i++) {
			if (i == form.length || form[i] == '&') {
				if (i > start) {
					int eq = start;
					while (eq < i && form[eq] != '=') {
						eq++;
					}
					p.put(decode(form, start, eq), eq < i ? decode(form, eq + 1, i) : "");
				}
				start = i + 1;
			}
		}
	}

	static String decode(byte[] b, int from, int to) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = from; i < to; i++) {
			if (b[i] == '+') {
				out.write(' ');
			} else if (b[i] == '%' && i + 2 < to && hex(b[i + 1]) >= 0 && hex(b[i + 2]) >= 0) {
				out.write(hex(b[i + 1]) * 16 + hex(b[i + 2]));
				i += 2;
			} else {
				out.write(b[i]);
			}
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static int hex(byte c) {
		return Character.digit(c, 16);
	}

	void api(HttpExchange ex, String name) throws Exception {
		Map<String, String> p = params(ex);
		if (name.equals("GetAppRecommend_DownLoad")) {
			JSONObject app = null;
			for (int i = 0; i < store.apps.length(); i++) {
				if (store.apps.getJSONObject(i).optString("id").equals(p.get("ad_id"))) {
					app = store.apps.getJSONObject(i);
				}
			}
			String title = app == null ? "应用" : app.optString("title");
			String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
					+ "</h1><p><a href=\"" + media("apk/app_" + (app == null ? "0" : app.optString("app_id")) + ".apk")
					+ "\">下载</a></p></body></html>\n";
			send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
			return;
		}
		JSONObject reply;
		synchronized (store) {
			reply = call(name, p);
		}
		send(ex, 200, "application/json; charset=utf-8", ascii(reply.toString()).getBytes(StandardCharsets.US_ASCII));
	}

	/** 非 ASCII 字符写成 \\uXXXX(只会出现在 JSON 字符串里) */
	static String ascii(String s) {
		StringBuilder b = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < 0x80) {
				b.append(c);
			} else {
				b.append(String.format("\\u%04x", (int) c));
			}
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- 接口

	static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	static int num(Map<String, String> p, String key, int def) {
		try {
			return Integer.parseInt(get(p, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static <T> List<T> page(List<T> all, int offset, int limit) {
		if (offset < 0 || limit <= 0 || offset >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(offset, Math.min(all.size(), offset + limit)));
	}

	/** start 是页号:第 start 页,每页 limit 条 */
	static <T> List<T> byStart(List<T> all, Map<String, String> p, int limit) {
		return page(all, num(p, "start", 0) * limit, limit);
	}

	JSONObject ok(Object data) throws Exception {
		JSONObject o = new JSONObject();
		o.put("code", 200);
		o.put("msg", "ok");
		o.put("current_time", Instant.now().getEpochSecond());
		if (data != null) {
			o.put("data", data);
		}
		return o;
	}

	JSONObject fail(int code, String msg) throws Exception {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		o.put("current_time", Instant.now().getEpochSecond());
		return o;
	}

	JSONObject datalist(JSONArray list) throws Exception {
		JSONObject d = new JSONObject();
		d.put("datalist", list);
		return ok(d);
	}

	JSONObject call(String name, Map<String, String> p) throws Exception {
		User me = null;
		if (PERSONAL.contains(name)) {
			me = store.session(get(p, "gsid"));
			if (me == null) {
				return fail(401, "invalid gsid");
			}
		}
		// 不带 gsid 的歌单:带了有效的 gsid 就按他,否则按最近来访的用户
		User viewer = store.session(get(p, "gsid"));
		if (viewer == null) {
			viewer = store.deviceUser();
		}
		int limit = num(p, "limit", 20);
		JSONArray list = new JSONArray();

		if (name.equals("bindUSER")) {
			if (get(p, "open_type").isEmpty() || get(p, "open_uid").isEmpty()) {
				return fail(400, "error");
			}
			String gsid = store.bind(get(p, "open_type"), get(p, "open_uid"), get(p, "access_token"), get(p, "expire_time"));
			User u = store.session(gsid);
			JSONObject user = new JSONObject();
			user.put("user_id", u.id);
			user.put("name", u.name);
			user.put("avator", avatar(u));
			user.put("user_source", u.source);
			JSONObject d = new JSONObject();
			d.put("gsid", gsid);
			d.put("user", user);
			return ok(d);
		} else if (name.equals("GetUserInfo")) {
			User u = store.user(get(p, "user_id"));
			if (u == null) {
				return fail(404, "no such user");
			}
			JSONObject o = new JSONObject();
			o.put("user_id", u.id);
			o.put("user_name", u.name);
			o.put("avator", avatar(u));
			o.put("user_source", u.source);
			o.put("is_vip", u.vip);
			o.put("user_star_num", store.stars(u).size());
			o.put("user_trash_num", store.trash(u).size());
			o.put("total_num", store.playCount(u));
			o.put("follow_num", store.followsOf(u).size());
			o.put("fans_num", store.fansOf(u).size());
			o.put("play_num", store.playSeconds(u));
			return ok(o);
		} else if (name.equals("GetVersionInfo")) {
			JSONObject o = new JSONObject();
			o.put("upgrade", store.upgrade() ? "true" : "false");
			o.put("version", store.version());
			o.put("download_url", media("apk/nortator_" + store.version() + ".apk"));
			return ok(o);
		} else if (name.equals("PostAdvice")) {
			store.addAdvice(get(p, "content"), get(p, "qq"), get(p, "email"), get(p, "mobile"));
			return ok(null);
		} else if (name.equals("GetAppRecommend")) {
			List<JSONObject> apps = new ArrayList<JSONObject>();
			for (int i = 0; i < store.apps.length(); i++) {
				JSONObject a = store.apps.getJSONObject(i);
				if (get(p, "type_id").isEmpty() || a.optString("type_id").equals(get(p, "type_id"))) {
					apps.add(a);
				}
			}
			for (JSONObject a : page(apps, (Math.max(1, num(p, "page", 1)) - 1) * limit, limit)) {
				JSONObject o = new JSONObject();
				o.put("id", a.optString("id"));
				o.put("app_id", a.optString("app_id"));
				o.put("type_id", a.optString("type_id"));
				o.put("title", a.optString("title"));
				o.put("picture", image("app_" + a.optString("id")));
				list.put(o);
			}
			return datalist(list);
		} else if (name.equals("GetScene")) {
			for (JSONObject s : store.scenes.values()) {
				JSONObject o = new JSONObject();
				o.put("id", s.optString("id"));
				o.put("scene_name", s.optString("name"));
				o.put("en_name", s.optString("en"));
				o.put("time", s.optString("time"));
				o.put("icon_180", image("scene_" + s.optString("id") + "_icon"));
				o.put("back_url_Android", image("scene_" + s.optString("id") + "_bg"));
				list.put(o);
			}
			return ok(list);
		} else if (name.equals("GetMood")) {
			for (JSONObject m : store.moods.values()) {
				JSONObject o = new JSONObject();
				o.put("id", m.optString("id"));
				o.put("name", m.optString("name"));
				list.put(o);
			}
			return ok(list);
		} else if (name.equals("GetPlaySet")) {
			JSONObject d = new JSONObject();
			d.put("gender", store.gender);
			d.put("lang", store.lang);
			d.put("style", store.style);
			return ok(d);
		} else if (name.equals("GetSong")) {
			List<Song> songs = store.pick(get(p, "scene_id"), get(p, "mood_id"), get(p, "gender"), get(p, "lang"), get(p, "style"), viewer);
			return ok(songs(page(songs, 0, limit), viewer));
		} else if (name.equals("GetListenList")) {
			Song one = store.song(get(p, "resource_id"), get(p, "source"));
			List<Song> songs = one != null ? Collections.singletonList(one)
					: store.pick(get(p, "scene_id"), get(p, "mood_id"), "", "", "", viewer);
			return ok(songs(page(songs, 0, limit), viewer));
		} else if (name.equals("GetSinger_Radio")) {
			String key = get(p, "singer_name").toLowerCase();
			List<Singer> singers = new ArrayList<Singer>();
			for (Singer s : store.singers()) {
				if (s.name.toLowerCase().contains(key) || s.pinyin.contains(key)) {
					singers.add(s);
				}
			}
			for (Singer s : page(singers, (Math.max(1, num(p, "page", 1)) - 1) * limit, limit)) {
				JSONObject o = new JSONObject();
				o.put("singer_id", s.id);
				o.put("singer_name", s.name);
				o.put("singer_rank", s.rank);
				o.put("singer_pinyin", s.pinyin);
				o.put("logo", image("singer_" + s.id));
				list.put(o);
			}
			JSONObject d = new JSONObject();
			if (!singers.isEmpty()) {
				// 没有找到歌手时不给 singer_list,客户端据此显示"结果为空"
				d.put("singer_list", list);
			}
			return ok(d);
		} else if (name.equals("GetSinger_Radio_Play")) {
			List<Song> songs = new ArrayList<Song>();
			for (Song s : store.songs()) {
				if (s.singer.id.equals(get(p, "singer_id"))) {
					songs.add(s);
				}
			}
			songs = songs.isEmpty() ? store.pick("", "", "", "", "", viewer) : store.playable(songs, viewer);
			return ok(songs(page(songs, 0, limit), viewer));
		} else if (name.equals("GetFollowSongList")) {
			// 他最近听过和加了红心的歌,没有时给一般的歌单
			User u = store.user(get(p, "follow_uid"));
			Set<Song> songs = new LinkedHashSet<Song>();
			if (u != null) {
				List<Entry> all = new ArrayList<Entry>(store.plays(u));
				all.addAll(store.stars(u));
				Collections.sort(all, new Comparator<Entry>() {
					public int compare(Entry a, Entry b) {
						return Long.compare(b.time, a.time);
					}
				});
				for (Entry e : all) {
					songs.add(e.song);
				}
			}
			List<Song> r = songs.isEmpty() ? store.pick("", "", "", "", "", me) : store.playable(new ArrayList<Song>(songs), me);
			return ok(songs(page(r, 0, limit), me));
		} else if (name.equals("GetFavSongList")) {
			for (Entry e : page(store.stars(me), 0, limit)) {
				list.put(song(e.song, me));
			}
			return datalist(list);
		} else if (name.equals("SetStar") || name.equals("RemoveStar") || name.equals("SetTrash") || name.equals("RemoveTrash")) {
			Song s = store.song(get(p, "song_id"), get(p, "source"));
			if (s == null) {
				return fail(404, "no such song");
			}
			if (name.equals("SetStar")) {
				store.star(me, s);
			} else if (name.equals("RemoveStar")) {
				store.unstar(me, s);
			} else if (name.equals("SetTrash")) {
				store.trash(me, s);
			} else {
				store.untrash(me, s);
			}
			return ok(null);
		} else if (name.equals("GetTrashHistory") || name.equals("GetPlayHistory")) {
			List<Entry> all = name.equals("GetTrashHistory") ? store.trash(me) : store.plays(me);
			for (Entry e : byStart(all, p, limit)) {
				list.put(history(e, me));
			}
			return datalist(list);
		} else if (name.equals("UpdateLog")) {
			Song s = store.song(get(p, "song_id"), get(p, "source"));
			if (s == null) {
				return fail(404, "no such song");
			}
			long seconds;
			try {
				seconds = (long) Double.parseDouble(get(p, "play_long"));
			} catch (NumberFormatException e) {
				seconds = 0;
			}
			store.play(me, s, seconds, get(p, "scene_id"), get(p, "mood_id"));
			return ok(null);
		} else if (name.equals("SetFollow") || name.equals("RemoveFollow")) {
			User friend = store.user(get(p, "friend_id"));
			if (friend == null || friend == me) {
				return fail(400, "error");
			}
			if (name.equals("SetFollow")) {
				store.follow(me, friend);
			} else {
				store.unfollow(me, friend);
			}
			return ok(null);
		} else if (name.equals("GetFollowList") || name.equals("GetFansList")) {
			boolean follows = name.equals("GetFollowList");
			for (User u : byStart(follows ? store.followsOf(me) : store.fansOf(me), p, limit)) {
				JSONObject o = new JSONObject();
				o.put("friend_id", u.id);
				o.put("friend_name", u.name);
				o.put("friend_avator", avatar(u));
				o.put("scene_id", u.sceneId);
				o.put("scene_name", store.sceneName(u.sceneId));
				o.put("mood_id", u.moodId);
				o.put("mood_name", store.moodName(u.moodId));
				// 关注列表:他也关注了我;粉丝列表:我也关注了他
				o.put("is_followed", (follows ? store.follows(u, me) : store.follows(me, u)) ? "1" : "0");
				list.put(o);
			}
			return datalist(list);
		} else if (name.equals("CheckIsFollowed")) {
			// 0 互不关注,1 我关注他,2 他关注我,3 互相关注
			JSONObject d = new JSONObject();
			for (String id : get(p, "uids").split(",")) {
				if (id.trim().length() > 0) {
					User u = store.user(id.trim());
					d.put(id.trim(), String.valueOf((store.follows(me, u) ? 1 : 0) + (store.follows(u, me) ? 2 : 0)));
				}
			}
			return ok(d);
		} else if (name.equals("GetUserTopList")) {
			for (User u : page(others(me), 0, limit)) {
				JSONObject o = new JSONObject();
				o.put("user_id", u.id);
				o.put("user_name", u.name);
				o.put("avator", avatar(u));
				o.put("is_followed", store.follows(me, u) ? "1" : "0");
				list.put(o);
			}
			return datalist(list);
		} else if (name.equals("GetPublicUserList")) {
			if (get(p, "only_nortator").equals("0")) {
				// 我在第三方平台上的好友,可以邀请
				List<JSONObject> friends = new ArrayList<JSONObject>();
				for (int i = 0; i < store.openFriends.length(); i++) {
					if (store.openFriends.getJSONObject(i).optString("source").equals(me.source)) {
						friends.add(store.openFriends.getJSONObject(i));
					}
				}
				for (JSONObject f : byStart(friends, p, limit)) {
					JSONObject o = new JSONObject();
					o.put("friend_nortator_id", "");
					o.put("friend_open_id", f.optString("open_id"));
					o.put("friend_name", f.optString("name"));
					o.put("friend_username", f.optString("username"));
					o.put("friend_source", f.optString("source"));
					o.put("friend_headurl", image("friend_" + f.optString("open_id")));
					o.put("is_followed", "0");
					o.put("is_vip", "0");
					o.put("online_status", "0");
					o.put("profile_url", "");
					list.put(o);
				}
			} else {
				for (User u : byStart(others(me), p, limit)) {
					JSONObject o = new JSONObject();
					o.put("friend_nortator_id", u.id);
					o.put("friend_open_id", u.openUid);
					o.put("friend_name", u.name);
					o.put("friend_username", u.name);
					o.put("friend_source", u.source);
					o.put("friend_headurl", avatar(u));
					o.put("is_followed", store.follows(me, u) ? "1" : "0");
					o.put("is_vip", u.vip ? "1" : "0");
					o.put("online_status", u.online ? "1" : "0");
					o.put("profile_url", "");
					list.put(o);
				}
			}
			return datalist(list);
		} else if (name.equals("SearchUser")) {
			String key = get(p, "search_key").toLowerCase();
			List<User> found = new ArrayList<User>();
			for (User u : store.users()) {
				if (key.length() > 0 && u != me && u.name.toLowerCase().contains(key)) {
					found.add(u);
				}
			}
			for (User u : byStart(found, p, limit)) {
				JSONObject o = new JSONObject();
				o.put("user_id", u.id);
				o.put("user_name", u.name);
				o.put("avator", avatar(u));
				o.put("is_vip", u.vip ? "1" : "0");
				o.put("is_followed", store.follows(me, u) ? "1" : "0");
				o.put("online_status", u.online ? "1" : "0");
				o.put("source", u.source);
				o.put("profile_url", "");
				list.put(o);
			}
			return datalist(list);
		} else if (name.equals("GetTimeLine")) {
			// 翻页时最旧一条的 fid 可能在 max 里(公共)也可能在 min 里(个人):都当作"比它旧"
			int before = Integer.MAX_VALUE;
			if (num(p, "max", 0) > 0) {
				before = num(p, "max", 0);
			}
			if (num(p, "min", 0) > 0) {
				before = Math.min(before, num(p, "min", 0));
			}
			boolean all = get(p, "is_all").equals("1");
			List<Feed> feed = store.feed();
			Collections.reverse(feed);
			List<Feed> r = new ArrayList<Feed>();
			for (Feed f : feed) {
				if (f.fid < before && (all || f.user == me || store.follows(me, f.user))) {
					r.add(f);
				}
			}
			for (Feed f : page(r, 0, limit)) {
				list.put(feed(f, me));
			}
			return ok(list);
		} else if (name.equals("SendMsg")) {
			User to = store.user(get(p, "to_user_id"));
			if (to == null || to == me || to.id.equals(Store.SYSTEM_ID)) {
				return fail(400, "error");
			}
			store.sendMsg(me, to, "user", p.get("content"));
			return ok(null);
		} else if (name.equals("GetMessage")) {
			return messages(p, me, limit);
		} else if (name.equals("ChangeMessageStatus")) {
			String status = get(p, "status");
			if (!status.equals("0") && !status.equals("1") && !status.equals("-1")) {
				return fail(400, "error");
			}
			int changed = 0;
			for (Msg m : store.messages()) {
				boolean hit = get(p, "type").equals("system") ? m.id.equals(get(p, "msg_id"))
						: m.type.equals("user") && m.from.id.equals(get(p, "friend_id"));
				// 已删除的消息不会再变回已读
				if (hit && m.to == me && !m.status.equals("-1")) {
					m.status = status;
					changed++;
				}
			}
			JSONObject o = ok(null);
			o.put("count", changed);
			return o;
		} else if (name.equals("GetUnReadMsg")) {
			JSONObject d = new JSONObject();
			d.put("total", store.unread(me));
			return ok(d);
		}
		return fail(404, "no such api");
	}

	/** 除了我和系统账号的用户,最近活动的在前 */
	List<User> others(User me) {
		List<User> r = new ArrayList<User>();
		for (User u : store.users()) {
			if (u != me && !u.id.equals(Store.SYSTEM_ID)) {
				r.add(u);
			}
		}
		Collections.sort(r, new Comparator<User>() {
			public int compare(User a, User b) {
				return Long.compare(b.active, a.active);
			}
		});
		return r;
	}

	/**
	 * 和某人的对话(friend_id):双方未删除的私信;
	 * 收件箱:status 0 未读,3 其余未删除的(已读),1 已读,-1 已删除,2 我发出的;type 为 user 或 system。
	 * 都是新的在前。
	 */
	JSONObject messages(Map<String, String> p, User me, int limit) throws Exception {
		String friend = get(p, "friend_id");
		String type = get(p, "type").isEmpty() ? "user" : get(p, "type");
		String status = get(p, "status");
		List<Msg> all = store.messages();
		Collections.reverse(all);
		List<Msg> r = new ArrayList<Msg>();
		for (Msg m : all) {
			boolean in;
			if (friend.length() > 0) {
				in = m.type.equals("user") && !m.status.equals("-1")
						&& (m.from == me && m.to.id.equals(friend) || m.to == me && m.from.id.equals(friend));
			} else if (status.equals("2")) {
				in = m.type.equals(type) && m.from == me && !m.status.equals("-1");
			} else {
				in = m.type.equals(type) && m.to == me
						&& (status.equals("3") ? m.status.equals("1") : status.isEmpty() ? !m.status.equals("-1") : m.status.equals(status));
			}
			if (in) {
				r.add(m);
			}
		}
		JSONArray list = new JSONArray();
		for (Msg m : byStart(r, p, limit)) {
			JSONObject o = new JSONObject();
			o.put("id", m.id);
			o.put("from_user_id", m.from.id);
			o.put("from_user_name", m.from.name);
			o.put("from_user_avator", avatar(m.from));
			o.put("to_user_id", m.to.id);
			o.put("to_user_name", m.to.name);
			o.put("content", m.content);
			o.put("time", time(m.time));
			o.put("timestamp", String.valueOf(m.time));
			o.put("status", m.from == me ? "2" : m.status);
			o.put("type", m.type);
			list.put(o);
		}
		return datalist(list);
	}

	// ---------------------------------------------------------------- 条目

	JSONArray songs(List<Song> songs, User viewer) throws Exception {
		JSONArray a = new JSONArray();
		for (Song s : songs) {
			a.put(song(s, viewer));
		}
		return a;
	}

	JSONObject song(Song s, User viewer) throws Exception {
		JSONObject o = new JSONObject();
		o.put("resource_id", s.id);
		o.put("source", s.source);
		o.put("song_name", s.name);
		o.put("singer_id", s.singer.id);
		o.put("singer_name", s.singer.name);
		o.put("album_id", "a" + s.singer.id);
		o.put("album_name", s.singer.album);
		o.put("album_logo", image("cover_" + s.key()));
		o.put("album_logo_400", image("cover_" + s.key() + "_400"));
		o.put("album_url", image("cover_" + s.key()));
		o.put("song_file", media("song/" + s.key() + ".mp3"));
		o.put("have_lrc", s.hasLyric());
		o.put("lrc", s.hasLyric() ? media("lrc/" + s.key() + ".lrc") : "");
		o.put("is_favorite", store.isStar(viewer, s));
		o.put("is_recommand", s.recommend);
		return o;
	}

	/** 播放记录和不再播放的条目:is_favorite 为 "1" 或 "0" */
	JSONObject history(Entry e, User me) throws Exception {
		JSONObject o = song(e.song, me);
		o.put("is_favorite", store.isStar(me, e.song) ? "1" : "0");
		o.put("play_time", time(e.time));
		o.put("play_long", String.valueOf(e.playLong));
		return o;
	}

	JSONObject feed(Feed f, User me) throws Exception {
		JSONObject o = new JSONObject();
		o.put("fid", String.valueOf(f.fid));
		o.put("user_id", f.user.id);
		o.put("user_name", f.user.name);
		o.put("avator", avatar(f.user));
		o.put("type_name", f.type);
		o.put("name", f.song == null ? "" : f.song.name);
		o.put("resource_id", f.song == null ? "" : f.song.id);
		o.put("song_source", f.song == null ? "" : f.song.source);
		o.put("scene_id", f.sceneId);
		o.put("scene_name", store.sceneName(f.sceneId));
		o.put("mood_id", f.moodId);
		o.put("mood_name", store.moodName(f.moodId));
		o.put("loadname", f.friend == null ? "" : f.friend.name);
		o.put("source", f.friend == null ? "" : store.platformName(f.friend.source));
		o.put("is_followed", store.follows(me, f.user) ? "1" : "0");
		o.put("time", time(f.time));
		return o;
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}

	String avatar(User u) {
		return image("avatar_" + u.id);
	}

	/** 图片地址:文件名各不相同(客户端按最后一段缓存),场景背景是深灰的占位图,其余都是同一张浅灰的 */
	String image(String name) {
		return media("img/" + name + ".png");
	}

	String media(String path) {
		return base + "/media/" + path;
	}

	// ---------------------------------------------------------------- 媒体

	static byte[] png, bg, mp3, apk;

	void media(HttpExchange ex, String path) throws IOException {
		if (path.startsWith("img/") && path.endsWith(".png")) {
			bytes(ex, "image/png", path.startsWith("img/scene_") && path.endsWith("_bg.png") ? bg() : png());
			return;
		}
		if (path.startsWith("apk/") && path.endsWith(".apk")) {
			bytes(ex, "application/vnd.android.package-archive", apk());
			return;
		}
		String key = path.substring(path.indexOf('/') + 1);
		key = key.contains(".") ? key.substring(0, key.lastIndexOf('.')) : key;
		Song s = store.songByKey(key);
		if (s != null && path.equals("song/" + key + ".mp3")) {
			bytes(ex, "audio/mpeg", mp3());
			return;
		}
		if (s != null && path.equals("lrc/" + key + ".lrc") && store.lyric(s) != null) {
			bytes(ex, "text/plain; charset=utf-8", store.lyric(s).getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes(StandardCharsets.UTF_8));
	}

	/** 带 Range 支持地发出文件(MediaPlayer 会分段取) */
	void bytes(HttpExchange ex, String type, byte[] b) throws IOException {
		Headers h = ex.getResponseHeaders();
		h.set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=") || range.contains(",")) {
			send(ex, 200, type, b);
			return;
		}
		String[] r = range.substring(6).trim().split("-", -1);
		int from, to;
		try {
			if (r[0].isEmpty()) {
				from = Math.max(0, b.length - Integer.parseInt(r[1]));
				to = b.length - 1;
			} else {
				from = Integer.parseInt(r[0]);
				to = r[1].isEmpty() ? b.length - 1 : Math.min(b.length - 1, Integer.parseInt(r[1]));
			}
		} catch (NumberFormatException e) {
			send(ex, 200, type, b);
			return;
		}
		if (from > to) {
			h.set("Content-Range", "bytes */" + b.length);
			send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
			return;
		}
		h.set("Content-Range", "bytes " + from + "-" + to + "/" + b.length);
		send(ex, 206, type, Arrays.copyOfRange(b, from, to + 1));
	}

	/** 16x16 的灰色 PNG */
	static synchronized byte[] png() throws IOException {
		if (png == null) {
			png = png(0x9e);
		}
		return png;
	}

	/** 场景背景:16x16 的深灰 PNG,白字和 #b0b0b0 的歌词在上面都看得清 */
	static synchronized byte[] bg() throws IOException {
		if (bg == null) {
			bg = png(0x30);
		}
		return bg;
	}

	/** 16x16 的纯色灰 PNG */
	static byte[] png(int grey) throws IOException {
		int w = 16, hgt = 16;
		byte[] raw = new byte[hgt * (1 + w * 3)];
		for (int y = 0; y < hgt; y++) {
			for (int x = 0; x < w * 3; x++) {
				raw[y * (1 + w * 3) + 1 + x] = (byte) grey;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		byte[] z = new byte[raw.length + 64];
		int zn = d.deflate(z);
		d.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) hgt, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", Arrays.copyOf(z, zn));
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(int4(data.length));
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(int4((int) crc.getValue()));
	}

	static byte[] int4(int v) {
		return new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v };
	}

	/** 约 2 秒的静音 MP3:MPEG-1 Layer III,128kbps,44.1kHz,单声道 */
	static synchronized byte[] mp3() {
		if (mp3 == null) {
			int frame = 417, frames = 77;
			mp3 = new byte[frame * frames];
			for (int i = 0; i < frames; i++) {
				mp3[i * frame] = (byte) 0xff;
				mp3[i * frame + 1] = (byte) 0xfb;
				mp3[i * frame + 2] = (byte) 0x90;
				mp3[i * frame + 3] = (byte) 0xc4;
			}
		}
		return mp3;
	}

	/** 占位的安装包:只含一个说明文件的 zip,装不上 */
	static synchronized byte[] apk() throws IOException {
		if (apk == null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(out);
			zip.putNextEntry(new ZipEntry("placeholder.txt"));
			zip.write("多乐接口服务替身的占位安装包\n".getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.close();
			apk = out.toByteArray();
		}
		return apk;
	}
}
