/*
 * Covers the live section. The home 直播 entry opens ZhiBoActivity, which lists the rooms on air;
 * its tabs switch between an actors page and category pages, and the 歌曲 header opens
 * LiveOfTypeActivity for that category alone. A second test taps a room after the screen comes
 * back, expecting VideoActivity, and taps again just before destroy so late replies arrive on a
 * dead screen. A third clicks one control on each of two other live screens. find walks a view
 * tree for a text view by exact text.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylelix.app.activity.MainActivity;

public class ZhiBoActivityTest extends AppTestBase {

	@Test
	public void listsTheRoomsOnAirAndOpensACategory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View entry = find(main.getWindow().getDecorView(), "直播");
		entry.performClick();
		Intent started = nextStarted();
		assertEquals(ZhiBoActivity.class.getName(), started.getComponent().getClassName());

		ZhiBoActivity zhibo = Robolectric.buildActivity(ZhiBoActivity.class, started).setup().get();
		View root = zhibo.getWindow().getDecorView();
		// 正在直播: every room on the air
		waitFor(() -> shows(root, "小美的表演课") && shows(root, "梦瑶唱歌"));
		assertTrue(shows(root, "房间号:10001"));

		// Kept in a variable because the actors page is checked twice. The null check is needed
		// since gv_yy disappears once that page is let go, as the wait after 文化 shows.
		java.util.function.BooleanSupplier actorsShown = () -> zhibo.findViewById(R.id.gv_yy) != null
				&& ((android.widget.GridView) zhibo.findViewById(R.id.gv_yy)).getCount() > 0;
		// 演员, one page on (a tab further than the next one scrolls, which never ends here without drawing)
		zhibo.findViewById(R.id.tv_yy).performClick();
		waitFor(actorsShown);

		// 文艺: the rooms by its categories; the header 歌曲 opens that category
		zhibo.findViewById(R.id.tv_yishu).performClick();
		// The category grid is expected to hold exactly one room.
		waitFor(() -> zhibo.findViewById(R.id.gv_gequ) != null && ((android.widget.GridView) zhibo.findViewById(R.id.gv_gequ)).getCount() == 1);
		// 演员 again after 文化 (its page was let go): the grid holds each room once
		zhibo.findViewById(R.id.tv_wenhua).performClick();
		// Waiting until gv_yy is gone confirms the actors page was released, so the next click
		// rebuilds it and loads its rooms again. That second load is where a room could be added
		// twice.
		waitFor(() -> zhibo.findViewById(R.id.gv_yy) == null);
		zhibo.findViewById(R.id.tv_yy).performClick();
		waitFor(actorsShown);
		drain();
		android.widget.GridView actors = (android.widget.GridView) zhibo.findViewById(R.id.gv_yy);
		java.util.Set<String> rooms = new java.util.HashSet<>();
		// HashSet.add returns false on a repeat, so any room number listed twice fails at once.
		for (int i = 0; i < actors.getCount(); i++) {
			assertTrue(rooms.add(((com.sylelix.bean.PlayerDetail) actors.getItemAtPosition(i)).getRoom_num()));
		}
		zhibo.findViewById(R.id.gequ).performClick();
		Intent category = nextStarted();
		assertEquals(LiveOfTypeActivity.class.getName(), category.getComponent().getClassName());
		// The 歌曲 header passes type 4 to the category screen.
		assertEquals("4", category.getStringExtra("type"));

		LiveOfTypeActivity songs = Robolectric.buildActivity(LiveOfTypeActivity.class, category).setup().get();
		View songsRoot = songs.getWindow().getDecorView();
		assertEquals("歌曲", ((TextView) songs.findViewById(R.id.title)).getText().toString());
		waitFor(() -> shows(songsRoot, "梦瑶唱歌"));
		// The category screen must show only its own room, not the other one on air.
		assertTrue(!shows(songsRoot, "小美的表演课"));
	}

	@Test
	public void aRoomTappedOnComingBackOpensAndOneTappedOnLeavingIsLetGo() {
		prefs().edit().putString("uid", "2").commit();
		org.robolectric.android.controller.ActivityController<ZhiBoActivity> controller = Robolectric.buildActivity(ZhiBoActivity.class).setup();
		ZhiBoActivity zhibo = controller.get();
		zhibo.findViewById(R.id.tv_yishu).performClick();
		waitFor(() -> zhibo.findViewById(R.id.gv_gequ) != null && ((android.widget.GridView) zhibo.findViewById(R.id.gv_gequ)).getCount() == 1);
		// back on the screen, before the rooms have reloaded: the room shown opens
		controller.pause().stop().restart();
		android.widget.GridView songs = (android.widget.GridView) zhibo.findViewById(R.id.gv_gequ);
		// The item listener is given position 0 and no view.
		songs.performItemClick(null, 0, 0);
		// A one-slot array lets the lambda keep the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(play.VideoActivity.class.getName(), started[0].getComponent().getClassName());
		// left while the room's requests are on their way: their replies don't crash
		songs.performItemClick(null, 0, 0);
		controller.pause().stop().destroy();
		drain();
	}

	@Test
	public void theOtherLiveScreensOpen() {
		WoyaoZhiboActivity woyao = Robolectric.buildActivity(WoyaoZhiboActivity.class).setup().get();
		woyao.findViewById(R.id.rl_select).performClick();
		// rl_select is expected to reveal the ll_fenlei panel.
		assertEquals(View.VISIBLE, woyao.findViewById(R.id.ll_fenlei).getVisibility());

		WenhuaZhiboActivity wenhua = Robolectric.buildActivity(WenhuaZhiboActivity.class).setup().get();
		wenhua.findViewById(R.id.wenhuazhibo_rb2).performClick();
		// The second radio button must move the pager to page 1.
		assertEquals(1, ((android.support.v4.view.ViewPager) wenhua.findViewById(R.id.wenhuazhibo_vp)).getCurrentItem());
	}

	/** The visible view under root that shows exactly this text. */
	static View find(View root, String text) {
		// Searches depth-first, children left to right, and returns the first TextView whose whole
		// text equals the given one, else null. Buttons match too, since Button extends TextView.
		// The text must match in full, so 直播 does not match 直播间.
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = find(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
