package backend;

import com.google.gson.JsonArray;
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
 * Part of the back-end stand-in (see BackEnd): the endpoints of 演员海选: contestants' works, detail, likes,
 * follows, comments, private messages, paid votes, share. The works come from /backend/talent.json;
 * likes, comments and votes change the counts of BackEnd.contestants, follows go to User.follows, and a
 * private message (选秀, and 原创 under Api/YuanVideo) goes to the receiver's User.messages as {type "XxPerson" or
 * "YuanVideo", from_user_id, to_user_id, content, dateandtime, read "0"/"1", seq (order of sending)}.
 */
final class Talent {

	static final String API = "/phone/web/index.php/Api/XxPerson/";

	static final List<JsonObject> works = new ArrayList<JsonObject>();
	static final Set<String> likes = new HashSet<String>();// "from>to"
	static final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	static int messageCount;
	static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();// orderNo -> order

	static void routes() {
		try (InputStream in = Talent.class.getResourceAsStream("/backend/talent.json")) {
			for (JsonElement e : BackEnd.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class)
					.getAsJsonArray("works")) {
				works.add(e.getAsJsonObject());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		BackEnd.route(API + "otherVideo", Talent::otherVideo);
		BackEnd.route(API + "detail", Talent::detail);
		BackEnd.route(API + "clickZhan", Talent::clickZhan);
		BackEnd.route(API + "Attention", Talent::attention);
		BackEnd.route(API + "getInfomation", Talent::getComments);
		BackEnd.route(API + "inInfomation", Talent::addComment);
		for (String type : new String[] { "XxPerson", "YuanVideo" }) {// 选秀 and 原创 conversations
			String api = "/phone/web/index.php/Api/" + type + "/";
			BackEnd.route(api + "personTalk", r -> personTalk(type, r));
			BackEnd.route(api + "talkContent", r -> talkContent(type, r));
		}
		BackEnd.route(API + "paid", Talent::paid);
		BackEnd.route(API + "changeState", Talent::changeState);
		BackEnd.route("/phone/web/index.php/Api/Recover/getShare", Talent::share);
	}

	/** {userid}: the contestant's works, [{id, user_id, title, media (picture), nickname, browse, role_id}]. */
	static Object otherVideo(BackEnd.Request r) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject w : works) {
			if (w.get("user_id").getAsString().equals(r.p("userid"))) {
				JsonObject o = new JsonObject();
				for (String k : new String[] { "id", "user_id", "title", "media", "browse", "role_id" }) {
					o.add(k, w.get(k));
				}
				o.addProperty("nickname", nickname(w.get("user_id").getAsString()));
				list.add(o);
			}
		}
		return BackEnd.ok(list);
	}

	/** {id (works id)}: {info: the work with its contestant's numbers, username and room_num; one more browse}. */
	static Object detail(BackEnd.Request r) {
		JsonObject w = work(r.p("id"));
		if (w == null) {
			return BackEnd.fail("作品不存在");
		}
		w.addProperty("browse", w.get("browse").getAsInt() + 1);
		JsonObject c = contestant(w.get("user_id").getAsString());
		JsonObject info = w.deepCopy();
		info.addProperty("work_id", w.get("id").getAsString());
		info.addProperty("num", c.get("vote_id").getAsString());
		for (String k : new String[] { "flower_sum", "art_num", "face_num", "commend_num", "figure_num" }) {
			info.add(k, c.get(k));
		}
		JsonArray images = new JsonArray();
		for (JsonElement e : w.getAsJsonArray("images")) {
			JsonObject image = new JsonObject();
			image.add("images", e);
			images.add(image);
		}
		info.add("images", images);
		BackEnd.User u = BackEnd.users.get(w.get("user_id").getAsString());
		info.addProperty("username", u.f.get("nickname"));
		info.addProperty("room_num", u.f.get("room_num"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("info", info);
		return BackEnd.ok(data);
	}

	/** {from_user_id, to_user_id}: one like a user for a contestant; it adds to the contestant's zhan. */
	static Object clickZhan(BackEnd.Request r) {
		JsonObject c = contestant(r.p("to_user_id"));
		if (!BackEnd.users.containsKey(r.p("from_user_id"))) {
			return BackEnd.fail("请先登录");
		}
		if (c == null || !likes.add(r.p("from_user_id") + ">" + r.p("to_user_id"))) {
			return BackEnd.fail("您已经点过赞了");
		}
		c.addProperty("zhan", c.get("zhan").getAsInt() + 1);
		return BackEnd.ok("点赞成功");
	}

	/** {userid, xx_userid, Attention}: follows the contestant, or unfollows when already followed (code 0). */
	static Object attention(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		if (u == null || !BackEnd.users.containsKey(r.p("xx_userid"))) {
			return BackEnd.fail("关注失败");
		}
		if (u.follows.add(r.p("xx_userid"))) {
			return BackEnd.ok("关注成功");
		}
		u.follows.remove(r.p("xx_userid"));
		return BackEnd.fail("已取消关注");
	}

	/** {userid (the contestant), works_id}: the work's comments, oldest first, [{content, username, imgurl, dateandtime}]. */
	static Object getComments(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : comments) {
			if (c.get("works_id").equals(r.p("works_id"))) {
				BackEnd.User u = BackEnd.users.get(c.get("userid"));
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("content", c.get("content"));
				o.put("username", u.f.get("nickname"));
				o.put("imgurl", u.f.get("imgurl"));
				o.put("dateandtime", c.get("dateandtime"));
				list.add(o);
			}
		}
		return BackEnd.ok(list);
	}

	/** {userid (who comments), join_id (the contestant), works_id, content}: adds to the contestant's commend_num. */
	static Object addComment(BackEnd.Request r) {
		JsonObject c = contestant(r.p("join_id"));
		if (!BackEnd.users.containsKey(r.p("userid")) || c == null || r.p("content").trim().isEmpty()) {
			return BackEnd.fail("评论失败");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("userid", r.p("userid"));
		m.put("join_id", r.p("join_id"));
		m.put("works_id", r.p("works_id"));
		m.put("content", r.p("content"));
		m.put("dateandtime", now());
		comments.add(m);
		c.addProperty("commend_num", c.get("commend_num").getAsInt() + 1);
		return BackEnd.ok("评论成功");
	}

	/** {from_user_id, to_user_id, content}: a private message into the receiver's messages; answers the message. */
	static Object personTalk(String type, BackEnd.Request r) {
		BackEnd.User to = BackEnd.users.get(r.p("to_user_id"));
		if (to == null || !BackEnd.users.containsKey(r.p("from_user_id")) || r.p("content").isEmpty()) {
			return BackEnd.fail("发送失败");
		}
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("type", type);
		m.put("from_user_id", r.p("from_user_id"));
		m.put("to_user_id", r.p("to_user_id"));
		m.put("content", r.p("content"));
		m.put("dateandtime", now());
		m.put("read", "0");
		m.put("seq", String.valueOf(++messageCount));
		to.messages.add(m);
		return BackEnd.ok(m);
	}

	/** {userid, joinid}: the messages between the two, oldest first, each with from_imgurl. */
	static Object talkContent(String type, BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (BackEnd.User u : BackEnd.users.values()) {
			for (Map<String, String> m : u.messages) {
				if (type.equals(m.get("type"))
						&& (m.get("from_user_id").equals(r.p("userid")) && m.get("to_user_id").equals(r.p("joinid"))
								|| m.get("from_user_id").equals(r.p("joinid")) && m.get("to_user_id").equals(r.p("userid")))) {
					Map<String, String> o = new LinkedHashMap<String, String>(m);
					o.put("from_imgurl", BackEnd.users.get(m.get("from_user_id")).f.get("imgurl"));
					list.add(o);
				}
			}
		}
		list.sort((a, b) -> Integer.parseInt(a.get("seq")) - Integer.parseInt(b.get("seq")));
		return BackEnd.ok(list);
	}


	/** {price, buyuserid, userid (the contestant), type 1 才艺 / 2 脸模 / 3 身材}: a new unpaid order, {orderNo, url}. */
	static Object paid(BackEnd.Request r) {
		if (contestant(r.p("userid")) == null || !r.p("type").matches("[123]") || !r.p("price").matches("\\d+(\\.\\d+)?")) {
			return BackEnd.fail("生成订单失败");
		}
		String orderNo = "XX" + System.currentTimeMillis() + (orders.size() + 1);
		Map<String, String> o = new LinkedHashMap<String, String>(r.params);
		o.put("state", "0");
		orders.put(orderNo, o);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("orderNo", orderNo);
		data.put("url", "http://www.payserver.example/phone/web/index.php/Api/XxPerson/notify");
		return BackEnd.ok(data);
	}

	/** {orderNo}: the order is paid: its amount (one point a yuan) goes to the contestant's score of that type, once. */
	static Object changeState(BackEnd.Request r) {
		Map<String, String> o = orders.get(r.p("orderNo"));
		if (o == null || !o.get("state").equals("0")) {
			return BackEnd.fail("投票失败");
		}
		o.put("state", "1");
		JsonObject c = contestant(o.get("userid"));
		String field = new String[] { "art_num", "face_num", "figure_num" }[Integer.parseInt(o.get("type")) - 1];
		c.addProperty(field, c.get(field).getAsInt() + (int) Math.round(Double.parseDouble(o.get("price"))));
		Contest.vote(o.get("buyuserid"), o.get("userid"), o.get("price"));// the contestant's 我的选票 lists it
		return BackEnd.ok("投票成功");
	}

	/** {id (works id), num}: what to share: {nickname, title, content, url, pic}. */
	static Object share(BackEnd.Request r) {
		JsonObject w = work(r.p("id"));
		if (w == null) {
			return BackEnd.fail("");
		}
		String name = nickname(w.get("user_id").getAsString());
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("nickname", name);
		data.put("title", "快来为" + r.p("num") + "号选手" + name + "投票");
		data.put("content", w.get("title").getAsString());
		data.put("url", "http://www.app-host.example/mb/share.php?id=" + r.p("id"));
		data.put("pic", w.get("media").getAsString());
		return BackEnd.ok(data);
	}

	// ---------------------------------------------------------------- data

	static JsonObject work(String id) {
		for (JsonObject w : works) {
			if (w.get("id").getAsString().equals(id)) {
				return w;
			}
		}
		return null;
	}

	static JsonObject contestant(String userId) {
		for (JsonObject c : BackEnd.contestants) {
			if (c.get("user_id").getAsString().equals(userId)) {
				return c;
			}
		}
		return null;
	}

	static String nickname(String uid) {
		BackEnd.User u = BackEnd.users.get(uid);
		return u == null ? "" : u.f.get("nickname");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
