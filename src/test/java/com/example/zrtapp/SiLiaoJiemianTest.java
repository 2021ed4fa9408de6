/*
 * Drives the one-to-one chat screen against the XxPerson API. An empty send is refused with a
 * toast. A sent text appears as a bubble and clears the input box, and a freshly opened screen
 * loads it again from history. Finally, a direct talkList post for user 1 must list it with sender
 * 3, the uid saved in preferences before the send.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sylelix.utils.Httputil;

public class SiLiaoJiemianTest extends AppTestBase {

	private static final String API = "http://www.app-host.example/phone/web/index.php/Api/XxPerson/";

	/**
	 * Builds and sets up a new chat screen each call. Both user extras are 1, and the personTalk
	 * and talkContent URLs go in as url and joinurl, so two calls give two separate activities.
	 */
	private static SiLiaoJiemian open() {
		Intent intent = new Intent().putExtra("to_user_id", "1").putExtra("from_user_id", "1")
				.putExtra("url", API + "personTalk").putExtra("joinurl", API + "talkContent");
		return Robolectric.buildActivity(SiLiaoJiemian.class, intent).setup().get();
	}

	@Test
	public void aSentMessageShowsInTheHistoryAndTheReceiversList() {
		prefs().edit().putString("uid", "3").putString("name", "梦瑶").commit();
		SiLiaoJiemian activity = open();
		activity.findViewById(R.id.siliao_fason).performClick();
		assertEquals("请输入发送的内容", ShadowToast.getTextOfLatestToast());

		// The nanoTime suffix makes the text unique per run, so the history and list checks cannot
		// be satisfied by a message left from an earlier run.
		String text = "你好，想和你合作 " + System.nanoTime();
		EditText box = (EditText) activity.findViewById(R.id.siliaojiemian_liaotian);
		box.setText(text);
		activity.findViewById(R.id.siliao_fason).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		LinearLayout bubbles = (LinearLayout) activity.findViewById(R.id.siliao_ll);
		waitFor(() -> shows(bubbles, text));
		assertEquals("", box.getText().toString());

		LinearLayout history = (LinearLayout) open().findViewById(R.id.siliao_ll);
		waitFor(() -> shows(history, text));

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", "1");
		// The request is posted straight from the test, without going through the UI. The whole
		// response is the assertion message, so a failure shows what came back.
		String list = Httputil.doPost(API + "talkList", params);
		assertTrue(list, list.contains("\"from_user_id\":\"3\"") && list.contains(text));
	}
}
