/*
 * Opens the store tab, waits for the four tiles to load their pictures from the back end, then
 * checks that a tile only shows a toast and that the banner opens the introduction screen.
 */
package com.sylelix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.ChuangBaoJieshaoActivity;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;

public class StoreFragmentTest extends AppTestBase {

	@Test
	public void storeTabShowsTheTilesAndTheBannerOpensTheIntroduction() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.store_rl).performClick();
		ImageView[] tiles = { (ImageView) activity.findViewById(R.id.cb_tuij1), (ImageView) activity.findViewById(R.id.cb_tuij2),
				(ImageView) activity.findViewById(R.id.cb_tuij3), (ImageView) activity.findViewById(R.id.cb_xianshi) };
		for (ImageView tile : tiles) {
			// A tile counts as loaded once its drawable is a BitmapDrawable, which the image
			// loader sets.
			waitFor(() -> tile.getDrawable() instanceof BitmapDrawable);
		}
		// Confirms that at least one tile picture was fetched from the back end.
		assertTrue(backend.BackEnd.requests().stream().anyMatch(r -> r.startsWith("GET /mb/upload/shop4.png")));

		activity.findViewById(R.id.cb_tuij1).performClick();
		assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
		// The recommended tile starts nothing; it only shows a toast.
		assertNull(nextStarted());

		activity.findViewById(R.id.chuangbao_banner_iv).performClick();
		assertEquals(ChuangBaoJieshaoActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
