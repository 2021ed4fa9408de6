package backend;

import static backend.BackEnd.contestants;
import static backend.BackEnd.fail;
import static backend.BackEnd.gson;
import static backend.BackEnd.ok;
import static backend.BackEnd.route;
import static backend.BackEnd.users;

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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of contest entry and teams.
 * An individual entry is a video (upload10.php, kept as one of the user's works) and photos: the
 * first (upload_game.php) makes the user a contestant in BackEnd's contestants list with that photo,
 * the rest (upload_chuangbao.php, same "filename") join the entry. Teams have numbers of six digits:
 * the leader's VipNo, the members' channel; game is "1" for an individual entry, "2" in a team.
 * Roles and the seeded votes come from /backend/contest.json; works are the contestants' works of Talent.
 */
final class Contest {

	static class Team {
		String num, name, leader, tel;
		final List<String> members = new ArrayList<String>();// uids, the leader first
	}

	static JsonObject seed;
	static final List<JsonObject> votes = new ArrayList<JsonObject>();
	static final Map<String, Team> teams = new LinkedHashMap<String, Team>();

	static void routes() {
		route("/mobile_api/xx_gettype.php", Contest::roles);
		route("/mb/upload10.php", Contest::uploadVideo);
		route("/mb/upload_game.php", Contest::enter);
		BackEnd.Handler other = BackEnd.routes.get("/mb/upload_chuangbao.php");
		route("/mb/upload_chuangbao.php", r -> morePhotos(r, other));
		BackEnd.Handler otherDelete = BackEnd.routes.get("/phone/web/index.php/Api/Recover/deleteWorks");
		route("/phone/web/index.php/Api/Recover/deleteWorks", r -> deleteWork(r, otherDelete));
		route("/mobile_api/xx_piao.php", Contest::myVotes);
		route("/mobile_api/xx_tuantuan.php", Contest::team);
		route("/mobile_api/xx_tuanstate.php", Contest::teamState);
		route("/mobile_api/xx_mytuan.php", r -> members(r, "VipNo"));
		route("/mobile_api/xx_intuan.php", r -> members(r, "channel"));
	}

	/** Loads contest.json on first use (the users it names are BackEnd's seeded ones). */
	static JsonObject seed() {
		if (seed == null) {
			try (InputStream in = Contest.class.getResourceAsStream("/backend/contest.json")) {
				seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			for (JsonElement e : seed.getAsJsonArray("votes")) {
				votes.add(e.getAsJsonObject());
			}
		}
		return seed;
	}

	/** {type=1}: the role groups [{id, pname}]; {type=2, id}: the roles of group id [{ID, pname, Remark}]. */
	static Object roles(BackEnd.Request r) {
		for (JsonElement e : seed().getAsJsonArray("roles")) {
			JsonObject g = e.getAsJsonObject();
			if (r.p("type").equals("2") && g.get("id").getAsString().equals(r.p("id"))) {
				return ok(g.get("roles"));
			}
		}
		if (!r.p("type").equals("1")) {
			return fail("没有该类型");
		}
		JsonArray groups = new JsonArray();
		for (JsonElement e : seed.getAsJsonArray("roles")) {
			JsonObject g = new JsonObject();
			g.add("id", e.getAsJsonObject().get("id"));
			g.add("pname", e.getAsJsonObject().get("pname"));
			groups.add(g);
		}
		return ok(groups);
	}

	/** Multipart {uid, jsid, title, img}: stores the video as a new work of the user; data is a message. */
	static Object uploadVideo(BackEnd.Request r) {
		seed();
		BackEnd.User u = users.get(r.p("uid"));
		BackEnd.Upload video = r.files.get("img");
		if (u == null || video == null || video.bytes.length == 0) {
			return fail("上传失败");
		}
		JsonObject w = new JsonObject();
		int id = 0;
		for (JsonObject o : Talent.works) {
			id = Math.max(id, o.get("id").getAsInt());
		}
		w.addProperty("id", id + 1);
		w.addProperty("user_id", Integer.parseInt(r.p("uid")));
		w.addProperty("title", r.p("title"));
		w.addProperty("role_id", r.p("jsid"));
		w.addProperty("role_name", "");
		w.addProperty("content", r.p("title"));
		w.addProperty("desc", "");
		w.addProperty("media", "");// the cover: the first photo of the entry (upload_game.php)
		w.addProperty("pic", BackEnd.store(video));
		w.addProperty("browse", 0);
		w.add("images", new JsonArray());
		Talent.works.add(w);
		return ok("上传成功");
	}

	/**
	 * Multipart {uid, jsid, disc, type, title, count, filename, pic}: the first photo of an entry.
	 * A user who is not a contestant yet becomes one with this photo; the photo is the cover of his
	 * works that have none. data: {imgurl}.
	 */
	static Object enter(BackEnd.Request r) {
		seed();
		BackEnd.User u = users.get(r.p("uid"));
		Map<String, String> data = new LinkedHashMap<String, String>();
		if (u == null || r.p("jsid").isEmpty() || !r.files.containsKey("pic")) {
			data.put("imgurl", "");
			return fail(data);
		}
		String path = BackEnd.store(r.files.get("pic"));
		JsonObject c = contestant(r.p("uid"));
		if (c == null) {
			int id = 0;
			for (JsonObject o : contestants) {
				id = Math.max(id, o.get("id").getAsInt());
			}
			c = new JsonObject();
			c.addProperty("id", id + 1);
			c.addProperty("vote_id", 100 + id + 1);
			c.addProperty("user_id", Integer.parseInt(r.p("uid")));
			for (String k : new String[] { "price_num", "flower_sum", "art_num", "face_num", "commend_num", "figure_num", "zhan" }) {
				c.addProperty(k, 0);
			}
			c.addProperty("indeximg", path);
			contestants.add(c);
		}
		c.addProperty("jsid", r.p("jsid"));
		c.addProperty("disc", r.p("disc"));
		c.addProperty("filename", r.p("filename"));
		JsonArray pics = new JsonArray();
		pics.add(path);
		c.add("pics", pics);
		c.addProperty("picct", pics.size());
		u.f.put("game", "1");
		u.f.put("xx_count", "1");
		for (JsonObject w : Talent.works) {
			if (w.get("user_id").getAsInt() == c.get("user_id").getAsInt() && w.get("media").getAsString().isEmpty()) {
				w.addProperty("media", path);
				w.getAsJsonArray("images").add(path);
			}
		}
		data.put("imgurl", path);
		return ok(data);
	}

	/** Multipart {filename, pic, ...}: a further photo of the entry sent with that filename; other uploads go on. */
	static Object morePhotos(BackEnd.Request r, BackEnd.Handler other) {
		JsonObject entry = null;
		for (JsonObject c : contestants) {
			if (c.has("filename") && !r.p("filename").isEmpty() && c.get("filename").getAsString().equals(r.p("filename"))) {
				entry = c;
			}
		}
		if (entry == null && other != null) {
			return other.handle(r);
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		if (!r.files.containsKey("pic")) {
			data.put("imgurl", "");
			return fail(data);
		}
		String path = BackEnd.store(r.files.get("pic"));
		if (entry != null) {
			entry.getAsJsonArray("pics").add(path);
			entry.addProperty("picct", entry.getAsJsonArray("pics").size());
		}
		data.put("imgurl", path);
		return ok(data);
	}

	/** {id}: deletes that contest work (a contestant's work, see Talent); other ids go on to other deletions. */
	static Object deleteWork(BackEnd.Request r, BackEnd.Handler other) {
		for (JsonObject w : Talent.works) {
			if (w.get("id").getAsString().equals(r.p("id"))) {
				Talent.works.remove(w);
				return ok("删除成功");
			}
		}
		return other != null ? other.handle(r) : fail("删除失败");
	}

	/** A paid vote (Talent's changeState): who gave the contestant how much, now. */
	static void vote(String from, String to, String flowers) {
		seed();
		JsonObject v = new JsonObject();
		v.addProperty("to", to);
		v.addProperty("from", from);
		v.addProperty("flowers", flowers);
		v.addProperty("dateandtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		votes.add(v);
	}

	/** {uid}: the contestant's ranking by flowers, his scores and who gave him flowers. */
	static Object myVotes(BackEnd.Request r) {
		seed();
		JsonObject c = contestant(r.p("uid"));
		if (c == null) {
			return fail("您还没有参赛");
		}
		int ranking = 1;
		for (JsonObject o : contestants) {
			if (o.get("flower_sum").getAsInt() > c.get("flower_sum").getAsInt()) {
				ranking++;
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("ranking", String.valueOf(ranking));
		for (String k : new String[] { "flower_sum", "face_num", "figure_num", "art_num" }) {
			data.put(k, c.get(k).getAsString());
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (JsonObject v : votes) {
			BackEnd.User from = users.get(v.get("from").getAsString());
			if (v.get("to").getAsString().equals(r.p("uid")) && from != null) {
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("nickname", from.f.get("nickname"));
				o.put("flowers", v.get("flowers").getAsString());
				o.put("dateandtime", v.get("dateandtime").getAsString());
				o.put("imgurl", from.f.get("imgurl"));
				list.add(o);
			}
		}
		data.put("vote_list", list);
		return ok(data);
	}

	/**
	 * {type=1, uid, tuan_num (the team's name), name, tel}: creates a team led by uid; data is its number.
	 * {type=2, uid, tuan}: uid joins team number tuan; data is the number.
	 */
	static Object team(BackEnd.Request r) {
		BackEnd.User u = users.get(r.p("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		if (r.p("type").equals("1")) {
			if (u.f.get("VipNo").length() > 4 || r.p("tuan_num").isEmpty()) {
				return fail("组团失败");
			}
			Team t = new Team();
			t.num = String.valueOf(100001 + teams.size());
			t.name = r.p("tuan_num");
			t.leader = r.p("uid");
			t.tel = r.p("tel");
			t.members.add(t.leader);
			teams.put(t.num, t);
			u.f.put("VipNo", t.num);
			u.f.put("game", "2");
			return ok(t.num);
		}
		Team t = teams.get(r.p("tuan"));
		if (!r.p("type").equals("2") || t == null || u.f.get("VipNo").length() > 4 || u.f.get("channel").length() > 4
				|| u.f.get("game").equals("1")) {
			return fail("入团失败");
		}
		t.members.add(r.p("uid"));
		u.f.put("channel", t.num);
		u.f.put("game", "2");
		return ok(t.num);
	}

	/** {uid}: {zutuan: the team he leads, cantuan: the team he joined, flag: "1" entered alone, "2" in a team}. */
	static Object teamState(BackEnd.Request r) {
		BackEnd.User u = users.get(r.p("uid"));
		if (u == null) {
			return fail("用户不存在");
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("zutuan", u.f.get("VipNo"));
		data.put("cantuan", u.f.get("channel"));
		String game = u.f.get("game");
		// no entry: the app reads a null flag, which it sees as the text "null"
		data.put("flag", game.equals("1") || game.equals("2") ? game : "null");
		return ok(data);
	}

	/** {uid}: the team whose number is the user's field (VipNo: his own, channel: joined): {count, flower, members}. */
	static Object members(BackEnd.Request r, String field) {
		BackEnd.User u = users.get(r.p("uid"));
		Team t = u == null ? null : teams.get(u.f.get(field));
		if (t == null) {
			return fail("没有团");
		}
		int flowers = 0;
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (String uid : t.members) {
			BackEnd.User m = users.get(uid);
			Map<String, String> o = new LinkedHashMap<String, String>();
			o.put("name", m.f.get("nickname"));
			o.put("indeximg", m.f.get("imgurl"));
			o.put("user_id", uid);
			list.add(o);
			JsonObject c = contestant(uid);
			flowers += c == null ? 0 : c.get("flower_sum").getAsInt();
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("count", list.size());
		data.put("flower", String.valueOf(flowers));
		data.put("members", list);
		return ok(data);
	}

	static JsonObject contestant(String uid) {
		for (JsonObject c : contestants) {
			if (c.get("user_id").getAsString().equals(uid)) {
				return c;
			}
		}
		return null;
	}
}
