/*
 * An activity that only supplies its layout; its view, data and event hooks are empty.
 */
package com.example.zrtapp;

import com.example.zrtapp.person.BaseActivity;

public class JingjirenActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_jingjiren;
	}

	@Override
	public void initView() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}

}
