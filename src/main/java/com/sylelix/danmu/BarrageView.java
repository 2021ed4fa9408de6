/*
 * A RelativeLayout with no added behaviour; the three constructors forward to the parent so the
 * view can be built in code or inflated from XML.
 */
package com.sylelix.danmu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 弹幕容器（弹幕 TextView 放在其中）
 */
public class BarrageView extends RelativeLayout {

	public BarrageView(Context context) {
		super(context);
	}

	public BarrageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BarrageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
