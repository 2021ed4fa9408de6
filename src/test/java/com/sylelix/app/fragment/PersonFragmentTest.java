/*
 * Opens the person tab of MainActivity as logged-in user 3 and checks the profile data fetched for
 * it. It then checks that the head, follows, messages and 主页 rows start their screens with the
 * uid, and that the radio group swaps one section fragment at a time into the container. The
 * helpers look at the fragment manager and the request log.
 */
package com.sylelix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyGuanzhuActivity;
import com.example.zrtapp.person.MyAccount;
import com.example.zrtapp.person.MyMessageActivity;
import com.example.zrtapp.person.MyShoucangActivity;
import com.sylelix.app.activity.MainActivity;
import com.sylelix.app.browserphoto.ViewPagerActivity;
import com.sylelix.fragment.MyChuangBaoFragment;
import com.sylelix.fragment.MyXuanXiuFragment;
import com.sylelix.fragment.MyYuanChuangFragment;
import com.sylelix.fragment.MyZhuyeFragment;
import com.sylelix.fragment.MyZihuahuanwuFragment;
import com.sylelix.fragment.MyjuhuayuanFragment;

public class PersonFragmentTest extends AppTestBase {

	private Activity openPersonTab() {
		// name is stored as the phone number, so the nickname shown later must come from
		// elsewhere; the test checks that person_info.php was requested.
		prefs().edit().putString("uid", "3").putString("name", "13800000003").putString("flag", "1").commit();
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.person_rl).performClick();
		return activity;
	}

	@Test
	public void showsTheUserAndOpensHeadFollowsAndMessages() {
		Activity activity = openPersonTab();
		waitFor(() -> shows(activity.findViewById(R.id.login_seccess_username_tv), "梦瑶"));
		// Expects the follow count for seeded user 3.
		assertEquals("2", ((TextView) activity.findViewById(R.id.login_seccess_guanzhuNum_tv)).getText().toString());
		assertTrue(requested("/mobile_api/person_info.php {uid=3}"));
		assertTrue(requested("/Api/XxPerson/talkList {userid=3}"));

		activity.findViewById(R.id.login_seccess_head_iv).performClick();
		Intent head = nextStarted();
		assertEquals(ViewPagerActivity.class.getName(), head.getComponent().getClassName());
		// Only the path's ending is checked, so the host in the photo URL does not matter.
		assertTrue(head.getStringArrayListExtra("photos").get(0).endsWith("/mb/upload/xx3.png"));

		activity.findViewById(R.id.login_seccess_myguanzhu_tv).performClick();
		Intent follows = nextStarted();
		assertEquals(MyGuanzhuActivity.class.getName(), follows.getComponent().getClassName());
		assertEquals("3", follows.getStringExtra("uid"));

		activity.findViewById(R.id.login_seccess_mysixin_tv).performClick();
		Intent messages = nextStarted();
		assertEquals(MyMessageActivity.class.getName(), messages.getComponent().getClassName());
		assertEquals("3", messages.getStringExtra("uid"));

		// the 主页 section's rows: messages, account, favourites
		int[] rows = { R.id.fragment_myzhuye_wodeliuyan, R.id.fragment_myzhuye_wodeguanzhu, R.id.fragment_myzhuye_wodeshoucang };
		// screens is index-matched to rows: each tap is checked against the screen at the same
		// index.
		Class<?>[] screens = { MyMessageActivity.class, MyAccount.class, MyShoucangActivity.class };
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			Intent row = nextStarted();
			assertEquals(screens[i].getName(), row.getComponent().getClassName());
			assertEquals("3", row.getStringExtra("uid"));
		}
	}

	@Test
	public void theRadioGroupSwitchesTheSections() {
		Activity activity = openPersonTab();
		waitFor(() -> shown(activity, MyZhuyeFragment.class));
		// Exactly one section fragment sits in the container before any button is tapped.
		assertEquals(1, sectionsHeld(activity));
		int[] buttons = { R.id.login_seccess_yuanchuang_rb, R.id.login_seccess_chuangbao_rb, R.id.login_seccess_xuanxiu_rb,
				R.id.login_seccess_symevan_rb, R.id.login_seccess_zihuahuanwu_rb };
		int[] marks = { R.id.loginseccess_rb1, R.id.loginseccess_rb2, R.id.loginseccess_rb3, R.id.loginseccess_rb4,
				R.id.loginseccess_rb5 };
		Class<?>[] sections = { MyYuanChuangFragment.class, MyChuangBaoFragment.class, MyXuanXiuFragment.class,
				MyjuhuayuanFragment.class, MyZihuahuanwuFragment.class };
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			Class<?> section = sections[i];
			waitFor(() -> shown(activity, section));
			// marks is index-matched to buttons, and each button's own mark must end up checked.
			assertTrue(((android.widget.RadioButton) activity.findViewById(marks[i])).isChecked());
		}
		// After five switches the container still holds one fragment, so each switch replaces the
		// section rather than adding another.
		assertEquals(1, sectionsHeld(activity));
	}

	/** How many section fragments the person centre's container holds. */
	private static long sectionsHeld(Activity activity) {
		// Fragments are counted by their container id, so fragments held elsewhere are ignored.
		return activity.getFragmentManager().getFragments().stream().filter(f -> f.getId() == R.id.login_cessess_ll).count();
	}

	/** Whether the section's fragment shows its view in the person centre's container. */
	private static boolean shown(Activity activity, Class<?> type) {
		android.view.ViewGroup box = (android.view.ViewGroup) activity.findViewById(R.id.login_cessess_ll);
		for (android.app.Fragment f : activity.getFragmentManager().getFragments()) {
			// A fragment that is held but whose view is not a child of the container does not
			// count as shown.
			if (type.isInstance(f) && f.getView() != null && f.getView().getParent() == box) {
				return true;
			}
		}
		return false;
	}

	private static boolean requested(String s) {
		// Searches the whole log, not only the requests this test made.
		for (String r : backend.BackEnd.requests()) {
			if (r.contains(s)) {
				return true;
			}
		}
		return false;
	}
}
