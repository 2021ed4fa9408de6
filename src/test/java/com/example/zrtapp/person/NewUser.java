package com.example.zrtapp.person;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.sylelix.utils.Httputil;

/** Test data: a fresh account registered at the back end (so tests don't share contest state), logged in with real name. */
public final class NewUser {

	/** Registers a user whose nickname starts with prefix, writes him into prefs "user"; returns [uid, nickname]. */
	public static String[] logIn(String prefix) throws Exception {
		String phone = "139" + String.format("%08d", new Random().nextInt(100000000));
		String nickname = prefix + phone.substring(3);
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("phone", phone);
		Httputil.doPost("http://www.app.example/mb/vippwdapi.php", p);
		p.clear();
		p.put("uname", phone);
		p.put("pwd", "123456");
		p.put("nickname", nickname);
		p.put("vcode", backend.BackEnd.lastSmsCode(phone));
		String uid = new JSONObject(Httputil.doPost("http://www.app.example/mobile_api/register.php", p)).getString("data");
		RuntimeEnvironment.getApplication().getSharedPreferences("user", Context.MODE_PRIVATE).edit()
				.putString("uid", uid).putString("name", nickname).putString("flag", "1").putString("game", "0").commit();
		return new String[] { uid, nickname };
	}
}
