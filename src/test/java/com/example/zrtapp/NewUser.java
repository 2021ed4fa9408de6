package com.example.zrtapp;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.sylelix.utils.Httputil;

/** A fresh account on the back end (registered with the app's own requests), so tests don't share a user's state. */
public class NewUser {
	private static final AtomicInteger count = new AtomicInteger();

	public final String phone, nickname, pwd = "secret1";
	public String uid;

	/** A phone and nickname no one has registered yet (the register screen's regex accepts 139...). */
	public NewUser() {
		this("新人");
	}

	public NewUser(String nicknamePrefix) {
		phone = String.format("139%04d%04d", System.nanoTime() % 10000, count.incrementAndGet());
		nickname = nicknamePrefix + phone.substring(5);
	}

	/** Registers a user whose nickname starts with prefix, stores him (real name done) in prefs "user"; returns [uid, nickname]. */
	public static String[] logIn(String prefix) throws Exception {
		NewUser u = new NewUser(prefix).register();
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("uid", u.uid).putString("name", u.nickname).putString("flag", "1").putString("game", "0").commit();
		return new String[] { u.uid, u.nickname };
	}

	/** Registers the account: SMS code to the phone, then register.php with that code. */
	public NewUser register() throws Exception {
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		Httputil.doPost("http://www.app-backend.example/mobile_api/vippwdapi.php", p);
		p = new HashMap<String, String>();
		p.put("uname", phone);
		p.put("pwd", pwd);
		p.put("nickname", nickname);
		p.put("vcode", backend.BackEnd.lastSmsCode(phone));
		uid = new JSONObject(Httputil.doPost("http://www.app-backend.example/mobile_api/register.php", p)).getString("data");
		return this;
	}

	/** Registers, logs in with login.php and stores the user in prefs "user" as the login screen does. */
	public NewUser logIn() throws Exception {
		register();
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("uname", phone);
		p.put("pwd", pwd);
		JSONObject d = new JSONObject(Httputil.doPost("http://www.app.example/mobile_api/login.php", p)).getJSONObject("data");
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("name", nickname).putString("headimg", "http://203.0.113.10" + d.getString("imgurl"))
				.putString("sex", d.getString("sex")).putString("room_num", d.getString("room_num"))
				.putString("flag", d.getString("flag")).commit();
		return this;
	}
}
