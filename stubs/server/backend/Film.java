package backend;

import static backend.BackEnd.fail;
import static backend.BackEnd.ok;
import static backend.BackEnd.route;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of films and videos.
 * One store of works (films): each has an owner, a video file, a cover image, a title, a remark
 * (the introduction), its click count and its comments. The original films (YuanVideo), the hot
 * videos (HotVideo) and "my videos" (video_my.php) are views of that store; /mb/upload9.php adds to it.
 * The seeded works and their files come from /backend/film.json.
 */
final class Film {

	static final String BASE = "/phone/web/index.php/Api/";

	/** id -> work: id, user_id, video, cover, title, remark, time, is_check, zhan, browse */
	static final Map<String, Map<String, String>> works = new LinkedHashMap<String, Map<String, String>>();
	static final Map<String, List<Map<String, String>>> comments = new HashMap<String, List<Map<String, String>>>();
	/** orderNo -> tip order: buyuserid, userid, id, price, state */
	static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();
	static int lastId;

	static void routes() {
		load();
		route(BASE + "YuanVideo/videoList", r -> ok(yuanList(null, "username")));
		route(BASE + "YuanVideo/search", r -> ok(yuanList(r.p("keyWord"), "nickname")));
		route(BASE + "YuanVideo/personInfo", Film::personInfo);
		route(BASE + "HotVideo/videoList", r -> ok(hotList(null)));
		route(BASE + "HotVideo/search", r -> ok(hotList(r.p("keyWord"))));
		route(BASE + "HotVideo/videoDetail", Film::videoDetail);
		route(BASE + "HotVideo/inInfomation", Film::comment);
		route(BASE + "HotVideo/paid", Film::paid);
		route(BASE + "HotVideo/changeState", Film::changeState);
		route(BASE + "Recover/shareVideo", Film::share);
		route("/mb/upload9.php", Film::upload);
		route("/mobile_api/video_my.php", Film::myVideos);
	}

	// ---------------------------------------------------------------- endpoints

	/** Original films, newest first ({keyWord}: those whose title or author holds it); the author under nameKey. */
	static List<Map<String, String>> yuanList(String key, String nameKey) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : newestFirst()) {
			if (matches(w, key)) {
				Map<String, String> o = yuanItem(w);
				o.put("imgurl", user(w, "imgurl"));
				o.put(nameKey, user(w, "nickname"));
				list.add(o);
			}
		}
		return list;
	}

	/** {userid}: the user's nickname and head image, and his works. */
	static Object personInfo(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : newestFirst()) {
			if (w.get("user_id").equals(r.p("userid"))) {
				Map<String, String> o = yuanItem(w);
				o.put("nickname", u.f.get("nickname"));
				list.add(o);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("nickname", u.f.get("nickname"));
		data.put("imgurl", u.f.get("imgurl"));
		data.put("works", list);
		return ok(data);
	}

	/** Hot videos: the most clicked first ({keyWord}: those whose title or author holds it). */
	static List<Map<String, String>> hotList(String key) {
		List<Map<String, String>> all = newestFirst();
		all.sort((a, b) -> Integer.parseInt(b.get("browse")) - Integer.parseInt(a.get("browse")));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : all) {
			if (matches(w, key)) {
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("id", w.get("id"));
				o.put("user_id", w.get("user_id"));
				o.put("pic", w.get("cover"));
				o.put("title", w.get("title"));
				o.put("browse", w.get("browse"));
				o.put("imgurl", user(w, "imgurl"));
				o.put("username", user(w, "nickname"));
				list.add(o);
			}
		}
		return list;
	}

	/** {id}: one more click; the work (pic is the video, media the cover) and its comments. */
	static Object videoDetail(BackEnd.Request r) {
		Map<String, String> w = works.get(r.p("id"));
		if (w == null) {
			return fail("视频不存在");
		}
		w.put("browse", String.valueOf(Integer.parseInt(w.get("browse")) + 1));
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("id", w.get("id"));
		info.put("user_id", w.get("user_id"));
		info.put("pic", w.get("video"));
		info.put("media", w.get("cover"));
		info.put("time", w.get("time"));
		info.put("remark", w.get("remark"));
		info.put("is_check", w.get("is_check"));
		info.put("yuanchuang", "1");
		info.put("zhan", w.get("zhan"));
		info.put("browse", w.get("browse"));
		info.put("username", user(w, "nickname"));
		info.put("imgurl", user(w, "imgurl"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("info", info);
		data.put("commend", comments.get(w.get("id")));
		return ok(data);
	}

	/** {userid (who writes), join_id (the owner), content, works_id} */
	static Object comment(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		if (u == null || !works.containsKey(r.p("works_id")) || r.p("content").trim().isEmpty()) {
			return fail("评论失败");
		}
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("content", r.p("content"));
		c.put("username", u.f.get("nickname"));
		c.put("imgurl", u.f.get("imgurl"));
		c.put("time", now());
		c.put("userid", r.p("userid"));
		c.put("join_id", r.p("join_id"));
		comments.get(r.p("works_id")).add(c);
		return ok("");
	}

	/** {price, buyuserid, userid (the owner), id}: a tip order, paid through the billing service. */
	static Object paid(BackEnd.Request r) {
		if (!BackEnd.users.containsKey(r.p("buyuserid")) || !works.containsKey(r.p("id")) || r.p("price").isEmpty()) {
			return fail("生成订单失败");
		}
		String orderNo = "V" + System.currentTimeMillis() + (orders.size() + 1);
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : new String[] { "price", "buyuserid", "userid", "id" }) {
			o.put(k, r.p(k));
		}
		o.put("state", "0");
		orders.put(orderNo, o);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("orderNo", orderNo);
		data.put("url", "http://203.0.113.10/mb/notify_video.php");
		return ok(data);
	}

	/** {orderNo}: the billing service reported the order paid. */
	static Object changeState(BackEnd.Request r) {
		Map<String, String> o = orders.get(r.p("orderNo"));
		if (o == null) {
			return fail("订单不存在");
		}
		o.put("state", "1");
		return ok("");
	}

	/** {id}: what a share of the work shows. */
	static Object share(BackEnd.Request r) {
		Map<String, String> w = works.get(r.p("id"));
		if (w == null) {
			return fail("视频不存在");
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("title", w.get("title"));
		data.put("content", w.get("remark"));
		data.put("url", "http://www.server.example/mb/video_dail_my.php?id=" + w.get("id"));
		data.put("pic", w.get("cover"));
		return ok(data);
	}

	/** Multipart {uid, title, remark, img (the video)}: stores the video; the work is listed at once. */
	static Object upload(BackEnd.Request r) {
		BackEnd.Upload up = r.files.get("img");
		if (!BackEnd.users.containsKey(r.p("uid")) || up == null || up.bytes.length == 0) {
			return fail("上传失败");
		}
		String name = up.filename.contains(".") ? up.filename : up.filename + ".mp4";
		Map<String, String> w = new LinkedHashMap<String, String>();
		w.put("user_id", r.p("uid"));
		w.put("video", BackEnd.store(new BackEnd.Upload(name, up.bytes)));
		w.put("cover", cover);
		w.put("title", r.p("title"));
		w.put("remark", r.p("remark"));
		add(w);
		return ok("上传成功");
	}

	/** {uid} in the query: the user's works. */
	static Object myVideos(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : newestFirst()) {
			if (w.get("user_id").equals(r.p("uid"))) {
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("id", w.get("id"));
				o.put("pic", w.get("cover"));
				o.put("username", user(w, "nickname"));
				o.put("remark", w.get("remark"));
				o.put("studio_name", "");
				list.add(o);
			}
		}
		return ok(list);
	}

	// ---------------------------------------------------------------- data

	static String cover;// the cover of an uploaded work

	static void load() {
		try (InputStream in = Film.class.getResourceAsStream("/backend/film.json")) {
			JsonObject seed = BackEnd.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
				BackEnd.files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
			}
			cover = seed.get("cover").getAsString();
			for (JsonElement e : seed.getAsJsonArray("works")) {
				Map<String, String> w = new LinkedHashMap<String, String>();
				for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
					w.put(p.getKey(), p.getValue().getAsString());
				}
				add(w);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void add(Map<String, String> w) {
		String id = String.valueOf(++lastId);
		w.put("id", id);
		w.putIfAbsent("time", now());
		w.putIfAbsent("is_check", "0");
		w.putIfAbsent("zhan", "0");
		w.putIfAbsent("browse", "0");
		works.put(id, w);
		comments.put(id, new ArrayList<Map<String, String>>());
	}

	/** The fields the original-film lists share; the app draws pic and media as the cover. */
	static Map<String, String> yuanItem(Map<String, String> w) {
		Map<String, String> o = new LinkedHashMap<String, String>();
		for (String k : new String[] { "id", "user_id", "time", "is_check", "zhan", "browse", "title" }) {
			o.put(k, w.get(k));
		}
		o.put("pic", w.get("cover"));
		o.put("media", w.get("cover"));
		return o;
	}

	static List<Map<String, String>> newestFirst() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(works.values());
		Collections.reverse(list);
		return list;
	}

	static boolean matches(Map<String, String> w, String key) {
		return key == null || w.get("title").contains(key.trim()) || user(w, "nickname").contains(key.trim());
	}

	/** A field of the work's owner, "" when the owner is unknown. */
	static String user(Map<String, String> w, String field) {
		BackEnd.User u = BackEnd.users.get(w.get("user_id"));
		return u == null ? "" : u.f.get(field);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
