// Stand-in for the SlidingMenu library (com.lxh.slidingmenu.lib). A FrameLayout holding the content
// ("above") and the menu ("behind"). The menu lies over the left of the content, as wide as the screen less
// the behind offset, with its shadow at its right edge; showMenu()/toggle() show and hide it, and while it
// shows the content is dimmed by the fade degree. With TOUCHMODE_FULLSCREEN a swipe right anywhere opens
// it; a swipe left closes it.
package com.lxh.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout above;
	private final LinearLayout behind;
	private final FrameLayout menuFrame;
	private final View shadow;
	private int mode = LEFT;
	private int touchModeAbove;
	private int shadowWidth;
	private int behindOffset;
	private float fadeDegree;
	private boolean menuShowing;
	private final int touchSlop;
	private float downX, downY;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		above = new FrameLayout(context);
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind = new LinearLayout(context);
		behind.setOrientation(LinearLayout.HORIZONTAL);
		menuFrame = new FrameLayout(context);
		menuFrame.setClickable(true);
		behind.addView(menuFrame, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		shadow = new View(context);
		behind.addView(shadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
		behind.setVisibility(GONE);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 内容视图（上层） */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 菜单视图（下层） */
	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		touchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		shadow.getLayoutParams().width = shadowWidth;
		layoutBehind();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** 右侧菜单的阴影；LEFT 模式没有右侧菜单，无处可画 */
	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		layoutBehind();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
	}

	/**
	 * Shows the menu at once, over the content and without any slide, then dims the content by the
	 * fade degree; the SlidingMenu library instead slides the content aside to reveal the menu
	 * beneath it and applies the fade to the menu.
	 */
	public void showMenu() {
		menuShowing = true;
		behind.setVisibility(VISIBLE);
		above.setForeground(new ColorDrawable(Color.argb((int) (fadeDegree * 255), 0, 0, 0)));
	}

	public void toggle() {
		if (menuShowing) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void showContent() {
		menuShowing = false;
		behind.setVisibility(GONE);
		above.setForeground(null);
	}

	/** 菜单宽度 = 屏幕宽 - behindOffset，阴影落在露出的内容上 */
	private void layoutBehind() {
		LayoutParams lp = (LayoutParams) behind.getLayoutParams();
		lp.rightMargin = Math.max(0, behindOffset - shadowWidth);
		behind.requestLayout();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		swipe(ev);
		return true;
	}

	/** 横向滑动：向右打开菜单，向左关闭；处理了返回 true */
	private boolean swipe(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				// Only full-screen touch mode lets a swipe open the menu here; the library's
				// default margin mode (0) would still open it from a swipe at the screen edge.
				if (dx > 0 && !menuShowing && touchModeAbove == TOUCHMODE_FULLSCREEN && mode == LEFT) {
					showMenu();
					return true;
				}
				if (dx < 0 && menuShowing) {
					showContent();
					return true;
				}
			}
			break;
		}
		return false;
	}
}
