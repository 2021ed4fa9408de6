/*
 * Drives MainActivity's person tab into its 原创 section and follows the rows there.
 * fromFilmsSection stores a uid, opens the tab and section, taps a row, and returns the Intent
 * that the tap started. One test builds the film grid from that Intent, opens a tile's player and
 * deletes another tile through its confirm dialog. The other test checks both tip lists and their
 * sums. tile finds a grid child by the text it shows.
 */
package com.sylelix.leexiao.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.person.PalyActivity;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.fragment.WodeZuopingLayout;
import com.sylelix.leexiao.conf.MyBeiShangRecordActivity;

public class MyProductActivityTest extends AppTestBase {

	/** MainActivity's person tab, section 原创; returns the Intent its row starts. */
	private static Intent fromFilmsSection(String uid, int row) {
		// flag is stored with uid so that the person tab opens in its logged-in form with the 原创
		// section available.
		prefs().edit().putString("uid", uid).putString("flag", "1").commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.login_seccess_yuanchuang_rb).performClick();
		// The section's rows appear only after the section has loaded, so the click waits for the
		// given row id.
		waitFor(() -> main.findViewById(row) != null);
		main.findViewById(row).performClick();
		return nextStarted();
	}

	@Test
	public void myFilmsShowAsTilesThatOpenAndDelete() {
		// uid 3 is the user whose films are expected. The same uid must come back later as the
		// player's userid extra.
		Intent intent = fromFilmsSection("3", R.id.fragment_myyuanchuangyingshi_myproduct);
		assertEquals(MyProductActivity.class.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(MyProductActivity.class, intent).setup().get();
		ViewGroup grid = (ViewGroup) activity.findViewById(R.id.gv_myProduct);
		// Both titles must be present before any tile is searched for, because tile throws if a
		// title is not found.
		waitFor(() -> shows(grid, "雨夜") && shows(grid, "城市之光"));
		assertTrue(shows(grid, "点击量:16"));
		// the tiles fit the screen's width, in rows
		waitFor(() -> grid.getChildAt(grid.getChildCount() - 1).getWidth() > 0);
		for (int i = 0; i < grid.getChildCount(); i++) {
			assertTrue(grid.getChildAt(i).getRight() <= grid.getWidth());
		}

		// The click goes to the tile's inner layout_wodezuoping_rl view, not to the tile itself,
		// because the inner view is what starts PalyActivity.
		tile(grid, "城市之光").findViewById(R.id.layout_wodezuoping_rl).performClick();
		Intent play = nextStarted();
		assertEquals(PalyActivity.class.getName(), play.getComponent().getClassName());
		// The uid stored by fromFilmsSection ("3") has to reach the player as its userid extra.
		assertEquals("3", play.getStringExtra("userid"));
		Activity film = Robolectric.buildActivity(PalyActivity.class, play).setup().get();
		waitFor(() -> shows(film.getWindow().getDecorView(), "城市夜景短片"));

		// The count is taken before deleting so the check below can require exactly one tile
		// fewer, here tiles - 1.
		int tiles = grid.getChildCount();
		tile(grid, "雨夜").findViewById(R.id.delete_iv).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Deleting only goes ahead after the dialog's positive button, so the test presses it on
		// the latest dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 城市之光 must stay while 雨夜 goes, so the delete removes only the tapped tile.
		waitFor(() -> !shows(grid, "雨夜") && shows(grid, "城市之光"));
		assertEquals(tiles - 1, grid.getChildCount());
		// The deletion must also reach the back end: one recorded request has to name the
		// deleteWorks path with an id parameter.
		assertTrue(backend.BackEnd.requests().stream().anyMatch(r -> r.contains("/Api/Recover/deleteWorks {id=")));
	}

	@Test
	public void tipsReceivedAndGivenListTheOtherUserAndTheSum() {
		// uid 1 is the user whose received tips are listed. Without a type extra, the received
		// list is the one shown.
		Intent received = fromFilmsSection("1", R.id.fragment_myyuanchuangyingshi_beiShangRecord);
		assertEquals(MyBeiShangRecordActivity.class.getName(), received.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(MyBeiShangRecordActivity.class, received).setup().get();
		View list = activity.findViewById(R.id.mybeishang_lv);
		waitFor(() -> shows(list, "阿杰"));
		assertTrue(shows(list, "8.00") && shows(list, "梦瑶") && shows(list, "2.50"));
		// The sum is of the rows above: 8.00 from 阿杰 plus 2.50 from 梦瑶 gives 10.50.
		assertTrue(shows(activity.findViewById(R.id.mybeishang_money_tv), "10.50"));
		// 星辰 appears only among tips given, so its absence here shows the two lists are kept
		// apart.
		assertFalse(shows(list, "星辰"));

		// The same Intent with type 2 switches the activity to tips given. That list shows 星辰 and
		// a sum of 5.00.
		Intent given = new Intent(received).putExtra("type", 2);
		Activity given2 = Robolectric.buildActivity(MyBeiShangRecordActivity.class, given).setup().get();
		waitFor(() -> shows(given2.findViewById(R.id.mybeishang_lv), "星辰"));
		assertTrue(shows(given2.findViewById(R.id.mybeishang_money_tv), "5.00"));
	}

	private static View tile(ViewGroup grid, String title) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			// Only WodeZuopingLayout children count as tiles, and the first one showing the title
			// is returned. Any other child with that text is skipped.
			if (grid.getChildAt(i) instanceof WodeZuopingLayout && shows(grid.getChildAt(i), title)) {
				return grid.getChildAt(i);
			}
		}
		// Failing with the missing title names it in the test report instead of giving a null to
		// the caller.
		throw new AssertionError("no tile " + title);
	}
}
