// Stand-in for the app's own API server, which cannot be had here: the state behind it (test code only).
package com.nortator.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口服务替身的全部状态:data.json 里的起始数据,加上用户们做过的事。
 * 所有方法都锁住本对象;测试可以直接调用它们来准备或检查状态。
 */
public class Store {
	/** 系统账号 */
	public static final String SYSTEM_ID = "10000";

	public static class User {
		public String id;
		public String name;
		/** 第三方平台:sina, qq, renren, baidu */
		public String source;
		public String openUid;
		public boolean vip;
		public String accessToken = "";
		public String expireTime = "";
		/** 最近一次收听的场景和心情 */
		public String sceneId = "";
		public String moodId = "";
		/** 最近一次活动的时间(毫秒) */
		public long active;
		public boolean online;
	}

	public static class Singer {
		public String id, name, pinyin, rank, gender, lang, album;
	}

	public static class Song {
		public String id, source, name, style;
		public Singer singer;
		public Set<String> scenes, moods;
		public boolean recommend;

		/** 客户端的歌曲 id:resource_id + source,也是媒体文件名 */
		public String key() {
			return id + source;
		}

		/** 纯音乐没有歌词 */
		public boolean hasLyric() {
			return !"4".equals(singer.gender);
		}
	}

	/** 红心、不再播放或播放记录里的一首歌 */
	public static class Entry {
		public Song song;
		public long time;
		public long playLong;
		public String sceneId = "", moodId = "";
	}

	public static class Follow {
		public User from, to;
		public long time;
	}

	public static class Msg {
		public String id;
		public User from, to;
		/** user 或 system */
		public String type;
		public String content;
		/** 收信人看到的状态:0 未读,1 已读,-1 已删除 */
		public String status = "0";
		public long time;
	}

	public static class Feed {
		public int fid;
		public User user;
		/** 收听了, 收藏了, 分享了, 关注了 */
		public String type;
		public Song song;
		public String sceneId = "", moodId = "";
		/** 关注了谁 */
		public User friend;
		public long time;
	}

	public static class Advice {
		public String content, qq, email, mobile;
		public long time;
	}

	final Map<String, JSONObject> scenes = new LinkedHashMap<String, JSONObject>();
	final Map<String, JSONObject> moods = new LinkedHashMap<String, JSONObject>();
	JSONArray gender, lang, style, apps, openFriends, lyrics;
	JSONObject sourceNames;
	final Map<String, Singer> singers = new LinkedHashMap<String, Singer>();
	final List<Song> songs = new ArrayList<Song>();
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> sessions = new HashMap<String, String>();
	final Map<String, List<Entry>> stars = new HashMap<String, List<Entry>>();
	final Map<String, List<Entry>> trash = new HashMap<String, List<Entry>>();
	final Map<String, List<Entry>> plays = new HashMap<String, List<Entry>>();
	/** 新的在前 */
	final List<Follow> follows = new ArrayList<Follow>();
	/** 旧的在前 */
	final List<Msg> msgs = new ArrayList<Msg>();
	/** 旧的在前,fid 递增 */
	final List<Feed> feed = new ArrayList<Feed>();
	final List<Advice> advice = new ArrayList<Advice>();
	String version;
	boolean upgrade;
	String welcome;
	/** 最近一次带着有效 gsid 来访的用户:不带 gsid 的歌单按他的红心和不再播放来给 */
	String deviceUser;
	int nextUser, nextMsg, nextFeed;
	/** 写入起始数据时用的时间,0 表示用当前时间 */
	long clock;
	final SecureRandom random = new SecureRandom();

	public Store() {
		load();
	}

	/** 数据文件:项目目录下 stubs/server/com/nortator/server/data.json */
	public static File dataFile() {
		String rel = "stubs/server/com/nortator/server/data.json";
		File f = new File(System.getProperty("user.dir"), rel);
		if (f.exists()) {
			return f;
		}
		try {
			// 从编译好的类(如 target/test-classes)往上找项目目录
			File d = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; d != null; d = d.getParentFile()) {
				File g = new File(d, rel);
				if (g.exists()) {
					return g;
				}
			}
		} catch (Exception e) {
		}
		return f;
	}

	/** 清空状态,重新读入起始数据 */
	public synchronized void load() {
		scenes.clear();
		moods.clear();
		singers.clear();
		songs.clear();
		users.clear();
		sessions.clear();
		stars.clear();
		trash.clear();
		plays.clear();
		follows.clear();
		msgs.clear();
		feed.clear();
		advice.clear();
		deviceUser = null;
		nextMsg = 1;
		nextFeed = 1;
		try {
			JSONObject d = new JSONObject(new String(Files.readAllBytes(dataFile().toPath()), StandardCharsets.UTF_8));
			JSONObject v = d.getJSONObject("version");
			version = v.getString("version");
			upgrade = !"false".equals(v.getString("upgrade"));
			welcome = d.getString("welcome");
			sourceNames = d.getJSONObject("sources");
			lyrics = d.getJSONArray("lyrics");
			JSONArray a = d.getJSONArray("scenes");
			for (int i = 0; i < a.length(); i++) {
				scenes.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
			}
			a = d.getJSONArray("moods");
			for (int i = 0; i < a.length(); i++) {
				moods.put(a.getJSONObject(i).getString("id"), a.getJSONObject(i));
			}
			gender = d.getJSONArray("gender");
			lang = d.getJSONArray("lang");
			style = d.getJSONArray("style");
			apps = d.getJSONArray("apps");
			openFriends = d.getJSONArray("open_friends");
			a = d.getJSONArray("singers");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Singer s = new Singer();
				s.id = o.getString("id");
				s.name = o.getString("name");
				s.pinyin = o.getString("pinyin");
				s.rank = o.getString("rank");
				s.gender = o.getString("gender");
				s.lang = o.getString("lang");
				s.album = o.getString("album");
				singers.put(s.id, s);
			}
			a = d.getJSONArray("songs");
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.getJSONObject(i);
				Song s = new Song();
				s.id = o.getString("id");
				s.source = o.getString("source");
				s.name = o.getString("name");
				s.singer = singers.get(o.getString("singer"));
				s.scenes = ids(o.getString("scene"));
				s.moods = ids(o.getString("mood"));
				s.style = o.getString("style");
				s.recommend = o.optBoolean("rec");
				songs.add(s);
			}
			long start = Instant.now().toEpochMilli();
			a = d.getJSONArray("users");
			JSONArray actions = d.getJSONArray("actions");
			int steps = a.length() + actions.length();
			nextUser = 10001;
			for (int i = 0; i < a.length(); i++) {
				clock = start - (steps - i) * 60000L;
				JSONObject o = a.getJSONObject(i);
				addUser(o.getString("id"), o.getString("name"), o.getString("source"), o.getString("open_uid"), o.getBoolean("vip"));
			}
			// 起始的动作照常执行,所以它们的红心、记录、关注、消息和动态都和以后的一样
			for (int i = 0; i < actions.length(); i++) {
				clock = start - (actions.length() - i) * 60000L;
				JSONArray x = actions.getJSONArray(i);
				String what = x.getString(0);
				User u = users.get(x.getString(1));
				if (what.equals("play")) {
					play(u, song(x.getString(2), "xm"), Long.parseLong(x.getString(3)), x.getString(4), x.getString(5));
				} else if (what.equals("star")) {
					star(u, song(x.getString(2), "xm"));
				} else if (what.equals("share")) {
					share(u, song(x.getString(2), "xm"));
				} else if (what.equals("follow")) {
					follow(u, users.get(x.getString(2)));
				} else if (what.equals("msg")) {
					sendMsg(u, users.get(x.getString(2)), "user", x.getString(3));
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("读不了 " + dataFile(), e);
		} finally {
			clock = 0;
		}
	}

	static Set<String> ids(String list) {
		Set<String> r = new LinkedHashSet<String>();
		if (list != null) {
			for (String s : list.split(",")) {
				if (s.trim().length() > 0) {
					r.add(s.trim());
				}
			}
		}
		return r;
	}

	long now() {
		return clock > 0 ? clock : Instant.now().toEpochMilli();
	}

	void touch(User u) {
		u.active = now();
	}

	// ---------------------------------------------------------------- 用户

	User addUser(String id, String name, String source, String openUid, boolean vip) {
		User u = new User();
		u.id = id;
		u.name = name;
		u.source = source;
		u.openUid = openUid;
		u.vip = vip;
		u.active = now();
		users.put(id, u);
		nextUser = Math.max(nextUser, Integer.parseInt(id) + 1);
		if (!id.equals(SYSTEM_ID)) {
			sendMsg(users.get(SYSTEM_ID), u, "system", welcome);
		}
		return u;
	}

	/** 登录:找到或建立 (open_type, open_uid) 的用户,发给他一个新的 gsid */
	public synchronized String bind(String openType, String openUid, String accessToken, String expireTime) {
		User u = null;
		for (User x : users.values()) {
			if (x.source.equals(openType) && x.openUid.equals(openUid)) {
				u = x;
			}
		}
		if (u == null) {
			String platform = sourceNames.optString(openType, openType);
			String tail = openUid.length() > 4 ? openUid.substring(openUid.length() - 4) : openUid;
			u = addUser(String.valueOf(nextUser), platform + "用户" + tail, openType, openUid, false);
		}
		u.accessToken = accessToken;
		u.expireTime = expireTime;
		return signIn(u.id);
	}

	/** 给已有用户一个新的 gsid(测试可以用它直接登录) */
	public synchronized String signIn(String userId) {
		User u = users.get(userId);
		StringBuilder gsid = new StringBuilder("g").append(u.id).append('_');
		String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
		for (int i = 0; i < 16; i++) {
			gsid.append(chars.charAt(random.nextInt(chars.length())));
		}
		sessions.put(gsid.toString(), u.id);
		u.online = true;
		touch(u);
		deviceUser = u.id;
		return gsid.toString();
	}

	/** gsid 的用户,不认识的 gsid 为 null */
	public synchronized User session(String gsid) {
		String id = gsid == null ? null : sessions.get(gsid);
		if (id == null) {
			return null;
		}
		deviceUser = id;
		return users.get(id);
	}

	/** 最近一次带着有效 gsid 来访的用户,没有则为 null */
	public synchronized User deviceUser() {
		return deviceUser == null ? null : users.get(deviceUser);
	}

	public synchronized User user(String id) {
		return id == null ? null : users.get(id);
	}

	public synchronized List<User> users() {
		return new ArrayList<User>(users.values());
	}

	public synchronized String platformName(String source) {
		return sourceNames.optString(source, source);
	}

	// ---------------------------------------------------------------- 目录

	public synchronized Song song(String id, String source) {
		for (Song s : songs) {
			if (s.id.equals(id) && s.source.equals(source)) {
				return s;
			}
		}
		return null;
	}

	public synchronized Song songByKey(String key) {
		for (Song s : songs) {
			if (s.key().equals(key)) {
				return s;
			}
		}
		return null;
	}

	public synchronized List<Song> songs() {
		return new ArrayList<Song>(songs);
	}

	public synchronized List<Singer> singers() {
		return new ArrayList<Singer>(singers.values());
	}

	public synchronized String sceneName(String id) {
		JSONObject o = scenes.get(id);
		return o == null ? "" : o.optString("name");
	}

	/** 心情"无"和不认识的心情都没有名字 */
	public synchronized String moodName(String id) {
		JSONObject o = moods.get(id);
		return o == null || o.optString("name").equals("无") ? "" : o.optString("name");
	}

	/**
	 * 按场景、心情、性别、语言、风格挑歌,去掉 viewer 不再播放的歌。
	 * 每个参数是逗号分隔的 id,空的不限;"全部"和心情"无"也不限。
	 * 挑不出歌时依次放宽风格、语言、性别、心情、场景,总会给出至少一首。
	 */
	public synchronized List<Song> pick(String scene, String mood, String gender, String lang, String style, User viewer) {
		List<Set<String>> f = new ArrayList<Set<String>>();
		f.add(ids(scene));
		f.add(ids(mood));
		f.add(ids(gender));
		f.add(ids(lang));
		f.add(ids(style));
		for (JSONObject m : moods.values()) {
			if (m.optString("name").equals("无")) {
				f.get(1).remove(m.optString("id"));
			}
		}
		for (int i = 2; i < 5; i++) {
			JSONArray set = i == 2 ? this.gender : i == 3 ? this.lang : this.style;
			for (int j = 0; j < set.length(); j++) {
				if (set.optJSONObject(j).optString("name").equals("全部")) {
					f.get(i).remove(set.optJSONObject(j).optString("id"));
				}
			}
		}
		for (int n = 5; n >= 0; n--) {
			List<Song> r = new ArrayList<Song>();
			for (Song s : songs) {
				if (matches(f, 0, n, s.scenes) && matches(f, 1, n, s.moods)
						&& matches(f, 2, n, Collections.singleton(s.singer.gender))
						&& matches(f, 3, n, Collections.singleton(s.singer.lang))
						&& matches(f, 4, n, Collections.singleton(s.style))
						&& !isTrash(viewer, s)) {
					r.add(s);
				}
			}
			if (!r.isEmpty()) {
				return r;
			}
		}
		return new ArrayList<Song>(songs);
	}

	static boolean matches(List<Set<String>> f, int i, int used, Set<String> tags) {
		if (i >= used || f.get(i).isEmpty()) {
			return true;
		}
		for (String t : tags) {
			if (f.get(i).contains(t)) {
				return true;
			}
		}
		return false;
	}

	/** 去掉 viewer 不再播放的歌,全去掉了就原样返回 */
	public synchronized List<Song> playable(List<Song> list, User viewer) {
		List<Song> r = new ArrayList<Song>();
		for (Song s : list) {
			if (!isTrash(viewer, s)) {
				r.add(s);
			}
		}
		return r.isEmpty() ? list : r;
	}

	// ---------------------------------------------------------------- 红心、不再播放、播放记录

	static List<Entry> list(Map<String, List<Entry>> m, User u) {
		List<Entry> l = m.get(u.id);
		if (l == null) {
			l = new ArrayList<Entry>();
			m.put(u.id, l);
		}
		return l;
	}

	static Entry find(List<Entry> l, Song s) {
		for (Entry e : l) {
			if (e.song == s) {
				return e;
			}
		}
		return null;
	}

	Entry add(Map<String, List<Entry>> m, User u, Song s) {
		if (find(list(m, u), s) != null) {
			return null;
		}
		Entry e = new Entry();
		e.song = s;
		e.time = now();
		list(m, u).add(0, e);
		touch(u);
		return e;
	}

	/** 加红心,已有时不变;新加的写一条"收藏了"动态 */
	public synchronized boolean star(User u, Song s) {
		if (add(stars, u, s) == null) {
			return false;
		}
		Feed f = addFeed(u, "收藏了");
		f.song = s;
		return true;
	}

	public synchronized boolean unstar(User u, Song s) {
		return list(stars, u).remove(find(list(stars, u), s));
	}

	public synchronized boolean isStar(User u, Song s) {
		return u != null && find(list(stars, u), s) != null;
	}

	public synchronized boolean trash(User u, Song s) {
		return add(trash, u, s) != null;
	}

	public synchronized boolean untrash(User u, Song s) {
		return list(trash, u).remove(find(list(trash, u), s));
	}

	public synchronized boolean isTrash(User u, Song s) {
		return u != null && find(list(trash, u), s) != null;
	}

	/** 红心,新的在前 */
	public synchronized List<Entry> stars(User u) {
		return new ArrayList<Entry>(list(stars, u));
	}

	/** 不再播放,新的在前 */
	public synchronized List<Entry> trash(User u) {
		return new ArrayList<Entry>(list(trash, u));
	}

	/** 播放记录,新的在前 */
	public synchronized List<Entry> plays(User u) {
		return new ArrayList<Entry>(list(plays, u));
	}

	/** 听过一首歌:记一条播放记录,记下用户当前的场景和心情,写一条"收听了"动态 */
	public synchronized void play(User u, Song s, long seconds, String sceneId, String moodId) {
		Entry e = new Entry();
		e.song = s;
		e.time = now();
		e.playLong = seconds;
		e.sceneId = sceneId == null ? "" : sceneId;
		e.moodId = moodId == null ? "" : moodId;
		list(plays, u).add(0, e);
		u.sceneId = e.sceneId;
		u.moodId = e.moodId;
		touch(u);
		Feed f = addFeed(u, "收听了");
		f.song = s;
		f.sceneId = e.sceneId;
		f.moodId = e.moodId;
	}

	/** 分享一首歌(只有起始数据用到:客户端没有分享接口) */
	public synchronized void share(User u, Song s) {
		touch(u);
		addFeed(u, "分享了").song = s;
	}

	public synchronized int playCount(User u) {
		return list(plays, u).size();
	}

	/** 累计收听的秒数 */
	public synchronized long playSeconds(User u) {
		long n = 0;
		for (Entry e : list(plays, u)) {
			n += e.playLong;
		}
		return n;
	}

	// ---------------------------------------------------------------- 关注

	/** a 关注 b;不能关注自己,已关注时不变;新关注写一条"关注了"动态 */
	public synchronized boolean follow(User a, User b) {
		if (a == b || follows(a, b)) {
			return false;
		}
		Follow f = new Follow();
		f.from = a;
		f.to = b;
		f.time = now();
		follows.add(0, f);
		touch(a);
		Feed x = addFeed(a, "关注了");
		x.friend = b;
		x.sceneId = a.sceneId;
		x.moodId = a.moodId;
		return true;
	}

	public synchronized boolean unfollow(User a, User b) {
		for (Follow f : follows) {
			if (f.from == a && f.to == b) {
				follows.remove(f);
				return true;
			}
		}
		return false;
	}

	public synchronized boolean follows(User a, User b) {
		if (a == null || b == null) {
			return false;
		}
		for (Follow f : follows) {
			if (f.from == a && f.to == b) {
				return true;
			}
		}
		return false;
	}

	/** u 关注的人,新的在前 */
	public synchronized List<User> followsOf(User u) {
		List<User> r = new ArrayList<User>();
		for (Follow f : follows) {
			if (f.from == u) {
				r.add(f.to);
			}
		}
		return r;
	}

	/** u 的粉丝,新的在前 */
	public synchronized List<User> fansOf(User u) {
		List<User> r = new ArrayList<User>();
		for (Follow f : follows) {
			if (f.to == u) {
				r.add(f.from);
			}
		}
		return r;
	}

	// ---------------------------------------------------------------- 消息

	public synchronized Msg sendMsg(User from, User to, String type, String content) {
		Msg m = new Msg();
		m.id = String.valueOf(nextMsg++);
		m.from = from;
		m.to = to;
		m.type = type;
		m.content = content == null ? "" : content;
		m.time = now();
		msgs.add(m);
		if (type.equals("user")) {
			touch(from);
		}
		return m;
	}

	/** 全部消息,旧的在前 */
	public synchronized List<Msg> messages() {
		return new ArrayList<Msg>(msgs);
	}

	/** u 的未读消息数(私信和系统消息) */
	public synchronized int unread(User u) {
		int n = 0;
		for (Msg m : msgs) {
			if (m.to == u && m.status.equals("0")) {
				n++;
			}
		}
		return n;
	}

	// ---------------------------------------------------------------- 动态、建议、版本

	Feed addFeed(User u, String type) {
		Feed f = new Feed();
		f.fid = nextFeed++;
		f.user = u;
		f.type = type;
		f.time = now();
		feed.add(f);
		return f;
	}

	/** 全部动态,旧的在前 */
	public synchronized List<Feed> feed() {
		return new ArrayList<Feed>(feed);
	}

	public synchronized void addAdvice(String content, String qq, String email, String mobile) {
		Advice a = new Advice();
		a.content = content;
		a.qq = qq;
		a.email = email;
		a.mobile = mobile;
		a.time = now();
		advice.add(a);
	}

	public synchronized List<Advice> advice() {
		return new ArrayList<Advice>(advice);
	}

	/** 服务端的最新版本;upgrade 为 true 时客户端会被要求升级 */
	public synchronized void setVersion(String version, boolean upgrade) {
		this.version = version;
		this.upgrade = upgrade;
	}

	public synchronized String version() {
		return version;
	}

	public synchronized boolean upgrade() {
		return upgrade;
	}

	/** 一首歌的 LRC 歌词,纯音乐为 null */
	public synchronized String lyric(Song s) {
		if (!s.hasLyric()) {
			return null;
		}
		StringBuilder b = new StringBuilder();
		b.append("[ti:").append(s.name).append("]\n");
		b.append("[ar:").append(s.singer.name).append("]\n");
		b.append("[al:").append(s.singer.album).append("]\n");
		b.append("[00:00.00]").append(s.name).append(" - ").append(s.singer.name).append('\n');
		b.append("[00:04.00]专辑:").append(s.singer.album).append('\n');
		int first = songs.indexOf(s);
		for (int i = 0; i < lyrics.length(); i++) {
			b.append(String.format("[00:%02d.00]", 8 + i * 4)).append(lyrics.optString((first + i) % lyrics.length())).append('\n');
		}
		return b.toString();
	}
}
