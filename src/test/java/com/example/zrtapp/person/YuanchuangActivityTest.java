/*
 * Opens the hot-video grid from the home screen's 热门视频 entry as viewer uid "1" and checks the
 * first tile. It then refuses an empty search, narrows the grid with a keyword and opens the one
 * result. The last step checks that the film screen receives the owner's id as "userid", not the
 * viewer's.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.OriginalityAndArtActivityTest;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;

public class YuanchuangActivityTest extends AppTestBase {

	@Test
	public void listsHotVideosSearchesThemAndOpensOneWithItsOwner() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		prefs().edit().putString("uid", "1").putString("name", "13800000001").commit();// 小美 looks on
		clickText(main.findViewById(android.R.id.content), "热门视频");
		Intent started = nextStarted();
		assertEquals(YuanchuangActivity.class.getName(), started.getComponent().getClassName());

		YuanchuangActivity activity = Robolectric.buildActivity(YuanchuangActivity.class, started).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_vedio);
		// At least three films are required before searching, so the later count of 1 shows the
		// search really narrowed the list.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 3);
		assertTrue(shows(grid.getAdapter().getView(0, null, grid), "山城故事"));// the most clicked first
		assertTrue(shows(grid.getAdapter().getView(0, null, grid), "阿杰"));

		// a search needs a key
		activity.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_search)).setText("海边");
		activity.findViewById(R.id.bt_search).performClick();
		waitFor(() -> grid.getAdapter().getCount() == 1);
		// A count above zero means the keyword went out in the search request.
		assertTrue(OriginalityAndArtActivityTest.sent("Api/HotVideo/search {keyWord=海边}") > 0);

		// the film opens with its owner's id (梦瑶, 3), not the viewer's (1)
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.rl_video).performClick();
		started = nextStarted();
		assertEquals(PalyActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getStringExtra("userid"));
	}
}
