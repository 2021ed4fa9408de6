// Stand-in for the SlidingMenu library's SlidingFragmentActivity: a support-v4 FragmentActivity whose
// window holds a SlidingMenu; setContentView fills the menu's content and setBehindContentView its menu.
// The menu is put into the window on the first of these calls, so requestWindowFeature still works
// after super.onCreate.
package com.lxh.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lxh.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

	private SlidingMenu slidingMenu;
	private boolean attached;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
	}

	@Override
	public void setContentView(int layoutResID) {
		slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
		attach();
	}

	public void setBehindContentView(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
		attach();
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	private void attach() {
		if (!attached) {
			attached = true;
			super.setContentView(slidingMenu);
		}
	}
}
