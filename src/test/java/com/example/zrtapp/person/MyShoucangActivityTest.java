/*
 * Keeps an article as user 2 from its detail screen and waits for the 收藏成功 toast. It then opens
 * the favourites list for the same uid and expects that article as the list's only row.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.SymeVanArlContentActivity;

public class MyShoucangActivityTest extends AppTestBase {

	@Test
	public void anArticleKeptShowsInTheFavourites() {
		prefs().edit().putString("uid", "2").commit();
		Intent article = new Intent().putExtra("userid", "1").putExtra("id", "1");
		Activity detail = Robolectric.buildActivity(SymeVanArlContentActivity.class, article).setup().get();
		waitFor(() -> shows(detail.findViewById(R.id.arl_biaoti), "春日花园"));
		detail.findViewById(R.id.tv_shoucang).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

		// The list gets uid "2" from its intent, matching the "uid" preference written at the
		// start, so it reads the favourite just made.
		Activity list = Robolectric.buildActivity(MyShoucangActivity.class, new Intent().putExtra("uid", "2")).setup().get();
		waitFor(() -> shows(list.findViewById(R.id.myshoucang_root_ll), "春日花园"));
		assertEquals(1, ((android.view.ViewGroup) list.findViewById(R.id.myshoucang_root_ll)).getChildCount());
	}
}
