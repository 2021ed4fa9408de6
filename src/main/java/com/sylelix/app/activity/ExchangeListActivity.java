/*
 * Two-tab exchange list built on a ViewPager. Page 0 holds ExchangePaintFragment and is chosen by
 * tv_yc; page 1 holds ExchangeGoodsFragment and is chosen by tv_xx. Tab clicks set the page. Page
 * changes update the tab selection and record currentpageItem. Scroll callbacks slide bottom_line,
 * which is half the screen wide, under the active tab. initView must run first, because sizing the
 * line needs bottom_line.
 */
package com.sylelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.app.fragment.ExchangeGoodsFragment;
import com.sylelix.app.fragment.ExchangePaintFragment;
import com.sylelix.utils.LiveUtils;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 功能：字画换物
 */
public class ExchangeListActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager vp;
	private View bottom_line;
	

	private ArrayList<Fragment> fragments;
	private TextView tv_xx, tv_yc;

	private ExchangePaintFragment msgXXFragment;
	private ExchangeGoodsFragment msgYCFragment;

	// 定义一个偏移量
	private int currentpageItem;
	private int screenWidth;
	private LiveUtils liveUtils;
	private String uid;
	private String url;
	private HashMap<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangelist);

		initView();
		initEvents();
		initData();

	}


	public void initView() {
		vp = (ViewPager) findViewById(R.id.vp);

		tv_yc = (TextView) findViewById(R.id.tv_yc);
		tv_xx = (TextView) findViewById(R.id.tv_xx);
		bottom_line = (View) findViewById(R.id.bottom_line);
		initBottomLineWidth();
	}

	public void initData() {
		msgXXFragment = new ExchangePaintFragment();
		msgYCFragment = new ExchangeGoodsFragment();
		
		// 设置页面切换中其他两条消息
		fragments = new ArrayList<Fragment>();
		fragments.add(msgXXFragment);
		fragments.add(msgYCFragment);
		MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager(),
				fragments);
		vp.setAdapter(mAdapter);

	}

	public void initEvents() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_yc.setOnClickListener(this);
		tv_xx.setOnClickListener(this);

		// The listener is attached before initData sets the adapter.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// 消息切换时改变选中状态
				clearState();
				switch (arg0) {
				case 0:
					tv_yc.setSelected(true);

					break;

				case 1:
					tv_xx.setSelected(true);

					break;
				default:
					break;
				}
				// currentpageItem tells onPageScrolled whether the drag moves right from the
				// current page or back toward the page on its left.
				currentpageItem = vp.getCurrentItem();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
						.getLayoutParams();
				// 根据滑动偏移量移动底线
				if (currentpageItem == arg0) {
					// Dragging right from the current page: with a width of 1080 the half is 540,
					// so page 0 at offset 0.5 gives a leftMargin of 0*540 + 540*0.5 = 270.
					lp.leftMargin = (int) (currentpageItem
							* (screenWidth / 2) + (screenWidth / 2) * arg1);
					bottom_line.setLayoutParams(lp);
				} else {
					// Dragging back to the left page: arg0 is that left page. From page 1 at
					// offset 0.75, leftMargin = 540 - 0.25*540 = 405, and it reaches 0 as the
					// offset falls to 0.
					lp.leftMargin = (int) (currentpageItem
							* (screenWidth / 2) - (1f - arg1)
							* (screenWidth / 2));
					bottom_line.setLayoutParams(lp);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// The starting page 0 is marked by hand, since the selection is otherwise only set inside
		// onPageSelected.
		tv_yc.setSelected(true);

	}

	public void clearState() {
		tv_yc.setSelected(false);
		tv_xx.setSelected(false);
	}

	/**
	 * 初始化底部的标签宽度
	 */

	private void initBottomLineWidth() {
		// 画布信息
		DisplayMetrics me = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(me);
		screenWidth = me.widthPixels;
		// 获取底线的布局参数
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
				.getLayoutParams();
		// The line takes half the screen because there are two tabs.
		lp.width = screenWidth / 2;
		// 二、设置最终的布局
		bottom_line.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_yc:
			vp.setCurrentItem(0);
			break;
		case R.id.tv_xx:
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}

	}

}
