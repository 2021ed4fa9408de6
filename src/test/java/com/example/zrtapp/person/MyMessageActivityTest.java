/*
 * Covers user 4's messages. Each of three tabs lists its own conversations, and a row opens
 * SiLiaoJiemian with a personTalk URL for that tab. A reply sent from the 原创 chat must later show
 * for user 2. Opening the XxPerson row must post readInfo and clear its unread mark. The unread
 * count on the person centre is read before and after, and must drop.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.SiLiaoJiemian;
import com.sylelix.app.activity.MainActivity;

public class MyMessageActivityTest extends AppTestBase {

	@Test
	public void listsEachKindOfMessageAndARowMarksReadAndOpensTheChat() {
		prefs().edit().putString("uid", "4").commit();
		// Read before any message is opened, as the baseline for the drop checked at the end.
		int unread = unread();
		Activity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		View pages = activity.findViewById(R.id.vp);
		waitFor(() -> shows(pages, "片子拍得好"));
		assertTrue(shows(pages, "阿杰"));
		// 原创: the conversation opens with its history, and a reply reaches the sender's 原创 tab
		SiLiaoJiemian yuan = chat(pages, "片子拍得好", "/Api/YuanVideo/personTalk");
		String reply = "谢谢 " + System.nanoTime();
		((EditText) yuan.findViewById(R.id.siliaojiemian_liaotian)).setText(reply);
		yuan.findViewById(R.id.siliao_fason).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));

		activity.findViewById(R.id.tv_jb).performClick();
		waitFor(() -> shows(pages, "剧本想合作"));
		chat(pages, "剧本想合作", "/Api/Script/personTalk");

		activity.findViewById(R.id.tv_xx).performClick();
		waitFor(() -> shows(pages, "一起组团吗"));
		View row = row(pages, "一起组团吗");
		View unreadMark = row.findViewById(R.id.unreadmsg_tv);
		// The 一起组团吗 row starts with two unread messages.
		assertTrue(shows(unreadMark, "2"));
		// The XxPerson chat also receives joinid 1.
		assertEquals("1", chat(pages, "一起组团吗", "/Api/XxPerson/personTalk").getIntent().getStringExtra("joinid"));
		waitFor(() -> backend.BackEnd.requests().stream()
				.anyMatch(r -> r.contains("/Api/XxPerson/readInfo") && r.contains("from_user_id=1") && r.contains("to_user_id=4")));

		Activity again = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		again.findViewById(R.id.tv_xx).performClick();
		waitFor(() -> shows(again.findViewById(R.id.vp), "一起组团吗"));
		// A fresh screen reloads the rows, so the unread mark of 2 must be gone.
		assertFalse(shows(row(again.findViewById(R.id.vp), "一起组团吗").findViewById(R.id.unreadmsg_tv), "2"));
		// the person centre's count is of the unread ones: the three rows read drop it by four
		assertEquals(unread - 4, unread());

		// As user 2, the reply sent above must be listed.
		prefs().edit().putString("uid", "2").commit();
		View his = Robolectric.buildActivity(MyMessageActivity.class).setup().get().findViewById(R.id.vp);
		waitFor(() -> shows(his, reply));
	}

	/** Opens the chat of the row that shows the text: it sends to the url, and its history holds the text. */
	private static SiLiaoJiemian chat(View pages, String text, String url) {
		// Clicks the row's layout_wodesixin_rl, checks the started screen and how its url extra
		// ends, then builds the chat from that intent and waits for the row's text in its history.
		row(pages, text).findViewById(R.id.layout_wodesixin_rl).performClick();
		Intent intent = nextStarted();
		assertEquals(SiLiaoJiemian.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getStringExtra("url").endsWith(url));
		SiLiaoJiemian chat = Robolectric.buildActivity(SiLiaoJiemian.class, intent).setup().get();
		waitFor(() -> shows(chat.findViewById(R.id.siliao_ll), text));
		return chat;
	}

	/** The unread count that the person centre shows. */
	private static int unread() {
		// Builds a new MainActivity each call and opens the person tab. Waiting until the label is
		// all digits also rules out an empty label before parsing.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		TextView count = (TextView) main.findViewById(R.id.login_seccess_messageNum_tv);
		waitFor(() -> count.getText().toString().matches("\\d+"));
		return Integer.parseInt(count.getText().toString());
	}

	/** The message row (WodeSixinLayout) under root that shows the text. */
	private static View row(View root, String text) {
		// Depth-first, children left to right. The first WodeSixinLayout with the text anywhere
		// under it is returned, and a matching row is not searched further; null if none.
		if (root instanceof WodeSixinLayout && shows(root, text)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = row(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
