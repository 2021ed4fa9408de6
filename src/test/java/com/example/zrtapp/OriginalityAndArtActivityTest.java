/*
 * Opens OriginalityAndArtActivity from the home screen's 原创影视 entry, checks that its grid fills
 * from the back end, then tries an empty search and a search with a key, opens a film's detail and
 * follows the two header entries. sent counts the recorded requests that hold a text, so the test
 * compares counts taken before and after an action.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;

import com.example.zrtapp.person.PalyActivity;
import com.sylelix.app.activity.MainActivity;

public class OriginalityAndArtActivityTest extends AppTestBase {

	@Test
	public void listsTheFilmsSearchesThemAndOpensOne() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View home = main.findViewById(android.R.id.content);
		clickText(home, "原创影视");
		Intent started = nextStarted();
		assertEquals(OriginalityAndArtActivity.class.getName(), started.getComponent().getClassName());

		OriginalityAndArtActivity activity = Robolectric.buildActivity(OriginalityAndArtActivity.class, started).setup().get();
		GridLayout grid = (GridLayout) activity.findViewById(R.id.yuanchuang_gl);
		// The grid fills after a request, so the titles are read only once it has at least three
		// cells.
		waitFor(() -> grid.getChildCount() >= 3);
		assertTrue(shows(grid, "山城故事"));
		assertTrue(shows(grid, "阿杰"));

		// a search needs a key: with none nothing is sent and the grid stays
		int searches = sent("Api/YuanVideo/search");
		activity.findViewById(R.id.comm_sousuo).performClick();
		waitFor(() -> true);
		assertEquals(searches, sent("Api/YuanVideo/search"));
		assertTrue(shows(grid, "春天的舞"));
		((EditText) activity.findViewById(R.id.comm_et)).setText("山城");
		activity.findViewById(R.id.comm_sousuo).performClick();
		// With the key 山城 the grid is redrawn with one cell, so only 山城故事 is left.
		waitFor(() -> grid.getChildCount() == 1);
		assertTrue(shows(grid, "山城故事"));
		assertFalse(shows(grid, "春天的舞"));
		assertTrue(sent("Api/YuanVideo/search {keyWord=山城}") > 0);

		// a film opens its detail with its owner
		grid.getChildAt(0).findViewById(R.id.yuanchuang_rl).performClick();
		started = nextStarted();
		assertEquals(PalyActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("2", started.getStringExtra("userid"));

		activity.findViewById(R.id.yuanchuangshiping_gerenzhongxin).performClick();
		assertEquals(YuanChuangYingShiGerenzhongxinActivity.class.getName(), nextStarted().getComponent().getClassName());
		activity.findViewById(R.id.yuanchuangyingshi_iv).performClick();
		started = nextStarted();
		assertEquals(HWebActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("http://videoapp.example/mb/vipvideo.php", started.getStringExtra("URL"));
		// After the three launches checked above, nothing else has been started.
		assertNull(nextStarted());
	}

	/** How many requests the back end saw that hold the text. */
	public static int sent(String text) {
		// A request counts once however often the text occurs in it; matching is a plain substring
		// test, so a short text can match several endpoints.
		int n = 0;
		for (String r : backend.BackEnd.requests()) {
			if (r.contains(text)) {
				n++;
			}
		}
		return n;
	}

}
