// Stand-in for Umeng Social's WBShareCallBackActivity, the screen Sina Weibo answers a share to. No Weibo
// client exists here, so it has nothing to hand on and closes at once.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
