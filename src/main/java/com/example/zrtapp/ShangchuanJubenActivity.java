/*
 * Hosts two fragments in a ViewPager under two tab labels, with an underline half the screen wide
 * that follows swipes. onCreate runs initView, then initEvents, then initData. initView has to
 * come first because the other two use vp, tv_yc and tv_xx, and because initBottomLineWidth sets
 * screenWidth, which the scroll listener reads. Tapping a label only pages the pager. Selecting a
 * page re-highlights its label and records currentpageItem, which the underline math depends on.
 */
package com.example.zrtapp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.app.fragment.UploadCanXuanFragment;
import com.sylelix.app.fragment.UploadZhanShiFragment;
import com.sylelix.utils.LiveUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ShangchuanJubenActivity extends FragmentActivity implements
		View.OnClickListener {

	private ViewPager vp;
	private TextView tv_yc;
	private TextView tv_xx;
	private int screenWidth;
	/**
	 * Page last reported by onPageSelected; it starts at 0, which matches the first label being
	 * selected in initEvents.
	 */
	private int currentpageItem;
	private View bottom_line;
	private ArrayList<Fragment> fragments;
	private UploadCanXuanFragment canxuanFragment;
	private UploadZhanShiFragment zhanshiFragment;
	private String uid;
	private HashMap<String, String> params;
	private LiveUtils liveUtils;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangchuanjuben);

		initView();
		initEvents();
		initData();

	}

	public void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		tv_yc = (TextView) findViewById(R.id.tv_yc);
		tv_xx = (TextView) findViewById(R.id.tv_xx);

		bottom_line = findViewById(R.id.bottom_line);
		initBottomLineWidth();

	}

	public void initData() {
		canxuanFragment = new UploadCanXuanFragment();
		zhanshiFragment = new UploadZhanShiFragment();

		fragments=new ArrayList<Fragment>();
		fragments.add(canxuanFragment);
		fragments.add(zhanshiFragment);
		
		MainAdapter mAdapter=new MainAdapter(getSupportFragmentManager(), fragments);
		vp.setAdapter(mAdapter);

	}

	public void initEvents() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_yc.setOnClickListener(this);
		tv_xx.setOnClickListener(this);

		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				clearState();
				switch (position) {
				case 0:
					tv_yc.setSelected(true);
					break;
				case 1:
					tv_xx.setSelected(true);
					break;

				default:
					break;
				}
				// Kept so onPageScrolled can tell a drag toward the right-hand page (position
				// equals this) from a drag back toward the left-hand one.
				currentpageItem = vp.getCurrentItem();

			}

			@Override
			public void onPageScrolled(int position, float offset,
					int positionOffsetPixels) {
				// 动态的改变下划线的布局
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line.getLayoutParams();

				// 两种情况:1.当前页面(从第一页往第二页附),2.当前页面(从第二页往第一页附)
				if (currentpageItem == position) {// 正切走
					// Forward drag example: screenWidth 1080 and currentpageItem 0 with offset 0.5
					// give 0*540 + 540*0.5 = 270, so the line sits halfway between the labels.
					int margin = (int) ((currentpageItem * (screenWidth / 2)) + (screenWidth / 2)
							* offset);
					lp.leftMargin = margin;
					bottom_line.setLayoutParams(lp);
				} else {// 反切走
					// Backward drag: position is the left page while offset falls from 1 to 0, so
					// with currentpageItem 1 and offset 0.25 the margin is 540 - 0.75*540 = 135,
					// sliding left.
					int margin = (int) ((currentpageItem * (screenWidth / 2)) - (1 - offset)
							* (screenWidth / 2));
					lp.leftMargin = margin;
					bottom_line.setLayoutParams(lp);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// ViewPager does not report its starting page through onPageSelected, so the first label
		// is highlighted by hand.
		tv_yc.setSelected(true);

	}

	/**
	 * Deselects both labels, so after onPageSelected sets one of them exactly one stays selected.
	 */
	public void clearState() {
		tv_yc.setSelected(false);
		tv_xx.setSelected(false);
	}

	private void initBottomLineWidth() {
		DisplayMetrics me = new DisplayMetrics();
		this.getWindow().getWindowManager().getDefaultDisplay()
				.getMetrics(me);
		screenWidth = me.widthPixels;

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line.getLayoutParams();
		// The width is half the screen because there are two tabs, and every leftMargin computed
		// while scrolling is a multiple of this same half-width. The cast requires bottom_line to
		// sit inside a LinearLayout.
		lp.width = screenWidth / 2;
		bottom_line.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		// Label taps only move the pager; the highlight and the underline then follow from the
		// page listener.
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
