package com.example.zrtapp.person;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the screens that build themselves in four steps: onCreate sets the layout from
 * getLayout(), then runs initView, initData and initEvents in that order, so the data and event
 * code can use the views found in initView.
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayout());
		initView();
		initData();
		initEvents();
	}

	/** 布局id */
	protected abstract int getLayout();

	/** 查找控件 */
	protected abstract void initView();

	/** 加载数据 */
	protected abstract void initData();

	/** 设置监听 */
	protected abstract void initEvents();
}
