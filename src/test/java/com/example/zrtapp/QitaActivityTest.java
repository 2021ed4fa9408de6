/*
 * Opens QitaActivity for contestant 1 and checks that its grid lists two works with titles and
 * click counts, and that clicking the second opens PlayerDetailsActivity for user 1 and work 202.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;

public class QitaActivityTest extends AppTestBase {

	@Test
	public void showsTheContestantsWorksAndOpensOne() {
		Intent intent = new Intent().putExtra("userid", "1");
		QitaActivity activity = Robolectric.buildActivity(QitaActivity.class, intent).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_qita);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(2, grid.getAdapter().getCount());
		View second = grid.getAdapter().getView(1, null, grid);
		assertTrue(shows(second, "小美的舞蹈"));
		assertTrue(shows(second, "点击量:"));

		// Position 1 is the second work, whose id is 202.
		grid.performItemClick(second, 1, 1);
		Intent started = nextStarted();
		assertEquals(PlayerDetailsActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("1", started.getStringExtra("userid"));
		assertEquals("202", started.getStringExtra("works_id"));
	}
}
