/*
 * Exposes Scroller.getCurrVelocity, available from API level 14, as a static helper.
 */
package com.sylelix.view;

import android.annotation.TargetApi;
import android.widget.Scroller;

class ScrollerCompatIcs {

	@TargetApi(14)
	public static float getCurrVelocity(Scroller mScroller) {
		return mScroller.getCurrVelocity();
	}

}
