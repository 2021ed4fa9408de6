package com.example.zrtapp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that does not scroll by itself: it measures as tall as all its rows, so it can sit
 * inside a ScrollView (used for the category grids of YishuFra and WenhuaFra).
 */
public class gv extends GridView {

	public gv(Context context) {
		super(context);
	}

	public gv(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public gv(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度不受限制，显示全部条目
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
