package backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Part of the back-end stand-in (see BackEnd): the endpoints of the art circle and articles.
 * The art circle's seven pages list contestants by category; which contestant stands in which category is
 * seed data (art.json: category type -> user ids), since no screen of the app sets it.
 */
final class Art {

	static void routes() {
		// 艺术圈: {type} 1 导演 .. 7 个人: the contestants of that category, with their name as u_name
		BackEnd.route("/mobile_api/art_people.php", r -> {
			JsonArray ids = BackEnd.seed("art").getAsJsonObject("art_people").getAsJsonArray(r.p("type"));
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject c : BackEnd.contestants) {
				for (JsonElement id : ids == null ? new JsonArray() : ids) {
					if (id.getAsString().equals(c.get("user_id").getAsString())) {
						JsonObject o = c.deepCopy();
						o.addProperty("u_name", BackEnd.users.get(id.getAsString()).f.get("nickname"));
						list.add(o);
					}
				}
			}
			return BackEnd.ok(list);
		});
		// 文章列表: {userid}: the 聚华园 works (Person) of that author, or of everyone when userid is empty
		BackEnd.route("/phone/web/index.php/Api/Gether/titleList", r -> {
			List<Map<String, String>> info = new ArrayList<Map<String, String>>();
			for (Map<String, String> w : Person.getherWorks) {
				if (r.p("userid").isEmpty() || r.p("userid").equals(w.get("userid"))) {
					Map<String, String> o = new LinkedHashMap<String, String>(w);
					o.put("media", w.get("imgurl"));
					info.add(o);
				}
			}
			Map<String, Object> data = new LinkedHashMap<String, Object>();
			data.put("info", info);
			return BackEnd.ok(data);
		});
	}
}
