/*
 * Tests the broker screen reached from the 演员海选 tab. open() is public and static so other tests
 * can reuse it: it taps 经纪人, builds JingJiRenMainActivity from the Intent that tap starts, and
 * waits until the broker grid has children. The test checks the broker types passed in the Intent
 * and the category menu's show, pick and hide cycle. It then opens one broker's detail screen and
 * checks the name, phone and number shown there.
 */
package com.sylelix.slidingmenu;

import static com.example.zrtapp.JuBengZhuangQuActivityTest.massElection;
import static com.example.zrtapp.JuBengZhuangQuActivityTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.JingjirenDetailActivity;
import com.example.zrtapp.R;

public class JingJiRenMainActivityTest extends AppTestBase {

	/** 经纪人 on the 演员海选 tab: the broker types, then the broker list they open. */
	public static JingJiRenMainActivity open() {
		// massElection comes from JuBengZhuangQuActivityTest and gives the view holding the 经纪人
		// button.
		massElection().findViewById(R.id.jingjiren).performClick();
		// A lambda cannot assign a local variable, so the Intent from nextStarted is kept in a
		// one-element array. The condition holds once that Intent is not null.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		JingJiRenMainActivity activity = Robolectric.buildActivity(JingJiRenMainActivity.class, started[0]).setup().get();
		// The grid fills only after the brokers load, so callers get an activity whose grid
		// already has tiles.
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.jingjiren_gl)).getChildCount() > 0);
		return activity;
	}

	@Test
	public void brokersShowWithTheirTypesInTheMenuAndOpenTheirDetail() {
		prefs().edit().putString("uid", "1").putString("flag", "1").commit();
		JingJiRenMainActivity activity = open();
		assertTrue(requested("Api/Script/type"));
		// The broker types travel in the Intent's data extra as a SerializableList. Its first
		// entry must be id 1, 演员经纪.
		SerializableList types = (SerializableList) activity.getIntent().getSerializableExtra("data");
		assertEquals("1", types.getList().get(0).get("id"));
		assertEquals("演员经纪", types.getList().get(0).get("name"));

		ListView menu = (ListView) activity.findViewById(R.id.id_listview_categories);
		// The menu starts hidden. The jingjiren_feilei tap shows it, and picking an item hides it
		// again.
		assertFalse(menu.isShown());
		activity.findViewById(R.id.jingjiren_feilei).performClick();
		assertTrue(menu.isShown());
		assertEquals(3, menu.getAdapter().getCount());
		// Position 1 is the second of the 3 types, so the toast must name 模特经纪.
		menu.performItemClick(menu.getAdapter().getView(1, null, menu), 1, 1);
		assertEquals("你点击了模特经纪", ShadowToast.getTextOfLatestToast());
		assertFalse(menu.isShown());

		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.jingjiren_gl);
		View broker = null;
		// If no tile shows both texts, broker stays null and the click below throws, which fails
		// the test. If several match, the last one is used.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (shows(grid.getChildAt(i), "星辰") && shows(grid.getChildAt(i), "十年演员经纪经验")) {
				broker = grid.getChildAt(i);
			}
		}
		broker.findViewById(R.id.jingjirengird_rl).performClick();
		Intent detail = nextStarted();
		assertEquals(JingjirenDetailActivity.class.getName(), detail.getComponent().getClassName());
		JingjirenDetailActivity shown = Robolectric.buildActivity(JingjirenDetailActivity.class, detail).setup().get();
		View root = shown.getWindow().getDecorView();
		// The detail screen must show the broker's full name 张星辰, the phone 13800000004 and the
		// number 40004.
		assertTrue(shows(root, "张星辰") && shows(root, "13800000004") && shows(root, "40004"));
	}
}
