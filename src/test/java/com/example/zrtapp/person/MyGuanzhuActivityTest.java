/*
 * Checks the follows screen. User 3's people list and shop list are shown, including a shop's
 * timestamp. Following contestant 2 from PlayerDetailsActivity as a new user must then list that
 * contestant among the user's follows.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.NewUser;
import com.example.zrtapp.PlayerDetailsActivity;
import com.example.zrtapp.R;

public class MyGuanzhuActivityTest extends AppTestBase {

	@Test
	public void listsThePeopleAndShopsTheUserFollows() {
		Intent intent = new Intent().putExtra("uid", "3");
		Activity activity = Robolectric.buildActivity(MyGuanzhuActivity.class, intent).setup().get();
		waitFor(() -> shows(activity.findViewById(R.id.myguanzhu_root_ll2), "小美的画坊"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll), "小美"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll), "星辰"));
		assertTrue(shows(activity.findViewById(R.id.myguanzhu_root_ll2), "2016-06-01 10:00:00"));
	}

	@Test
	public void aFollowMadeOnAContestantsPageIsListed() throws Exception {
		String uid = NewUser.logIn("粉丝")[0];
		Intent page = new Intent().putExtra("userid", "2").putExtra("works_id", "203");
		PlayerDetailsActivity contestant = Robolectric.buildActivity(PlayerDetailsActivity.class, page).setup().get();
		// The follow button is clicked only once the page shows a user name, that is, after its
		// data has loaded.
		waitFor(() -> ((TextView) contestant.findViewById(R.id.tv_username)).getText().length() > 0);
		contestant.findViewById(R.id.iv_attention).performClick();
		waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));

		Activity follows = Robolectric.buildActivity(MyGuanzhuActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		// 阿杰 is the name the follows list is expected to show for userid 2.
		waitFor(() -> shows(follows.findViewById(R.id.myguanzhu_root_ll), "阿杰"));
	}
}
