package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of scripts zone and brokers.
 * Seeded scripts, broker types and brokers come from /backend/script.json; uploaded scripts, favourites,
 * tip orders, script messages, contest applications and broker applications are kept in memory.
 */
final class Script {

	static final String API = "/phone/web/index.php/Api/Script/";

	/** Scripts: {id, title, swriter, director, role, intro, dateandtime, block (1 参选, 2 展示), user_id, pid, pic}. */
	static final List<Map<String, String>> scripts = new ArrayList<Map<String, String>>();
	/** Broker types {id, type}. */
	static final List<Map<String, String>> types = new ArrayList<Map<String, String>>();
	/** Brokers {userid, uname, job, tel, tencent, intro, type}; imgurl and nickname come from the user. */
	static final List<Map<String, String>> brokers = new ArrayList<Map<String, String>>();
	static final Set<String> favourites = new HashSet<String>();// "userid/script_id"
	static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();// orderNo -> order
	static final List<Map<String, String>> gameScripts = new ArrayList<Map<String, String>>();

	static void routes() {
		load();
		BackEnd.route(API + "scriptList", Script::scriptList);
		BackEnd.route("/mb/upload_script1.php", Script::uploadScript);
		BackEnd.route(API + "gameScript", Script::gameScript);
		BackEnd.route(API + "scriptCang", Script::scriptCang);
		BackEnd.route(API + "paid", Script::paid);
		BackEnd.route(API + "changeState", Script::changeState);
		BackEnd.route(API + "personTalk", Script::personTalk);
		BackEnd.route(API + "talkContent", Script::talkContent);
		BackEnd.route(API + "type", r -> BackEnd.ok(types));
		BackEnd.route(API + "brokerList", Script::brokerList);
		BackEnd.route(API + "Application", Script::application);
	}

	/** {type}: the scripts of that block, newest first. */
	static Object scriptList(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : scripts) {
			if (s.get("block").equals(r.p("type"))) {
				list.add(0, s);
			}
		}
		return BackEnd.ok(list);
	}

	/**
	 * Multipart {userid, title, swriter, role, intro, block, director, filename, count, pic}: a new script with
	 * this first picture; the other pictures follow to upload_chuangbao.php under the same filename.
	 */
	static Object uploadScript(BackEnd.Request r) {
		BackEnd.Upload pic = r.files.get("pic");
		if (BackEnd.users.get(r.p("userid")) == null || pic == null || r.p("title").isEmpty()) {
			return BackEnd.fail("上传失败");
		}
		Map<String, String> s = new LinkedHashMap<String, String>();
		s.put("id", String.valueOf(scripts.size() + 1));
		for (String k : new String[] { "title", "swriter", "director", "role", "intro" }) {
			s.put(k, r.p(k));
		}
		s.put("dateandtime", now());
		s.put("block", r.p("block"));
		s.put("user_id", r.p("userid"));
		s.put("pid", "0");
		String path = BackEnd.store(pic);
		BackEnd.folder(r.p("filename")).add(path);
		s.put("pic", path);
		scripts.add(s);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("imgurl", path);
		return BackEnd.ok(data);
	}

	/** {user_id, name, job, tel, tencent}: a request to show a script, kept for the staff. */
	static Object gameScript(BackEnd.Request r) {
		if (BackEnd.users.get(r.p("user_id")) == null || r.p("name").isEmpty() || r.p("tel").isEmpty()) {
			return BackEnd.fail("提交失败");
		}
		gameScripts.add(new LinkedHashMap<String, String>(r.params));
		return BackEnd.ok("");
	}

	/** {userid, script_id, suser_id}: favourites the script, or takes it back when already favoured. */
	static Object scriptCang(BackEnd.Request r) {
		if (BackEnd.users.get(r.p("userid")) == null || script(r.p("script_id")) == null) {
			return BackEnd.fail("收藏失败");
		}
		String key = r.p("userid") + "/" + r.p("script_id");
		if (favourites.remove(key)) {
			return BackEnd.ok("取消收藏");
		}
		favourites.add(key);
		return BackEnd.ok("收藏成功");
	}

	/** {price, buyuserid, userid, id}: an unpaid tip order; answers {orderNo, url (the notify address)}. */
	static Object paid(BackEnd.Request r) {
		if (BackEnd.users.get(r.p("buyuserid")) == null || script(r.p("id")) == null || r.p("price").isEmpty()) {
			return BackEnd.fail("生成订单失败");
		}
		Map<String, String> order = new LinkedHashMap<String, String>(r.params);
		order.put("state", "0");
		String orderNo = "JB" + System.currentTimeMillis() + orders.size();
		orders.put(orderNo, order);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("orderNo", orderNo);
		data.put("url", "http://203.0.113.10" + API + "notify");
		return BackEnd.ok(data);
	}

	/** {orderNo}: marks the order paid. */
	static Object changeState(BackEnd.Request r) {
		Map<String, String> order = orders.get(r.p("orderNo"));
		if (order == null) {
			return BackEnd.fail("订单不存在");
		}
		order.put("state", "1");
		return BackEnd.ok("");
	}

	/** {from_user_id, to_user_id, content}: a message to the receiver; answers the message. */
	static Object personTalk(BackEnd.Request r) {
		BackEnd.User from = BackEnd.users.get(r.p("from_user_id"));
		BackEnd.User to = BackEnd.users.get(r.p("to_user_id"));
		if (from == null || to == null || r.p("content").isEmpty()) {
			return BackEnd.fail("发送失败");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("type", "Script");// 剧本私信 (WodeSixinLayout type 3: Api/Script)
		m.put("from_user_id", r.p("from_user_id"));
		m.put("from_username", from.f.get("nickname"));
		m.put("from_imgurl", from.f.get("imgurl"));
		m.put("to_user_id", r.p("to_user_id"));
		m.put("content", r.p("content"));
		m.put("dateandtime", now());
		to.messages.add(m);
		return BackEnd.ok(m);
	}

	/** {userid, joinid}: the script messages joinid sent to userid, oldest first, each with the sender's name and picture. */
	static Object talkContent(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		if (u != null) {
			for (Map<String, String> m : u.messages) {
				if ("Script".equals(m.get("type")) && m.get("from_user_id").equals(r.p("joinid"))) {
					BackEnd.User from = BackEnd.users.get(m.get("from_user_id"));
					Map<String, String> o = new LinkedHashMap<String, String>(m);// seeded ones carry no sender fields
					o.put("from_username", from.f.get("nickname"));
					o.put("from_imgurl", from.f.get("imgurl"));
					list.add(o);
				}
			}
		}
		return BackEnd.ok(list);
	}

	/** The brokers: {userid, imgurl (absolute), nickname, uname, tencent, tel, intro}. */
	static Object brokerList(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> b : brokers) {
			BackEnd.User u = BackEnd.users.get(b.get("userid"));
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("userid", b.get("userid"));
			o.put("imgurl", "http://203.0.113.10" + u.f.get("imgurl"));
			o.put("nickname", u.f.get("nickname"));
			for (String k : new String[] { "uname", "tencent", "tel", "intro" }) {
				o.put(k, b.get(k));
			}
			list.add(o);
		}
		return BackEnd.ok(list);
	}

	/** {userid, uname, job, tel, tencent, intro, type}: the applicant becomes a broker of that type. */
	static Object application(BackEnd.Request r) {
		if (BackEnd.users.get(r.p("userid")) == null || r.p("uname").isEmpty() || r.p("type").isEmpty()) {
			return BackEnd.fail("申请失败");
		}
		Map<String, String> b = new LinkedHashMap<String, String>();
		for (String k : new String[] { "userid", "uname", "job", "tel", "tencent", "intro", "type" }) {
			b.put(k, r.p(k));
		}
		brokers.add(b);
		return BackEnd.ok("");
	}

	static Map<String, String> script(String id) {
		for (Map<String, String> s : scripts) {
			if (s.get("id").equals(id)) {
				return s;
			}
		}
		return null;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static void load() {
		JsonObject seed;
		try (InputStream in = Script.class.getResourceAsStream("/backend/script.json")) {
			seed = BackEnd.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		read(seed, "scripts", scripts);
		read(seed, "types", types);
		read(seed, "brokers", brokers);
	}

	static void read(JsonObject seed, String name, List<Map<String, String>> into) {
		for (JsonElement e : seed.getAsJsonArray(name)) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
				m.put(p.getKey(), p.getValue().getAsString());
			}
			into.add(m);
		}
	}
}
