package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.SiLiaoJiemian;

public class MyMessageActivityTest extends AppTestBase {

	@Test
	public void listsEachKindOfMessageAndARowMarksReadAndOpensTheChat() {
		prefs().edit().putString("uid", "4").commit();
		Activity activity = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		View pages = activity.findViewById(R.id.vp);
		waitFor(() -> shows(pages, "片子拍得好"));
		assertTrue(shows(pages, "阿杰"));

		activity.findViewById(R.id.tv_jb).performClick();
		waitFor(() -> shows(pages, "剧本想合作"));

		activity.findViewById(R.id.tv_xx).performClick();
		waitFor(() -> shows(pages, "一起组团吗"));
		View row = row(pages, "一起组团吗");
		View unread = row.findViewById(R.id.unreadmsg_tv);
		assertTrue(shows(unread, "2"));
		row.findViewById(R.id.layout_wodesixin_rl).performClick();
		Intent chat = nextStarted();
		assertEquals(SiLiaoJiemian.class.getName(), chat.getComponent().getClassName());
		assertEquals("1", chat.getStringExtra("joinid"));
		assertTrue(chat.getStringExtra("url").endsWith("/Api/XxPerson/personTalk"));
		waitFor(() -> backend.BackEnd.requests().stream()
				.anyMatch(r -> r.contains("/Api/XxPerson/readInfo") && r.contains("from_user_id=1") && r.contains("to_user_id=4")));

		Activity again = Robolectric.buildActivity(MyMessageActivity.class).setup().get();
		again.findViewById(R.id.tv_xx).performClick();
		waitFor(() -> shows(again.findViewById(R.id.vp), "一起组团吗"));
		assertFalse(shows(row(again.findViewById(R.id.vp), "一起组团吗").findViewById(R.id.unreadmsg_tv), "2"));
	}

	/** The message row (WodeSixinLayout) under root that shows the text. */
	private static View row(View root, String text) {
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
