package com.sylelix.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.sylelix.fragment.WenHuaLeiFragment;
import com.sylelix.fragment.YanYuanshijingFragment;
import com.sylelix.fragment.YishuLeiFragment;

/**
 * 文化直播的三页：文化类、艺术类、演员视镜
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

	public ViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new WenHuaLeiFragment();
		case 1:
			return new YishuLeiFragment();
		default:
			return new YanYuanshijingFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
