/*
 * Tests the contestant list of the show tab: the banner and rows load, the footer pages from the
 * rows already held, a search narrows the list to one row and clearing it reloads the first page,
 * and tapping a row opens that user's page. The helper sent checks the request log only from a
 * given index on, so each step sees just its own requests.
 */
package com.sylelix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.QitaActivity;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.view.PointSlideView;

import backend.BackEnd;

public class MassElectionFragmentTest extends AppTestBase {

	@Test
	public void showsBannerAndContestantsLoadsMoreAndSearches() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.show_rl).performClick();
		View root = activity.findViewById(R.id.main_pull_refresh_view).getRootView();
		PointSlideView banner = (PointSlideView) activity.findViewById(R.id.point_slide_view);
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// Loading is done once the banner's second child holds three views and at least four rows
		// are listed.
		waitFor(() -> ((ViewGroup) banner.getChildAt(1)).getChildCount() == 3 && rows(list) >= 4);
		// n is read after loading rather than fixed, because the count depends on what is stored
		// at the back end.
		int n = rows(list);// the seeded contestants, and those other tests entered
		assertTrue(shows(row(list, 1), "阿杰"));
		assertTrue(shows(row(list, 1), "编号:102"));

		// load more: the footer asks from the rows held (the fragment's static list); nothing more comes, nothing is doubled
		int before = BackEnd.requests().size();
		ListAdapter firstPage = list.getAdapter();
		((ViewGroup) activity.findViewById(R.id.main_pull_refresh_view)).getChildAt(2).performClick();
		// Paging installs a new adapter, so a change in identity marks that the page has arrived.
		waitFor(() -> list.getAdapter() != firstPage);
		assertTrue(sent(before, "/mobile_api/xxindex.php {cur_num="));
		assertTrue(!sent(before, "/mobile_api/xxindex.php {cur_num=0}"));
		// An unchanged count shows that the extra page added no rows and doubled none.
		assertEquals(n, rows(list));

		EditText search = (EditText) root.findViewById(R.id.search);
		search.setText("阿杰");
		// Setting the text alone starts the search; no button is tapped.
		waitFor(() -> rows(list) == 1);
		assertTrue(sent(before, "/mobile_api/xxindex.php {key=阿杰}"));
		assertTrue(shows(row(list, 0), "阿杰"));
		// the footer, its spinner gone after 3 s, pages nothing onto the search's rows
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// searched marks the log just before the footer is tapped on the search results.
		int searched = BackEnd.requests().size();
		((ViewGroup) activity.findViewById(R.id.main_pull_refresh_view)).getChildAt(2).performClick();

		// an emptied box searches nothing: it reloads the first page
		int cleared = BackEnd.requests().size();
		search.setText("");
		waitFor(() -> rows(list) == n);
		assertTrue(sent(cleared, "/mobile_api/xxindex.php {cur_num=0}"));
		assertTrue(!sent(cleared, "{key="));
		// No cur_num=1 page request since searched means the footer paged nothing onto the search.
		assertTrue(!sent(searched, "{cur_num=1}"));

		list.performItemClick(row(list, 2), 2, 2);
		Intent started = nextStarted();
		// Other intents may have been recorded earlier, so they are skipped until QitaActivity's.
		while (started != null && !started.getComponent().getClassName().equals(QitaActivity.class.getName())) {
			started = nextStarted();
		}
		assertEquals("3", started.getStringExtra("userid"));
	}

	private static int rows(ListView list) {
		ListAdapter a = list.getAdapter();
		// Returns -1 before any adapter exists, so the waits that compare the count stay false.
		return a == null ? -1 : a.getCount();
	}

	private static View row(ListView list, int i) {
		// A null convertView makes the adapter build a fresh row view, whatever is on screen.
		return list.getAdapter().getView(i, null, list);
	}

	private static boolean sent(int from, String what) {
		List<String> r = BackEnd.requests();
		// Matches any substring, so a fragment of a path or a form is enough.
		for (String s : r.subList(from, r.size())) {
			if (s.contains(what)) {
				return true;
			}
		}
		return false;
	}
}
