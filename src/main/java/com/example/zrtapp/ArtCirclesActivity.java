/*
 * Shows a tabbed fragment pager plus a banner carousel that turns by itself. onCreate finds the
 * banner container and wires the tab pager to an adapter whose page count follows a string array
 * of titles. It then inflates the carousel and appends it to that container. While the activity is
 * started, a background scheduler advances the shared currentItem and posts to a main-thread
 * Handler, which moves the carousel. The carousel's page listener writes currentItem back and
 * moves the focus dot, so manual swipes and automatic turns share one position.
 */
package com.example.zrtapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import astuetz.PagerSlidingTabStripExtends;

import com.sylelix.adapter.lunBoViewPagerAdapter;
import com.sylelix.fractory.FragmentFactory;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ArtCirclesActivity extends BaseActivity implements lunBoViewPagerAdapter.ImageClickListener {
	
	private String[] titles;
	private ViewPager pager;
	private PagerSlidingTabStripExtends mTabs;
	private LinearLayout ll_lunbo;
	private LinearLayout ly_pager_point;// 存放viewpage下方的dot的容器
	private ViewPager viewPager;
	/**
	 * Must hold one view per carousel image: onPageSelected indexes it by page position, so an
	 * imgList longer than the three dots collected in initViwepgaerDotView would throw.
	 */
	private ArrayList<View> dots; // 存放轮播图片上的点
	/**
	 * Index of the dot currently drawn as focused; it starts at 0 to match the carousel's first
	 * page and is reset to normal before the new page's dot is focused.
	 */
	private int oldPosition = 0;
	private int[] imgList = { R.drawable.banner1,R.drawable.banner2,R.drawable.banner2};

	private int currentItem = 0;
	private ScheduledExecutorService scheduledExecutorService;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.artcircles_layout);
		ll_lunbo = (LinearLayout) this.findViewById(R.id.ll_lunbo);
		// initView must run before initData, which needs titles, pager and mTabs already loaded.
		this.initView();
		this.initData();
		this.initEvent();
		// ll_lunbo is looked up above because addHeadView appends the inflated carousel into it.
		addHeadView();
	}

	private void initData() {
		MainFragmentStatePagerAdapter adapter = new MainFragmentStatePagerAdapter(
				getSupportFragmentManager());

		if (pager != null) {
			pager.setAdapter(adapter);
		}
		mTabs.setViewPager(pager);
	}

	private void initView() {
		titles = getResources().getStringArray(R.array.xg_titles);
		pager = (ViewPager) findViewById(R.id.jbp_viewpager);
		mTabs = (PagerSlidingTabStripExtends) findViewById(R.id.cs_tabs);
	}

	private void initEvent() {
		mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

		});
	}

	
	private void addHeadView() {
		View view = View.inflate(this, R.layout.viewpage, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		ly_pager_point = (LinearLayout) view.findViewById(R.id.ly_pager_point);
		this.initViwepgaerDotView(view);
		lunBoViewPagerAdapter vpAdapter =new lunBoViewPagerAdapter(this,imgList);
		vpAdapter.setImgClickListener(this);
		viewPager.setAdapter(vpAdapter);
		// Keeps the dots and currentItem in step with whichever page is shown, whether the user
		// swiped to it or ScrollTask moved it.
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
		ll_lunbo.addView(view);
	}
	/**
	 * 获取viewpager下方的点
	 */
	private void initViwepgaerDotView(View v) {
		// 初始化轮播图片上的点
		dots = new ArrayList<View>();
		dots.add(v.findViewById(R.id.v_dot0));
		dots.add(v.findViewById(R.id.v_dot1));
		dots.add(v.findViewById(R.id.v_dot2));
	}
	
	@Override
	public void onStart() {
		// A fresh executor is made on each start and shut down in onStop, so the carousel only
		// turns while the activity is started; the first turn comes after 1 second, then one every
		// 20 seconds at a fixed rate.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 20,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdownNow();
			scheduledExecutorService = null;
		}
		super.onStop();
	}

	/**
	 * Built in a field initializer, so it binds to the looper of the thread that constructs the
	 * activity, the main thread; setCurrentItem therefore runs on the UI thread, not on the
	 * scheduler thread.
	 */
	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps around: with three images and currentItem 2, the next value is (2 + 1) % 3
				// = 0, back to the first banner. The task only computes the index and posts an
				// empty message, and handleMessage reads the field.
				currentItem = (currentItem + 1) % imgList.length;
				handler2.obtainMessage().sendToTarget();
			}
		}
	}

	/**
	 * 轮播图片的点击回调
	 */
	@Override
	public void imageClick(int position) {
		
	}
	class MainFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

		public MainFragmentStatePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentStatePagerAdapter may destroy a page's fragment and ask for that position
			// again later, so the factory must be able to build the page for any tab index more
			// than once.
			return FragmentFactory.getFragment(position);
		}

		/**
		 * 每个标题对应一个Page
		 */
		@Override
		public int getCount() {
			// Page count follows the title array, so adding a tab means adding a title; before
			// titles is loaded the pager reports no pages.
			return titles != null ? titles.length : 0;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles[position];
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			return super.instantiateItem(container, position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		}

	}
	/**
	 * 定义 viewpager 状态改变监听器
	 */
	class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Copying the shown page into currentItem makes the next automatic turn continue from
			// a page the user swiped to.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

	}
}
