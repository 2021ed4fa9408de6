/*
 * Opens the art circle from the home screen's "艺术圈" entry and checks three things: the category
 * tabs, the banner images, and the per-category pages loaded from the back end. The people listed
 * depend on the back end's seeded data, with two people per category.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.sylelix.app.activity.MainActivity;

public class ArtCirclesActivityTest extends AppTestBase {

	@Test
	public void homeEntryOpensTheArtCircleWhosePagesListTheirCategory() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickText(main.getWindow().getDecorView(), "艺术圈");
		// Taking the started intent, rather than building one, checks that the home entry passes
		// whatever extras the screen needs.
		Intent started = nextStarted();
		assertEquals(ArtCirclesActivity.class.getName(), started.getComponent().getClassName());

		ArtCirclesActivity art = Robolectric.buildActivity(ArtCirclesActivity.class, started).setup().get();
		View root = art.getWindow().getDecorView();
		assertTrue(shows(root, "导演"));
		ViewPager banner = (ViewPager) art.findViewById(R.id.viewPager);
		// Banner pages are added only after the image list arrives, so the first child exists once
		// loading is done.
		waitFor(() -> banner.getChildCount() > 0);
		assertNotNull(((ImageView) banner.getChildAt(0)).getDrawable());

		// 导演 (type 1): 小美 and 阿杰; 演员 (type 2): 阿杰 and 梦瑶
		waitFor(() -> shows(root, "小美") && shows(root, "阿杰"));
		ViewPager pager = (ViewPager) art.findViewById(R.id.jbp_viewpager);
		pager.setCurrentItem(1);
		// Once the current page is 1, its view is the newest child the pager has added, so the
		// last child holds the 演员 list.
		waitFor(() -> shows(pager.getChildAt(pager.getChildCount() - 1), "梦瑶"));
		GridView first = (GridView) pager.getChildAt(0).findViewById(R.id.gv);
		// The 导演 page is still attached as an off-screen neighbour, and its grid holds its two
		// people.
		assertEquals(2, first.getAdapter().getCount());
	}

}
