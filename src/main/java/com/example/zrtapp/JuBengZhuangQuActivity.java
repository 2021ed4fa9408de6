/*
 * Hosts a two-page ViewPager whose pages are JuBenCanXuanFragment (index 0) and
 * JuBenZhanShiFragment (index 1). The pages match the tab labels tv_yc and tv_xx. A bottom cursor
 * half the screen wide slides under the tabs as pages scroll. It uses the screen width measured in
 * initView and the last selected page kept in currentpageItem. Tapping a tab switches the page,
 * and selecting a page updates which tab is highlighted. The publish button opens
 * ShangchuanJubenActivity only when the "flag" preference is "1"; otherwise it asks the user to
 * complete identity verification first.
 */
package com.example.zrtapp;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.fragment.JuBenCanXuanFragment;
import com.sylelix.fragment.JuBenZhanShiFragment;
import com.sylelix.utils.LiveUtils;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 描述：主页的剧本转圈中间是已撤 先选
 */

public class JuBengZhuangQuActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_yc, tv_xx;
	private ViewPager vp;
	private ArrayList<Fragment> fragments;
	private JuBenCanXuanFragment canxuanFragment;
	private JuBenZhanShiFragment zhanshiFragment;
	private View bottom_line;// 底部游标
	/**
	 * Set once in initBottomLineWidth and used for both the cursor width and its offsets.
	 */
	private int screenWidth;
	/**
	 * Index of the last selected page, starting at 0; onPageScrolled measures the cursor offset
	 * from it.
	 */
	private int currentpageItem;
	private ImageButton juben_fabu;

	private String uid;
	private String url;
	private HashMap<String, String> params;
	private LiveUtils liveUtils;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_jubengzhuanqu);

		// initView must come first: it finds the views that initEvents wires up and measures
		// screenWidth before any scroll callback can use it.
		initView();
		initEvents();
		initData();
	}

	public void initView() {
		vp = (ViewPager) findViewById(R.id.vp);
		tv_yc = (TextView) findViewById(R.id.tv_yc);
		tv_xx = (TextView) findViewById(R.id.tv_xx);
		bottom_line = findViewById(R.id.bottom_line);
		juben_fabu = (ImageButton) findViewById(R.id.juben_fabu);
		// 在widthPixels变量中存储了屏幕的宽度
		initBottomLineWidth();
	}

	public void initData() {
		canxuanFragment = new JuBenCanXuanFragment();
		zhanshiFragment = new JuBenZhanShiFragment();
		fragments = new ArrayList<Fragment>();
		// List order fixes the page indices that the tab highlighting and the tab clicks rely on.
		fragments.add(canxuanFragment);
		fragments.add(zhanshiFragment);
		MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager(),
				fragments);
		vp.setAdapter(mAdapter);
	}

	public void initEvents() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        
		tv_yc.setOnClickListener(this);
		tv_xx.setOnClickListener(this);
		juben_fabu.setOnClickListener(this);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both tabs are cleared first so that exactly one stays selected after the switch.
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
				currentpageItem = vp.getCurrentItem();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
						.getLayoutParams();
				int marginLeft;
				// position is the left page of the pair on screen. If it equals the current page,
				// the drag goes forward: with width 1080, current 0 and offset 0.5, the margin is
				// 0*540 + 540*0.5 = 270. Otherwise it is the page before, and the drag goes back:
				// with current 1 and offset 0.25, the margin is 540 - 0.75*540 = 135.
				if (currentpageItem == position) {
					marginLeft = (int) (currentpageItem * (screenWidth / 2) + (screenWidth / 2) * positionOffset);
					lp.leftMargin = marginLeft;
					bottom_line.setLayoutParams(lp);
				} else {
					marginLeft = (int) (currentpageItem * (screenWidth / 2) - (1 - positionOffset)
							* (screenWidth / 2));
					lp.leftMargin = marginLeft;
					bottom_line.setLayoutParams(lp);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// Marks the first tab up front, since no selection callback is relied on for the initial
		// page 0.
		tv_yc.setSelected(true);
	}

	// 清除两个标签的选中状态
	public void clearState() {
		tv_yc.setSelected(false);
		tv_xx.setSelected(false);
	}

	private void initBottomLineWidth() {
		DisplayMetrics me = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(me);
		screenWidth = me.widthPixels;
		// 通过设置布局参数设置底部游标的宽度
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
				.getLayoutParams();
		// One tab width, since there are exactly two tabs.
		lp.width = screenWidth / 2;
		bottom_line.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.tv_back:
			finish();
			break;
		// 创建剧本
		case R.id.juben_fabu:
			// Mode 0 is MODE_PRIVATE; a missing "flag" reads as "" and so leads to the
			// verification dialog.
			SharedPreferences sp = this.getSharedPreferences("user",0);
			String a=sp.getString("flag", "");
			if (a.equals("1")) {
				Intent intent = new Intent(JuBengZhuangQuActivity.this,
						ShangchuanJubenActivity.class);
				startActivity(intent);
			} else {
				AlertDialog builder = new AlertDialog.Builder(this)
						.setMessage("您还未进行实名认证，请先进行实名认证。")
						.setTitle("提示")
						.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									// 确认，跳转到实名认证
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Opens the verification screen; the dialog's own button
										// closes the dialog.
										Intent i = new Intent(JuBengZhuangQuActivity.this,MyShimingRenzhengActivity.class);
										startActivity(i);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
				builder.show();
			}
			break;
		case R.id.tv_yc:
			// Switching pages fires onPageSelected, which moves the tab highlight.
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
