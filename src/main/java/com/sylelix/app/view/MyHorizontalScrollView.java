/*
 * Lays out adapter items in a horizontal LinearLayout and reports item clicks and the leftmost
 * visible item. initDatas fills the container, and onScrollChanged then finds the first child
 * whose right edge is past the scroll offset. notifyCurrent reports an index only when it changes,
 * and mCurrentIndex holds the last reported one.
 */
package com.sylelix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;

/**
 * 横向滚动的图片条：把适配器的每一项排进一个横向 LinearLayout，
 * 点击某项回调 OnItemClickListener(位置)，滚动使最左边那项变化时回调 CurrentImageChangeListener
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	public interface CurrentImageChangeListener {
		void onCurrentImgChanged(int position, View viewIndicator);
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}

	private LinearLayout mContainer;
	private CurrentImageChangeListener mListener;
	private OnItemClickListener mOnClickListener;
	/**
	 * -1 means no index has been reported yet, so the next notifyCurrent call always fires.
	 */
	private int mCurrentIndex = -1;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setCurrentImageChangeListener(CurrentImageChangeListener listener) {
		mListener = listener;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	/**
	 * 用适配器的数据重建整条图片
	 */
	public void initDatas(HorizontalScrollViewAdapter adapter) {
		// 布局里可以自带一个 LinearLayout 子视图，没有就建一个
		if (getChildCount() == 0) {
			LinearLayout layout = new LinearLayout(getContext());
			layout.setOrientation(LinearLayout.HORIZONTAL);
			addView(layout);
		}
		// Uses the first child as the container, so a child from the layout must be a
		// LinearLayout.
		mContainer = (LinearLayout) getChildAt(0);
		// Clears the old items so repeated calls don't stack duplicates.
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, mContainer);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
		// Resetting makes notifyCurrent(0) fire again after a rebuild, even if 0 was the last
		// index reported.
		mCurrentIndex = -1;
		notifyCurrent(0);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mContainer == null) {
			return;
		}
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			// The first child whose right edge is past the scroll offset counts as current. With
			// 100 px items and l = 150, child 0 ends at 100 and child 1 ends at 200, so index 1 is
			// reported.
			if (mContainer.getChildAt(i).getRight() > l) {
				notifyCurrent(i);
				return;
			}
		}
	}

	private void notifyCurrent(int index) {
		// Skips repeats and indexes past the end, so an empty container reports nothing.
		if (index == mCurrentIndex || mContainer.getChildCount() <= index) {
			return;
		}
		mCurrentIndex = index;
		if (mListener != null) {
			mListener.onCurrentImgChanged(index, mContainer.getChildAt(index));
		}
	}
}
