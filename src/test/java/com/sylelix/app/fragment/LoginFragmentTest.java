/*
 * Logs in through the person tab of MainActivity and checks the stored preferences, the login and
 * IM-account requests, and the restart of MainActivity with CLEAR_TASK, which then shows the user.
 * A second test checks that empty fields and a wrong password are both refused and leave uid
 * empty.
 */
package com.sylelix.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.CommentActivity;
import com.example.zrtapp.R;
import com.sylelix.app.activity.MainActivity;

public class LoginFragmentTest extends AppTestBase {

	@Test
	public void logsInFromThePersonTab() {
		// The controller is kept so that the first screen can be destroyed later.
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = first.get();
		main.findViewById(R.id.person_rl).performClick();
		// before marks the log's length so that only the requests made by this login are
		// inspected.
		int before = backend.BackEnd.requests().size();
		((EditText) main.findViewById(R.id.person_name)).setText("13800000003");
		((EditText) main.findViewById(R.id.person_password)).setText("123456");
		main.findViewById(R.id.person_login_bt).performClick();
		// Login is asynchronous, and a non-empty uid marks its end.
		waitFor(() -> !prefs().getString("uid", "").isEmpty());

		assertEquals("登陆成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("3", prefs().getString("uid", ""));
		assertEquals("梦瑶", prefs().getString("name", ""));
		assertEquals("http://203.0.113.10/mb/upload/xx3.png", prefs().getString("headimg", ""));
		assertEquals("1", prefs().getString("flag", ""));
		// posted to the named host www.app.example, which the setting sends to the stand-in
		List<String> sent = backend.BackEnd.requests().subList(before, backend.BackEnd.requests().size());
		// Log entries read as method, path, then the form in braces, so the " {" in the prefix
		// pins the exact path.
		assertTrue(sent.stream().anyMatch(q -> q.startsWith("POST /mobile_api/login.php {") && q.contains("uname=13800000003") && q.contains("pwd=123456")));
		// the seeded user had no IM account: the app created one and keeps its token
		assertTrue(backend.BackEnd.requests().stream().anyMatch(q -> q.startsWith("POST /phone/web/index.php/Live/Live/createUserId") && q.contains("accid=3")));
		assertFalse(prefs().getString("token", "").isEmpty());

		Intent next = nextStarted();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The flag bit is tested by masking, because other flags may be set alongside it.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		again.findViewById(R.id.person_rl).performClick();
		waitFor(() -> true);
		assertTrue(shows(again.findViewById(R.id.framelayout), "梦瑶"));

		// CLEAR_TASK destroyed the first screen: a comment's broadcast reaches only the live screens
		first.destroy();
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class,
				new Intent().putExtra("id", "1").putExtra("works_id", "201")).setup().get();
		((EditText) comment.findViewById(R.id.et_content)).setText("加油");
		comment.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.person_login_bt).performClick();
		waitFor(() -> true);
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());

		// The toast is reset so that the first refusal cannot satisfy the non-null wait below.
		ShadowToast.reset();
		((EditText) main.findViewById(R.id.person_name)).setText("13800000003");
		((EditText) main.findViewById(R.id.person_password)).setText("654321");
		main.findViewById(R.id.person_login_bt).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		// A refused login leaves uid at its empty default.
		assertEquals("", prefs().getString("uid", ""));
	}
}
