/*
 * Builds the home screen in code as a scrolling vertical list of text entries. Each entry opens
 * the activity at the same index in PAGES.
 */
package com.sylelix.app.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sylelix.app.activity.ExchangeListActivity;
import com.example.zrtapp.ArtCirclesActivity;
import com.example.zrtapp.OriginalityAndArtActivity;
import com.example.zrtapp.WenZhangLieBiaoActivity;
import com.example.zrtapp.ZhiBoActivity;
import com.example.zrtapp.person.YuanchuangActivity;

/**
 * 首页：各频道的入口，点一项打开对应页面
 */
public class IndexFragment extends Fragment {

	private static final String[] NAMES = { "直播", "艺术圈", "原创影视", "热门视频", "文章", "字画换物" };
	/**
	 * Parallel to NAMES, and the loop indexes it by NAMES.length, so it must be at least as long.
	 */
	private static final Class<?>[] PAGES = { ZhiBoActivity.class, ArtCirclesActivity.class,
			OriginalityAndArtActivity.class, YuanchuangActivity.class,
			WenZhangLieBiaoActivity.class, ExchangeListActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ScrollView scrollView = new ScrollView(getActivity());
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		// Converts 16 dp to pixels, which is 32 px on a screen with density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		for (int i = 0; i < NAMES.length; i++) {
			// Copied to a final local so each click listener opens its own page.
			final Class<?> page = PAGES[i];
			TextView entry = new TextView(getActivity());
			entry.setText(NAMES[i]);
			entry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			entry.setPadding(padding, padding, padding, padding);
			entry.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 文章列表读 "id"（作者），首页进入时为空，即全部作者的文章
					startActivity(new Intent(getActivity(), page).putExtra("id", ""));
				}
			});
			layout.addView(entry);
		}
		scrollView.addView(layout);
		return scrollView;
	}
}
