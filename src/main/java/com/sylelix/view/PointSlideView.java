/*
 * A FrameLayout that overlays a row of indicator dots on a SlideView pager. init adds the pager
 * and a 30dp bar pinned to the bottom, and registers this view for page changes and item clicks.
 * setDatas rebuilds one dot per image, the first selected, before handing the images to the pager.
 * onPageSelected moves the selection, and item clicks are forwarded to the
 * PointSlideViewClickListener if one is set.
 */
package com.sylelix.view;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.example.zrtapp.R;

import java.util.ArrayList;

public class PointSlideView extends FrameLayout implements
		ViewPager.OnPageChangeListener, SlideView.SlideViewItemClickListener {

	private Context context;
	private SlideView slideView;
	private ArrayList<View> pointViews;
	private int linearBg = 0;
	private android.widget.FrameLayout.LayoutParams pointBarLp;
	private LinearLayout pointBar;

	/**
	 * Index of the selected dot; reset to 0 each time the dots are rebuilt.
	 */
	private int oldPoint = 0;

	public PointSlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public PointSlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	public PointSlideView(Context context) {
		this(context, null);
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Exceptions thrown while restoring saved state are caught and dropped, leaving the view
		// as init built it.
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
		}
	}

	private void init(Context context, AttributeSet attrs) {
		this.context = context;

		slideView = new SlideView(context, attrs);

		pointBar = new LinearLayout(context);
		pointBar.setOrientation(LinearLayout.HORIZONTAL);
		pointBar.setGravity(Gravity.CENTER);

		addView(slideView);
		addView(pointBar);

		slideView.setOnPageChangeListener(this);

		slideView.setOnSlideViewItemClick(this);

		// linearBg is 0 here, which as a color is fully transparent.
		pointBar.setBackgroundColor(linearBg);
		// addView without params gave the bar FrameLayout default params, so this cast succeeds.
		pointBarLp = (android.widget.FrameLayout.LayoutParams) pointBar
				.getLayoutParams();
		pointBarLp.height = dpToPx(30);
		pointBarLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		pointBarLp.gravity = Gravity.BOTTOM;
		pointBar.setLayoutParams(pointBarLp);

		pointViews = new ArrayList<View>();
	}

	public void setPointBarHeight(float pointBarHeight) {
		pointBarLp.height = dpToPx(pointBarHeight);
		pointBarLp.width = FrameLayout.LayoutParams.MATCH_PARENT;
		pointBar.setLayoutParams(pointBarLp);
	}

	public void setDatas(ArrayList<ImageData> images) {
		pointBar.removeAllViews();
		pointViews.clear();
		oldPoint = 0;
		// 设置点
		if (images != null) {
			// Reached only for a non-null list; with null the old dots are cleared but the pager
			// keeps its previous images.
			for (int i = 0; i < images.size(); i++) {
				Log.e("pointslideview", images.get(0).getImgUrl());
				pointViews.add(creatPoint(i));
			}
			// 设置图片资源
			slideView.setImageDatas(images);
		}
	}

	private View creatPoint(int i) {

		View view = new View(context);
		view.setBackgroundResource(R.drawable.point_slideview_color);
		// The dot is added first so that it has LinearLayout params to edit.
		pointBar.addView(view);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
				.getLayoutParams();
		lp.width = dpToPx(5);
		lp.height = dpToPx(5);
		// Dots after the first get a 5dp left gap; only the first starts selected, matching
		// oldPoint 0.
		if (i != 0)
			lp.leftMargin = dpToPx(5);
		else
			view.setSelected(true);
		view.setLayoutParams(lp);

		return view;

	}

	public void play() {
		slideView.play();
	}

	public void stop() {
		slideView.stop();
	}

	// 根据分辨率convert dp to px
	private int dpToPx(float dpValue) {

		float scale = getResources().getDisplayMetrics().density;

		// Adding 0.5 rounds to the nearest pixel: 5dp at density 2.75 gives 13.75 + 0.5, truncated
		// to 14px.
		return (int) (dpValue * scale + 0.5f);

	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// pointViews.get throws if position is past the last dot, so the pager's pages and the
		// dots must stay in step.
		if (oldPoint != position) {
			pointViews.get(oldPoint).setSelected(false);
			pointViews.get(position).setSelected(true);
			oldPoint = position;
		}
	}

	@Override
	public void itemClick(int index) {
		// Clicks are dropped when no listener has been set.
		if (listener != null) {
			listener.slideViewClick(index);
		}
	}

	public interface PointSlideViewClickListener {
		public void slideViewClick(int index);
	}

	private PointSlideViewClickListener listener;

	public void setOnPointSlideViewClickListener(
			PointSlideViewClickListener listener) {
		this.listener = listener;
	}

}
