/*
 * Checks the main screen's tab bar and its plus dialog. The first test starts on 首页 with
 * IndexFragment and clicks each tab in turn, expecting the title and the visible fragment to
 * follow. The person tab shows LoginFragment. The second test opens the dialog from dialog_ib,
 * checks that it offers 参赛, and closes it with dialog1.
 */
package com.sylelix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.sylelix.app.fragment.IndexFragment;
import com.sylelix.app.fragment.LoginFragment;
import com.sylelix.app.fragment.MassElectionFragment;
import com.sylelix.app.fragment.StoreFragment;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsOnTheHomeTabAndSwitchesTabs() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView title = (TextView) activity.findViewById(R.id.top_title);
		assertEquals("首页", title.getText().toString());
		assertTrue(fragmentShown(activity, IndexFragment.class));

		int[] tabs = { R.id.store_rl, R.id.show_rl, R.id.person_rl, R.id.index_rl };
		String[] titles = { "创宝商城", "演员海选", "个人中心", "首页" };
		// tabs, titles and shown are parallel: the click on tabs[i] must give titles[i] and show
		// shown[i]. The list ends on 首页 to check switching back.
		Class<?>[] shown = { StoreFragment.class, MassElectionFragment.class, LoginFragment.class, IndexFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			activity.findViewById(tabs[i]).performClick();
			waitFor(() -> true);
			assertEquals(titles[i], title.getText().toString());
			assertTrue(fragmentShown(activity, shown[i]));
		}
	}

	@Test
	public void plusOpensTheDialogAndCloseDismissesIt() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.dialog_ib).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(shows(dialog.getWindow().getDecorView(), "参赛"));
		dialog.findViewById(R.id.dialog1).performClick();
		assertFalse(dialog.isShowing());
	}

	private static boolean fragmentShown(MainActivity activity, Class<?> type) {
		// Takes the first fragment of the given type, which counts as shown only when added and
		// not hidden. false is returned when none exists.
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.isAdded() && !f.isHidden();
			}
		}
		return false;
	}
}
