package backend;

import static backend.BackEnd.fail;
import static backend.BackEnd.gson;
import static backend.BackEnd.ok;
import static backend.BackEnd.route;
import static backend.BackEnd.users;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of store, exchange and shop.
 * 字画换物 items (published with upload_exchang.php, more pictures through upload_chuangbao.php),
 * exchange applications (upload22.php), shops (upload3.php) and their products (upload_chuangbao.php).
 * A picture chain sends one picture a request with the same "filename": the first request makes the
 * record, upload_chuangbao.php adds the next pictures to the record of that filename.
 * The shop categories and two items of seeded users come from /backend/store.json.
 */
final class Store {

	/** A record: its text fields and its pictures (paths as served). */
	static class Rec {
		final Map<String, String> f = new LinkedHashMap<String, String>();
		final List<String> pic = new ArrayList<String>();
	}

	static JsonObject seed;
	static final List<Rec> exchanges = new ArrayList<Rec>();
	static final List<Rec> applications = new ArrayList<Rec>();
	static final List<Rec> products = new ArrayList<Rec>();
	static final Map<String, Map<String, String>> shops = new LinkedHashMap<String, Map<String, String>>();// uid -> shop

	static void routes() {
		try (InputStream in = Store.class.getResourceAsStream("/backend/store.json")) {
			seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (JsonElement e : seed.getAsJsonArray("exchanges")) {
			Rec x = new Rec();
			for (Map.Entry<String, JsonElement> p : e.getAsJsonObject().entrySet()) {
				if (p.getKey().equals("pic")) {
					for (JsonElement path : p.getValue().getAsJsonArray()) {
						x.pic.add(path.getAsString());
					}
				} else {
					x.f.put(p.getKey(), p.getValue().getAsString());
				}
			}
			exchanges.add(x);
		}
		route("/phone/web/index.php/Api/Exchange/exchange_list", Store::exchangeList);
		route("/phone/web/index.php/Api/Exchange/exchange_dail", Store::exchangeDetail);
		route("/phone/web/index.php/Api/Exchange/exchangeList", Store::myExchanges);
		route("/mb/upload_exchang.php", Store::publish);
		route("/mb/upload22.php", Store::apply);
		route("/mb/upload_chuangbao.php", Store::uploadProduct);
		route("/mobile_api/my_chuangbao.php", Store::myShop);
		route("/phone/web/index.php/Api/ChuangBao/openShop", Store::shopTypes);
		route("/phone/web/index.php/Api/ChuangBao/get_towType", Store::shopSubTypes);
		route("/mb/upload3.php", Store::openShop);
	}

	// ---------------------------------------------------------------- 字画换物

	/** {type}: the items of that type (1 字画, 2 物品) as {id, title, intro, imgurl (owner's head), img_path}. */
	static Object exchangeList(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Rec x : exchanges) {
			if (x.f.get("ptype").equals(r.p("type"))) {
				list.add(tile(x));
			}
		}
		return ok(list);
	}

	/** {userid}: the user's own items, as in exchange_list. */
	static Object myExchanges(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Rec x : exchanges) {
			if (x.f.get("user_id").equals(r.p("userid"))) {
				list.add(tile(x));
			}
		}
		return ok(list);
	}

	static Map<String, String> tile(Rec x) {
		BackEnd.User owner = users.get(x.f.get("user_id"));
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id", x.f.get("id"));
		m.put("title", x.f.get("title"));
		m.put("intro", x.f.get("intro"));
		m.put("imgurl", owner == null ? "" : owner.f.get("imgurl"));
		m.put("img_path", x.pic.isEmpty() ? "" : x.pic.get(0));
		return m;
	}

	/** {id}: [{id, user_id, title, intro, change_claim, pic[]}], the detail in a one-element list. */
	static Object exchangeDetail(BackEnd.Request r) {
		for (Rec x : exchanges) {
			if (x.f.get("id").equals(r.p("id"))) {
				Map<String, Object> m = new LinkedHashMap<String, Object>(x.f);
				m.put("pic", x.pic);
				List<Object> data = new ArrayList<Object>();
				data.add(m);
				return ok(data);
			}
		}
		return fail(new ArrayList<Object>());
	}

	/** Multipart {userid, title, ptype, content, change_claim, filename, count, pic}: a new item with its first picture. */
	static Object publish(BackEnd.Request r) {
		if (!users.containsKey(r.p("userid")) || r.p("title").isEmpty() || !r.files.containsKey("pic")) {
			return picFail();
		}
		Rec x = new Rec();
		x.f.put("id", String.valueOf(exchanges.size() + 1));
		x.f.put("user_id", r.p("userid"));
		x.f.put("ptype", r.p("ptype"));
		x.f.put("title", r.p("title"));
		x.f.put("intro", r.p("content"));
		x.f.put("change_claim", r.p("change_claim"));
		x.f.put("filename", r.p("filename"));
		exchanges.add(x);
		return addPic(x, r);
	}

	/** Multipart {userid, title, desc, change_desc, puser_id, product, count, filename, pic}: an application for item product. */
	static Object apply(BackEnd.Request r) {
		if (!users.containsKey(r.p("userid")) || r.p("title").isEmpty() || !r.files.containsKey("pic")
				|| byId(r.p("product")) == null) {
			return picFail();
		}
		Rec a = new Rec();
		for (String k : new String[] { "userid", "title", "desc", "change_desc", "puser_id", "product", "filename" }) {
			a.f.put(k, r.p(k));
		}
		applications.add(a);
		return addPic(a, r);
	}

	static Rec byId(String id) {
		for (Rec x : exchanges) {
			if (x.f.get("id").equals(id)) {
				return x;
			}
		}
		return null;
	}

	// ---------------------------------------------------------------- 创宝: shop and products

	/**
	 * Multipart {userid, title, price, desc, count, ptype, filename, pic}: the next picture of the item,
	 * application or product of that filename; otherwise a new product of the user's shop.
	 */
	static Object uploadProduct(BackEnd.Request r) {
		if (BackEnd.folders.containsKey(r.p("filename"))) {
			return BackEnd.uploadToFolder(r); // the next picture of a script (upload_script1.php)
		}
		if (!r.files.containsKey("pic")) {
			return picFail();
		}
		for (List<Rec> recs : List.of(exchanges, applications, products)) {
			for (Rec x : recs) {
				if (!r.p("filename").isEmpty() && r.p("filename").equals(x.f.get("filename"))) {
					return addPic(x, r);
				}
			}
		}
		if (!shops.containsKey(r.p("userid")) || r.p("title").isEmpty()) {
			return picFail();
		}
		Rec p = new Rec();
		p.f.put("id", String.valueOf(products.size() + 1));
		for (String k : new String[] { "userid", "title", "price", "desc", "ptype", "filename" }) {
			p.f.put(k, r.p(k));
		}
		products.add(p);
		return addPic(p, r);
	}

	/** {uid}: {shopinfo: {shop_name, shop_logo, dateandtime, baozj}, product: [{id, Title_CN, disc_CN, Media}]}; code 0 without a shop. */
	static Object myShop(BackEnd.Request r) {
		Map<String, String> shop = shops.get(r.p("uid"));
		if (shop == null) {
			return fail("");
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (Rec p : products) {
			if (p.f.get("userid").equals(r.p("uid"))) {
				Map<String, String> m = new LinkedHashMap<String, String>();
				m.put("id", p.f.get("id"));
				m.put("Title_CN", p.f.get("title"));
				m.put("disc_CN", p.f.get("desc"));
				m.put("Media", p.pic.get(0));
				list.add(m);
			}
		}
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("shopinfo", shop);
		data.put("product", list);
		return ok(data);
	}

	/** {userid}: the first-level categories [{id, pname_cn}], ids 1..n (the app asks get_towType for each in turn). */
	static Object shopTypes(BackEnd.Request r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		for (JsonElement e : seed.getAsJsonArray("shop_types")) {
			Map<String, String> m = new LinkedHashMap<String, String>();
			m.put("id", e.getAsJsonObject().get("id").getAsString());
			m.put("pname_cn", e.getAsJsonObject().get("pname_cn").getAsString());
			list.add(m);
		}
		return ok(list);
	}

	/** {id, userid}: the second-level categories [{id, pname_cn}] of category id. */
	static Object shopSubTypes(BackEnd.Request r) {
		for (JsonElement e : seed.getAsJsonArray("shop_types")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(r.p("id"))) {
				return ok(e.getAsJsonObject().get("children"));
			}
		}
		return fail(new ArrayList<Object>());
	}

	/**
	 * Multipart {userid, shop_name, shop_type, "baozj " (the app's name, with the space: deposit 0 or 1), pic (the logo)}:
	 * opens the user's shop; one shop a user, shop names unique.
	 */
	static Object openShop(BackEnd.Request r) {
		BackEnd.User u = users.get(r.p("userid"));
		String name = r.p("shop_name").trim();
		if (u == null || shops.containsKey(r.p("userid")) || name.isEmpty() || !r.files.containsKey("pic")) {
			return picFail();
		}
		for (Map<String, String> s : shops.values()) {
			if (s.get("shop_name").equals(name)) {
				return picFail();
			}
		}
		String logo = BackEnd.store(r.files.get("pic"));
		Map<String, String> shop = new LinkedHashMap<String, String>();
		shop.put("shop_name", name);
		shop.put("shop_logo", logo);
		shop.put("shop_type", r.p("shop_type"));
		shop.put("dateandtime", LocalDate.now().toString());
		shop.put("baozj", r.p("baozj "));
		shops.put(r.p("userid"), shop);
		u.f.put("shop_name", name);
		u.f.put("shop_logo", logo);
		u.f.put("shop_type", r.p("shop_type"));
		u.f.put("is_open", "1");
		return picOk(logo);
	}

	// ---------------------------------------------------------------- uploads

	/** Stores the request's picture on the record; answers {imgurl} as the upload managers parse it. */
	static Object addPic(Rec x, BackEnd.Request r) {
		String path = BackEnd.store(r.files.get("pic"));
		x.pic.add(path);
		return picOk(path);
	}

	static Object picOk(String path) {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("imgurl", path);
		return ok(data);
	}

	static Object picFail() {
		Map<String, String> data = new LinkedHashMap<String, String>();
		data.put("imgurl", "");
		return fail(data);
	}
}
