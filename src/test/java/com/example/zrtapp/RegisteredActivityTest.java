/*
 * Registers a fresh NewUser through RegisteredActivity, reached from the home screen: it asks for
 * an SMS code, reads the code back from the back end, fills the form, submits and then logs in
 * with the new account. The second test submits with one fault fixed at a time and checks each
 * toast in turn, ending with a phone that is already registered. type sets an EditText's text by
 * id and is also used by other tests.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.widget.EditText;

import com.sylelix.app.activity.MainActivity;

public class RegisteredActivityTest extends AppTestBase {

	@Test
	public void registersWithAnSmsCodeAndTheNewAccountLogsIn() {
		NewUser u = new NewUser();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.person_registered).performClick();
		Intent intent = nextStarted();
		assertEquals(RegisteredActivity.class.getName(), intent.getComponent().getClassName());

		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class, intent).setup().get();
		type(reg, R.id.registered_name, u.phone);
		reg.findViewById(R.id.forget_huoquyanzhengma).performClick();
		waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.registered_nikename, u.nickname);
		type(reg, R.id.registered_pwd, u.pwd);
		type(reg, R.id.registered_repwd, u.pwd);
		// The code is read from the back end's record for this phone, so it matches the one just
		// sent.
		type(reg, R.id.forget_password, backend.BackEnd.lastSmsCode(u.phone));
		reg.findViewById(R.id.registered_login_bt).performClick();
		// The screen finishes on success, and only then is the toast read.
		waitFor(reg::isFinishing);
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());

		// Registering returns to the home screen, whose login form is used with the new account.
		type(main, R.id.person_name, u.phone);
		type(main, R.id.person_password, u.pwd);
		main.findViewById(R.id.person_login_bt).performClick();
		waitFor(() -> !prefs().getString("uid", "").isEmpty());
		assertEquals(u.nickname, prefs().getString("name", ""));
	}

	@Test
	public void eachBadInputGetsItsMessage() {
		NewUser u = new NewUser();
		RegisteredActivity reg = Robolectric.buildActivity(RegisteredActivity.class).setup().get();
		type(reg, R.id.registered_name, "1390000");
		reg.findViewById(R.id.forget_huoquyanzhengma).performClick();
		// Seven digits fail the phone check of the code button.
		assertToast("请输入正确的手机号码");
		type(reg, R.id.registered_name, "12345678901");
		// The submit button has its own message for a bad phone, ending with a full stop, which
		// differs from the code button's message.
		assertToastAfterRegister(reg, "请输入正确的手机号码。");
		type(reg, R.id.registered_name, u.phone);
		// The toasts follow the order of the screen's checks: phone, code, matching passwords,
		// nickname, then the server's check of the code.
		assertToastAfterRegister(reg, "验证码不能为空");
		type(reg, R.id.forget_password, "123456");
		type(reg, R.id.registered_pwd, "a1");
		type(reg, R.id.registered_repwd, "a2");
		assertToastAfterRegister(reg, "两次输入的密码不一样，请重新输入");
		type(reg, R.id.registered_repwd, "a1");
		assertToastAfterRegister(reg, "昵称不能为空");
		type(reg, R.id.registered_nikename, u.nickname);
		assertToastAfterRegister(reg, "验证码错误");// no code was sent to this phone

		type(reg, R.id.registered_name, "13800000001");// already registered
		reg.findViewById(R.id.forget_huoquyanzhengma).performClick();
		waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		type(reg, R.id.forget_password, backend.BackEnd.lastSmsCode("13800000001"));
		assertToastAfterRegister(reg, "注册失败，昵称已存在，或该手机已被注册！");
		assertTrue(!reg.isFinishing());
	}

	private static void assertToastAfterRegister(RegisteredActivity reg, String text) {
		// The latest toast is cleared first, so the non-null wait below waits for the toast that
		// this click causes.
		ShadowToast.reset();
		reg.findViewById(R.id.registered_login_bt).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	private static void assertToast(String text) {
		waitFor(() -> true);
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/** Types the text into the activity's EditText. */
	public static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}
}
