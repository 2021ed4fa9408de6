package backend;

import static backend.BackEnd.fail;
import static backend.BackEnd.ok;
import static backend.BackEnd.route;
import static backend.BackEnd.users;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import backend.BackEnd.Request;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of person centre: follows,
 * message lists, favourites, original films and tips, earnings and withdrawal, 聚华园 (join, works,
 * articles, finance). Seed in /backend/person.json, read by BackEnd.loadSeed after the users.
 *
 * Shared with other areas: follows are BackEnd.User.follows (uids the user follows); a private
 * message is a map in the receiver's BackEnd.User.messages with keys type (YuanVideo, XxPerson or
 * Script), from_user_id, to_user_id, content, dateandtime, read ("0"/"1").
 */
final class Person {

	static final String API = "/phone/web/index.php/Api/";
	static JsonObject seed;
	/** Original films {id, user_id, title, pic, type, time, browse, remark}. */
	/** Tips {from, to, total_fee, dateandtime}. */
	static final List<Map<String, String>> tips = new ArrayList<Map<String, String>>();
	/** Withdrawals {userid, name, alipay, total_fee}. */
	static final List<Map<String, String>> withdrawals = new ArrayList<Map<String, String>>();
	/** 聚华园 applications {userid, resume, works, reason, filename, count, pics}. */
	static final List<Map<String, Object>> applications = new ArrayList<Map<String, Object>>();
	/** 聚华园 works {id, userid, Title_CN, Content_CN, dateandtime, browse, imgurl, zhan}. */
	static final List<Map<String, String>> getherWorks = new ArrayList<Map<String, String>>();
	static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();// work id -> uids
	static final Map<String, List<String>> favourites = new HashMap<String, List<String>>();// uid -> work ids

	static void routes() {
		route("/mobile_api/my_guanzhu.php", Person::follows);
		for (String type : new String[] { "YuanVideo", "XxPerson", "Script" }) {
			route(API + type + "/talkList", r -> talkList(type, r));
			route(API + type + "/readInfo", r -> readInfo(type, r));
		}
		route(API + "YuanVideo/personVideo", Person::personVideo);
		route(API + "Recover/deleteWorks", Person::deleteWorks);
		route(API + "YuanVideo/shangRecord", Person::shangRecord);
		route(API + "YuanVideo/mainPage", Person::mainPage);
		route(API + "YuanVideo/getInfo", Person::payInfo);
		route(API + "YuanVideo/application", Person::application);
		route("/mobile_api/my_shoucang.php", Person::favouriteList);
		route(API + "Gether/getherStatus", Person::getherStatus);
		route("/mb/upload_gether.php", Person::join);
		route("/mb/upload_gether_product.php", Person::uploadWork);
		route(API + "Gether/myWork", Person::myWork);
		route(API + "Gether/articleDetail", Person::articleDetail);
		route(API + "Gether/zhan", Person::like);
		route(API + "Gether/shouCang", Person::favourite);
		route(API + "Gether/financeShop", r -> finance("shop", "totle_price"));
		route(API + "Gether/financeCharge", r -> finance("charge", "total_fee"));
		route(API + "Gether/financeVideo", r -> finance("video", "total_fee"));
	}

	// ---------------------------------------------------------------- follows and messages

	/** {uid}: data, the people he follows (PtFriendBean); cb_friend, the shops (numbered keys, "42" the name). */
	static Object follows(Request r) {
		BackEnd.User u = users.get(r.p("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		List<Map<String, String>> people = new ArrayList<Map<String, String>>();
		for (String id : u.follows) {
			BackEnd.User f = users.get(id);
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("id", id);
			m.put("xx_userid", id);
			m.put("userid", r.p("uid"));
			m.put("pid", "");
			m.put("dateandtime", "");
			m.put("flag", "1");
			m.put("imgurl", f.f.get("imgurl"));
			m.put("nickname", f.f.get("nickname"));
			people.add(m);
		}
		Map<String, Object> answer = ok(people);
		JsonElement shops = seed.getAsJsonObject("shop_follows").get(r.p("uid"));
		answer.put("cb_friend", shops == null ? new ArrayList<Object>() : shops);
		return answer;
	}

	/** {userid}: one row a sender of that type's messages: the last one, its time, how many are unread. */
	static Object talkList(String type, Request r) {
		BackEnd.User u = users.get(r.p("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		Map<String, Map<String, String>> rows = new LinkedHashMap<String, Map<String, String>>();
		for (Map<String, String> msg : u.messages) {
			if (!type.equals(msg.get("type"))) {
				continue;
			}
			BackEnd.User from = users.get(msg.get("from_user_id"));
			Map<String, String> row = rows.get(msg.get("from_user_id"));
			if (row == null) {
				row = new LinkedHashMap<String, String>();
				row.put("from_user_id", msg.get("from_user_id"));
				row.put("from_username", from.f.get("nickname"));
				row.put("from_imgurl", from.f.get("imgurl"));
				row.put("count", "0");
				rows.put(msg.get("from_user_id"), row);
			}
			row.put("content", msg.get("content"));
			row.put("dateandtime", msg.get("dateandtime"));
			if (!"1".equals(msg.get("read"))) {
				row.put("count", String.valueOf(Integer.parseInt(row.get("count")) + 1));
			}
		}
		return ok(new ArrayList<Map<String, String>>(rows.values()));
	}

	/** {from_user_id, to_user_id}: marks that sender's messages of the type read. */
	static Object readInfo(String type, Request r) {
		BackEnd.User u = users.get(r.p("to_user_id"));
		if (u == null) {
			return fail("用户不存在");
		}
		for (Map<String, String> msg : u.messages) {
			if (type.equals(msg.get("type")) && r.p("from_user_id").equals(msg.get("from_user_id"))) {
				msg.put("read", "1");
			}
		}
		return ok("");
	}

	// ---------------------------------------------------------------- films, tips, earnings

	/** {userid}: his original films (Film's works), as WodeZuopingBean reads them. */
	static Object personVideo(Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : Film.works.values()) {
			if (w.get("user_id").equals(r.p("userid"))) {
				Map<String, String> v = new LinkedHashMap<String, String>();
				for (String k : new String[] { "id", "user_id", "title", "time", "browse", "remark" }) {
					v.put(k, w.get(k));
				}
				v.put("pic", w.get("cover"));
				v.put("type", "1");
				list.add(v);
			}
		}
		return ok(list);
	}

	/** {id}: deletes that film. */
	static Object deleteWorks(Request r) {
		return Film.works.remove(r.p("id")) != null ? ok("删除成功") : fail("删除失败");
	}

	/** {userid, type}: type 1 the tips he received, 2 those he gave; total and list, each with the other user. */
	static Object shangRecord(Request r) {
		boolean received = !"2".equals(r.p("type"));
		BigDecimal total = BigDecimal.ZERO;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : tips) {
			if (t.get(received ? "to" : "from").equals(r.p("userid"))) {
				BackEnd.User other = users.get(t.get(received ? "from" : "to"));
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("total_fee", t.get("total_fee"));
				m.put("dateandtime", t.get("dateandtime"));
				m.put("imgurl", other.f.get("imgurl"));
				m.put("username", other.f.get("nickname"));
				list.add(m);
				total = total.add(new BigDecimal(t.get("total_fee")));
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total", total.toPlainString());
		data.put("list", list);
		return ok(data);
	}

	/** {userid}: earnings by kind (video: the tips received) and total_fee, what is left after withdrawals. */
	static Object mainPage(Request r) {
		return ok(earnings(r.p("userid")));
	}

	static Map<String, String> earnings(String uid) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		JsonObject e = seed.getAsJsonObject("earnings").getAsJsonObject(uid);
		BigDecimal video = BigDecimal.ZERO;
		for (Map<String, String> t : tips) {
			if (t.get("to").equals(uid)) {
				video = video.add(new BigDecimal(t.get("total_fee")));
			}
		}
		BigDecimal total = video;
		for (String kind : new String[] { "xuanxiu", "video", "live", "script" }) {
			BigDecimal v = kind.equals("video") ? video
					: new BigDecimal(e == null ? "0" : e.get(kind).getAsString());
			if (!kind.equals("video")) {
				total = total.add(v);
			}
			data.put(kind, v.setScale(2).toPlainString());
		}
		for (Map<String, String> w : withdrawals) {
			if (w.get("userid").equals(uid)) {
				total = total.subtract(new BigDecimal(w.get("total_fee")));
			}
		}
		data.put("total_fee", total.setScale(2).toPlainString());
		return data;
	}

	/** {userid}: the Alipay account and the real name money is paid to. */
	static Object payInfo(Request r) {
		JsonObject a = seed.getAsJsonObject("alipay").getAsJsonObject(r.p("userid"));
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("alipay", a == null ? "" : a.get("alipay").getAsString());
		data.put("uname", a == null ? "" : a.get("uname").getAsString());
		return ok(data);
	}

	/** {userid, name, alipay, total_fee}: a withdrawal of more than 0, at most what is left, two decimals at most. */
	static Object application(Request r) {
		BigDecimal fee;
		try {
			fee = new BigDecimal(r.p("total_fee"));
		} catch (NumberFormatException e) {
			return fail("金额有误");
		}
		if (fee.signum() <= 0 || fee.scale() > 2
				|| fee.compareTo(new BigDecimal(earnings(r.p("userid")).get("total_fee"))) > 0) {
			return fail("金额有误");
		}
		if (r.p("alipay").isEmpty()) {
			return fail("请先绑定支付宝账号");
		}
		Map<String, String> w = new LinkedHashMap<String, String>(r.params);
		withdrawals.add(w);
		return ok("申请成功，请等待审核");
	}

	// ---------------------------------------------------------------- favourites

	/** {uid}: the 聚华园 articles he keeps, {title_cn, Mtime, contentID}. */
	static Object favouriteList(Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String id : favourites.getOrDefault(r.p("uid"), new ArrayList<String>())) {
			Map<String, String> w = work(id);
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("title_cn", w.get("Title_CN"));
			m.put("Mtime", w.get("dateandtime"));
			m.put("contentID", id);
			list.add(m);
		}
		return ok(list);
	}

	/** {userid, id}: keeps the article, or drops it when kept. */
	static Object favourite(Request r) {
		if (work(r.p("id")) == null || !users.containsKey(r.p("userid"))) {
			return fail("收藏失败");
		}
		List<String> kept = favourites.computeIfAbsent(r.p("userid"), k -> new ArrayList<String>());
		if (kept.remove(r.p("id"))) {
			return ok("取消收藏");
		}
		kept.add(r.p("id"));
		return ok("收藏成功");
	}

	// ---------------------------------------------------------------- 聚华园

	/** {userid}: "1" member, "0" applied and waiting, "2" not applied. */
	static Object getherStatus(Request r) {
		BackEnd.User u = users.get(r.p("userid"));
		if (u == null) {
			return fail("用户不存在");
		}
		String member = u.f.get("member");
		return ok(member.equals("1") || member.equals("0") ? member : "2");
	}

	/** Multipart {userid, resume, works, reason, filename, count, pic}: the application, waiting for approval. */
	static Object join(Request r) {
		BackEnd.User u = users.get(r.p("userid"));
		if (u == null || r.p("resume").isEmpty() || r.p("works").isEmpty() || r.p("reason").isEmpty()
				|| !r.files.containsKey("pic")) {
			return fail(upload(""));
		}
		Map<String, Object> a = new LinkedHashMap<String, Object>(r.params);
		List<String> pics = new ArrayList<String>();
		pics.add(BackEnd.store(r.files.get("pic")));
		a.put("pics", pics);
		applications.add(a);
		if (!r.p("filename").isEmpty()) {
			BackEnd.folders.put(r.p("filename"), pics);// the next pictures (upload_chuangbao.php) join the application
		}
		if (!u.f.get("member").equals("1")) {
			u.f.put("member", "0");
		}
		return ok(upload(pics.get(0)));
	}

	/** Multipart {userid, title, disc, filename, count, pic}: a new work, its picture the first one sent. */
	static Object uploadWork(Request r) {
		if (!users.containsKey(r.p("userid")) || r.p("title").isEmpty() || r.p("disc").isEmpty()
				|| !r.files.containsKey("pic")) {
			return fail(upload(""));
		}
		Map<String, String> w = new LinkedHashMap<String, String>();
		int id = 1;
		for (Map<String, String> o : getherWorks) {
			id = Math.max(id, Integer.parseInt(o.get("id")) + 1);
		}
		w.put("id", String.valueOf(id));
		w.put("userid", r.p("userid"));
		w.put("Title_CN", r.p("title"));
		w.put("Content_CN", r.p("disc"));
		w.put("dateandtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		w.put("browse", "0");
		w.put("imgurl", BackEnd.store(r.files.get("pic")));
		w.put("filename", r.p("filename"));
		getherWorks.add(w);
		if (!r.p("filename").isEmpty()) {
			BackEnd.folder(r.p("filename")).add(w.get("imgurl"));// the next pictures (upload_chuangbao.php) are kept with it
		}
		return ok(upload(w.get("imgurl")));
	}

	/** {userid}: his works, newest first. */
	static Object myWork(Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : getherWorks) {
			if (w.get("userid").equals(r.p("userid"))) {
				list.add(0, w);
			}
		}
		return ok(list);
	}

	/** {userid (the author), id}: the article with its author; each reading counts one browse. */
	static Object articleDetail(Request r) {
		Map<String, String> w = work(r.p("id"));
		if (w == null) {
			return fail("文章不存在");
		}
		w.put("browse", String.valueOf(Integer.parseInt(w.get("browse")) + 1));
		BackEnd.User author = users.get(w.get("userid"));
		String intro = "";
		for (Map<String, Object> a : applications) {
			if (a.get("userid").equals(w.get("userid"))) {
				intro = (String) a.get("resume");
			}
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("Title_CN", w.get("Title_CN"));
		data.put("Content_CN", w.get("Content_CN"));
		data.put("nickname", author.f.get("nickname"));
		data.put("intro", intro);
		data.put("zhan", String.valueOf(likes.getOrDefault(w.get("id"), new HashSet<String>()).size()));
		data.put("imgurl", "http://203.0.113.10" + author.f.get("imgurl"));
		data.put("media", "http://203.0.113.10" + w.get("imgurl"));
		return ok(data);
	}

	/** {userid, id}: likes the article once; data is the number of likes. */
	static Object like(Request r) {
		if (work(r.p("id")) == null || !users.containsKey(r.p("userid"))) {
			return fail("点赞失败");
		}
		Set<String> who = likes.computeIfAbsent(r.p("id"), k -> new HashSet<String>());
		who.add(r.p("userid"));
		return ok(String.valueOf(who.size()));
	}

	/** No parameters (the app sends none): all of 聚华园's records of a kind, with the payer, and their sum. */
	static Object finance(String kind, String feeKey) {
		BigDecimal total = BigDecimal.ZERO;
		List<Map<String, String>> info = new ArrayList<Map<String, String>>();
		for (JsonElement e : seed.getAsJsonObject("finance").getAsJsonArray(kind)) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
				m.put(p.getKey(), p.getValue().getAsString());
			}
			BackEnd.User payer = users.get(m.containsKey("buyuserid") ? m.get("buyuserid") : m.get("vote_user_id"));
			m.put("nickname", payer.f.get("nickname"));
			m.put("imgurl", payer.f.get("imgurl"));
			info.add(m);
			total = total.add(new BigDecimal(m.get(feeKey)));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("total_fee", total.toPlainString());
		data.put("info", info);
		return ok(data);
	}

	// ---------------------------------------------------------------- data

	static Map<String, String> work(String id) {
		for (Map<String, String> w : getherWorks) {
			if (w.get("id").equals(id)) {
				return w;
			}
		}
		return null;
	}

	/** The data of an upload answer: {imgurl}. */
	static Map<String, String> upload(String path) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("imgurl", path);
		return data;
	}

	/** Reads person.json, after BackEnd has loaded its users. */
	static void load() {
		try (InputStream in = Person.class.getResourceAsStream("/backend/person.json")) {
			seed = BackEnd.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("follows").entrySet()) {
			for (JsonElement id : e.getValue().getAsJsonArray()) {
				users.get(e.getKey()).follows.add(id.getAsString());
			}
		}
		for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("members").entrySet()) {
			users.get(e.getKey()).f.put("member", e.getValue().getAsString());
		}
		for (JsonElement e : seed.getAsJsonArray("messages")) {
			Map<String, String> m = strings(e);
			m.put("read", "0");
			m.put("seq", String.valueOf(++Talent.messageCount));// seeded before any sent one
			users.get(m.get("to_user_id")).messages.add(m);
		}
		for (JsonElement e : seed.getAsJsonArray("tips")) {
			tips.add(strings(e));
		}
		for (JsonElement e : seed.getAsJsonArray("gether_works")) {
			getherWorks.add(strings(e));
		}
	}

	static Map<String, String> strings(JsonElement e) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
			m.put(p.getKey(), p.getValue().getAsString());
		}
		return m;
	}
}
