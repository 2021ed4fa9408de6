/*
 * Supplies its layout resource through getLayout; its initView, initData and initEvents overrides
 * do nothing.
 */
package com.sylelix.leexiao.adapter;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

public class MySongShangRecordActivity extends BaseActivity {

	@Override
	public int getLayout() {
		return R.layout.activity_mysongshang;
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
