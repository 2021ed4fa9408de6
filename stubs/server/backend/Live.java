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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of live rooms.
 * Live types (two levels) and the rooms on air at start come from /backend/live.json. A user has one
 * room, under his room_num; createLiveRoom makes or renames it, startLive / stopLive put it on and off
 * the air, and the room lists show the rooms on air. Gifts make an order (paid) that changeState settles.
 */
final class Live {

	static final String BASE = "/phone/web/index.php/Live/Live/";

	/** {id, pid, pname, key}: pid "0" is level 1; key names a level-2 group in the level-1 room lists. */
	static final List<Map<String, String>> types = new ArrayList<Map<String, String>>();
	/** room_num -> {room_num, user_id, room_name, type, online, is_open, dateandtime, money, groupid} */
	static final Map<String, Map<String, String>> rooms = new LinkedHashMap<String, Map<String, String>>();
	/** orderNo -> {orderNo, price, buyuserid, userid, state} */
	static final Map<String, Map<String, String>> orders = new LinkedHashMap<String, Map<String, String>>();

	static void routes() {
		load();
		BackEnd.route(BASE + "checkLive", Live::checkLive);
		BackEnd.route(BASE + "getLiveType", Live::getLiveType);
		BackEnd.route(BASE + "getLivingRoom", Live::getLivingRoom);
		BackEnd.route(BASE + "getLivingRoomType", Live::getLivingRoomType);
		BackEnd.route(BASE + "createLiveRoom", Live::createLiveRoom);
		BackEnd.route(BASE + "startLive", r -> onAir(r, true));
		BackEnd.route(BASE + "stopLive", r -> onAir(r, false));
		BackEnd.route(BASE + "onLive", Live::onLive);
		BackEnd.route(BASE + "roomDetail", Live::roomDetail);
		BackEnd.route(BASE + "attention", Live::attention);
		BackEnd.route(BASE + "paid", Live::paid);
		BackEnd.route(BASE + "changeState", Live::changeState);
	}

	static void load() {
		JsonObject live;
		try (InputStream in = Live.class.getResourceAsStream("/backend/live.json")) {
			live = BackEnd.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement e : live.getAsJsonArray("types")) {
			types.add(strings(e.getAsJsonObject()));
		}
		for (JsonElement e : live.getAsJsonArray("rooms")) {
			Map<String, String> room = newRoom(e.getAsJsonObject().get("room_num").getAsString());
			room.putAll(strings(e.getAsJsonObject()));
			room.put("is_open", "1");
			rooms.put(room.get("room_num"), room);
		}
	}

	// ---------------------------------------------------------------- going live

	/** {userid}: code 1 with his room's room_num and is_open when he has a room; code 0 when he has none yet. */
	static Object checkLive(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		if (u == null) {
			return BackEnd.fail("用户不存在");
		}
		Map<String, String> room = rooms.get(u.f.get("room_num"));
		if (room == null) {
			return BackEnd.fail("未创建直播间");
		}
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("room_num", room.get("room_num"));
		data.put("is_open", room.get("is_open"));
		return BackEnd.ok(data);
	}

	/** {level, pid}: level 1 gives the top types; level 2 the children of pid. Each is {id, pname}. */
	static Object getLiveType(BackEnd.Request r) {
		String pid = r.p("level").equals("1") ? "0" : r.p("pid");
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> t : types) {
			if (t.get("pid").equals(pid)) {
				Map<String, String> o = new LinkedHashMap<String, String>();
				o.put("id", t.get("id"));
				o.put("pname", t.get("pname"));
				list.add(o);
			}
		}
		return list.isEmpty() ? BackEnd.fail("没有类型") : BackEnd.ok(list);
	}

	/** {userid, typeid (a level-2 type), title}: makes the user's room or renames it; answers {room_num, room_id}. */
	static Object createLiveRoom(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		Map<String, String> type = type(r.p("typeid"));
		if (u == null || type == null || type.get("pid").equals("0") || r.p("title").isEmpty()) {
			return BackEnd.fail("创建直播间失败");
		}
		Map<String, String> room = rooms.get(u.f.get("room_num"));
		if (room == null) {
			room = newRoom(u.f.get("room_num"));
			room.put("user_id", u.f.get("uid"));
			rooms.put(room.get("room_num"), room);
		}
		room.put("room_name", r.p("title"));
		room.put("type", r.p("typeid"));
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("room_num", room.get("room_num"));
		data.put("room_id", room.get("groupid"));
		return BackEnd.ok(data);
	}

	/** {room_num}: startLive puts the room on the air, stopLive takes it off. */
	static Object onAir(BackEnd.Request r, boolean open) {
		Map<String, String> room = rooms.get(r.p("room_num"));
		if (room == null) {
			return BackEnd.fail("房间不存在");
		}
		room.put("is_open", open ? "1" : "0");
		if (open) {
			room.put("dateandtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		} else {
			room.put("online", "0");
		}
		return BackEnd.ok("");
	}

	// ---------------------------------------------------------------- room lists

	/** The rooms on the air, as PlayerDetail lists: {id, dateandtime, is_open, room_name, room_num, type, user_id, online, atten, imgurl, money}. */
	static Object getLivingRoom(BackEnd.Request r) {
		return BackEnd.ok(living(null));
	}

	/**
	 * {type}: for a level-2 type the list of its rooms on the air; for a level-1 type an object holding
	 * such a list for each of its children under the child's key (演员: actor; 文艺: song, dance, ...).
	 */
	static Object getLivingRoomType(BackEnd.Request r) {
		Map<String, String> type = type(r.p("type"));
		if (type == null) {
			return BackEnd.fail("类型不存在");
		}
		if (!type.get("pid").equals("0")) {
			return BackEnd.ok(living(type.get("id")));
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		for (Map<String, String> t : types) {
			if (t.get("pid").equals(type.get("id"))) {
				data.put(t.get("key"), living(t.get("id")));
			}
		}
		return BackEnd.ok(data);
	}

	/** {room_num}: "正在直播" when the room is on the air, else "未直播". */
	static Object onLive(BackEnd.Request r) {
		Map<String, String> room = rooms.get(r.p("room_num"));
		if (room == null) {
			return BackEnd.fail("房间不存在");
		}
		return BackEnd.ok(room.get("is_open").equals("1") ? "正在直播" : "未直播");
	}

	/**
	 * {id (room_num), zb_userid, userid}: what the player shows: {room_num, room_name, nickname, imgurl,
	 * onlinenum, groupid (the chat room), attention (1 when userid follows the host), user_id}.
	 */
	static Object roomDetail(BackEnd.Request r) {
		Map<String, String> room = rooms.get(r.p("id"));
		if (room == null) {
			return BackEnd.fail("房间不存在");
		}
		BackEnd.User host = BackEnd.users.get(room.get("user_id"));
		BackEnd.User viewer = BackEnd.users.get(r.p("userid"));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("room_num", room.get("room_num"));
		data.put("room_name", room.get("room_name"));
		data.put("nickname", host.f.get("nickname"));
		data.put("imgurl", host.f.get("imgurl"));
		data.put("onlinenum", room.get("online"));
		data.put("groupid", room.get("groupid"));
		data.put("attention", viewer != null && viewer.follows.contains(room.get("user_id")) ? 1 : 0);
		data.put("user_id", room.get("user_id"));
		return BackEnd.ok(data);
	}

	/** {userid, zb_userid}: follows the host, or unfollows when already following. */
	static Object attention(BackEnd.Request r) {
		BackEnd.User u = BackEnd.users.get(r.p("userid"));
		if (u == null || !BackEnd.users.containsKey(r.p("zb_userid")) || r.p("zb_userid").equals(r.p("userid"))) {
			return BackEnd.fail("关注失败");
		}
		if (u.follows.remove(r.p("zb_userid"))) {
			return BackEnd.ok("取消关注");
		}
		u.follows.add(r.p("zb_userid"));
		return BackEnd.ok("关注成功");
	}

	// ---------------------------------------------------------------- gifts

	/** {price, buyuserid, userid (the host)}: a new unpaid order; answers {orderNo, url (where the payment is reported)}. */
	static Object paid(BackEnd.Request r) {
		if (!BackEnd.users.containsKey(r.p("buyuserid")) || !BackEnd.users.containsKey(r.p("userid"))
				|| !r.p("price").matches("\\d+(\\.\\d+)?")) {
			return BackEnd.fail("生成订单失败");
		}
		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("orderNo", "L" + System.currentTimeMillis() + (orders.size() + 1));
		order.put("price", r.p("price"));
		order.put("buyuserid", r.p("buyuserid"));
		order.put("userid", r.p("userid"));
		order.put("state", "0");
		orders.put(order.get("orderNo"), order);
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("orderNo", order.get("orderNo"));
		data.put("url", "http://www.payserver.example" + BASE + "changeState");
		return BackEnd.ok(data);
	}

	/** {orderNo}: the order is paid; the gift goes to the host's room money. */
	static Object changeState(BackEnd.Request r) {
		Map<String, String> order = orders.get(r.p("orderNo"));
		if (order == null || order.get("state").equals("1")) {
			return BackEnd.fail("订单不存在");
		}
		order.put("state", "1");
		Map<String, String> room = rooms.get(BackEnd.users.get(order.get("userid")).f.get("room_num"));
		if (room != null) {
			room.put("money", String.valueOf(Double.parseDouble(room.get("money")) + Double.parseDouble(order.get("price"))));
		}
		return BackEnd.ok("支付成功");
	}

	// ---------------------------------------------------------------- data

	static Map<String, String> newRoom(String roomNum) {
		Map<String, String> room = new LinkedHashMap<String, String>();
		room.put("id", String.valueOf(rooms.size() + 1));
		room.put("room_num", roomNum);
		room.put("room_name", "");
		room.put("type", "");
		room.put("online", "0");
		room.put("is_open", "0");
		room.put("dateandtime", "");
		room.put("money", "0");
		room.put("groupid", "9" + roomNum);// the room's chat room
		return room;
	}

	static Map<String, String> type(String id) {
		for (Map<String, String> t : types) {
			if (t.get("id").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** The rooms on the air (of one type, or all when type is null) with the host's head image and followers. */
	static List<Map<String, String>> living(String type) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Map<String, String> room : rooms.values()) {
			if (room.get("is_open").equals("1") && (type == null || room.get("type").equals(type))) {
				Map<String, String> o = new LinkedHashMap<String, String>(room);
				BackEnd.User host = BackEnd.users.get(room.get("user_id"));
				int atten = 0;
				for (BackEnd.User u : BackEnd.users.values()) {
					atten += u.follows.contains(room.get("user_id")) ? 1 : 0;
				}
				o.put("imgurl", host == null ? "" : host.f.get("imgurl"));
				o.put("atten", String.valueOf(atten));
				o.remove("groupid");
				list.add(o);
			}
		}
		return list;
	}

	static Map<String, String> strings(JsonObject o) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (Map.Entry<String, JsonElement> e : o.entrySet()) {
			m.put(e.getKey(), e.getValue().getAsString());
		}
		return m;
	}
}
