/*
 * Reaches the login screen the way a logged-out user does: the home dialog's cansai choice asks
 * for a login, and the dialog's positive button starts PersonalcenterActivity. An empty login is
 * refused with a toast. The pair 13800000002 and 123456 logs in, stores uid 2 and name 阿杰 in
 * prefs, and returns to MainActivity.
 */
package com.example.zrtapp;

import static com.example.zrtapp.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;

import com.sylelix.app.activity.MainActivity;

public class PersonalcenterActivityTest extends AppTestBase {

	@Test
	public void aScreenThatNeedsALoginLeadsHereAndItLogsIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cansai).performClick();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(true, shows(ask.getWindow().getDecorView(), "您还未登录，请先登录。"));
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> true);
		Intent intent = nextStarted();
		assertEquals(PersonalcenterActivity.class.getName(), intent.getComponent().getClassName());

		PersonalcenterActivity login = Robolectric.buildActivity(PersonalcenterActivity.class, intent).setup().get();
		login.findViewById(R.id.person_login_bt).performClick();
		waitFor(() -> true);
		// Empty name and password get the same message as a wrong pair.
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(login, R.id.person_name, "13800000002");
		type(login, R.id.person_password, "123456");
		login.findViewById(R.id.person_login_bt).performClick();
		// uid is written once the login succeeds, so the wait ends when it turns non-empty.
		waitFor(() -> !prefs().getString("uid", "").isEmpty());
		assertEquals("2", prefs().getString("uid", ""));
		assertEquals("阿杰", prefs().getString("name", ""));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
