/*
 * Checks the home screen's 文章 entry. Clicking it must start WenZhangLieBiaoActivity, which, built
 * from that same intent, lists 春日花园. Clicking the first row must start SymeVanArlContentActivity
 * with extra id 1.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.sylelix.app.activity.MainActivity;

public class WenZhangLieBiaoActivityTest extends AppTestBase {

	@Test
	public void homeEntryListsTheArticlesAndARowOpensTheArticle() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickText(main.getWindow().getDecorView(), "文章");
		Intent started = nextStarted();
		assertEquals(WenZhangLieBiaoActivity.class.getName(), started.getComponent().getClassName());

		// Building from the captured intent, not a blank one, keeps whatever extras MainActivity
		// put on it.
		WenZhangLieBiaoActivity list = Robolectric.buildActivity(WenZhangLieBiaoActivity.class, started).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.lv_symevan);
		waitFor(() -> shows(rows, "春日花园"));
		// Row 0 is passed both as the clicked view and as the position.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent article = nextStarted();
		assertEquals(SymeVanArlContentActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1", article.getStringExtra("id"));
	}
}
