/*
 * Tests the forgotten-password flow end to end. The person tab's forget link opens ForgetActivity,
 * where an SMS code is requested and entered. XiugaiMimaActivity then sets a new password, and the
 * main screen's login refuses the old password and accepts the new one. The second test checks the
 * refusals along the way: a missing or wrong code, two different passwords, and a change sent
 * without a checked code. Both tests use AppTestBase helpers for started intents, shared
 * preferences and waiting on background replies. The first also reads the back end's record of the
 * last SMS code.
 */
package com.example.zrtapp;

import static com.example.zrtapp.RegisteredActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.sylelix.app.activity.MainActivity;

public class ForgetActivityTest extends AppTestBase {

	@Test
	public void anSmsCodeLetsTheUserSetANewPassword() throws Exception {
		// The registered user supplies the phone, the original password and the uid that the last
		// assertion compares against.
		NewUser u = new NewUser().register();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		main.findViewById(R.id.person_forget).performClick();
		Intent intent = nextStarted();
		assertEquals(ForgetActivity.class.getName(), intent.getComponent().getClassName());

		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class, intent).setup().get();
		type(forget, R.id.forget_name, u.phone);
		TextView huoqu = (TextView) forget.findViewById(R.id.forget_huoquyanzhengma);
		huoqu.performClick();
		// The success toast must come first; the one second of main-looper time that follows moves
		// the countdown on, so the button shows a number rather than its label.
		waitFor(() -> "发送短信成功".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		int left = Integer.parseInt(huoqu.getText().toString());// the 60 s countdown runs
		// After one idle second the text must lie strictly between 0 and 60, for example 59. While
		// it counts, the button must not take clicks.
		assertTrue(left > 0 && left < 60);
		assertFalse(huoqu.isClickable());
		// Sixty more seconds run the countdown out, so the original label comes back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("获取验证码", huoqu.getText().toString());

		// The code is taken from the back end's record for this phone, so no real SMS is needed.
		type(forget, R.id.forget_password, backend.BackEnd.lastSmsCode(u.phone));
		forget.findViewById(R.id.forget_login_bt).performClick();
		waitFor(forget::isFinishing);
		intent = nextStarted();
		assertEquals(XiugaiMimaActivity.class.getName(), intent.getComponent().getClassName());
		// XiugaiMimaActivity learns whose password to change only from this extra.
		assertEquals(u.phone, intent.getStringExtra("username"));

		XiugaiMimaActivity xiugai = Robolectric.buildActivity(XiugaiMimaActivity.class, intent).setup().get();
		type(xiugai, R.id.xiugaimima1, "new-pass");
		type(xiugai, R.id.xiugaimima2, "new-pass");
		xiugai.findViewById(R.id.querenxiugai).performClick();
		waitFor(xiugai::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());

		type(main, R.id.person_name, u.phone);
		type(main, R.id.person_password, u.pwd);
		// Clearing the toast makes the wait below see only the reply to this login, not the
		// earlier 修改成功！.
		ShadowToast.reset();
		main.findViewById(R.id.person_login_bt).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("账号或密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
		type(main, R.id.person_password, "new-pass");
		main.findViewById(R.id.person_login_bt).performClick();
		// A non-empty uid in prefs marks a successful login; the "" default keeps the check free
		// of null.
		waitFor(() -> !prefs().getString("uid", "").isEmpty());
		assertEquals(u.uid, prefs().getString("uid", ""));
	}

	@Test
	public void aWrongCodeOrTwoDifferentPasswordsAreRefused() throws Exception {
		// The screen is built without an intent and with nothing typed, so the first click meets
		// the empty-code check.
		ForgetActivity forget = Robolectric.buildActivity(ForgetActivity.class).setup().get();
		forget.findViewById(R.id.forget_login_bt).performClick();
		waitFor(() -> "请输入验证码".equals(ShadowToast.getTextOfLatestToast()));
		// This code cannot match any code the back end issued.
		type(forget, R.id.forget_password, "000000x");
		forget.findViewById(R.id.forget_login_bt).performClick();
		waitFor(() -> "验证码错误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		XiugaiMimaActivity xiugai = Robolectric.buildActivity(XiugaiMimaActivity.class,
				new Intent().putExtra("username", "13800000002")).setup().get();
		type(xiugai, R.id.xiugaimima1, "a1");
		type(xiugai, R.id.xiugaimima2, "a2");
		xiugai.findViewById(R.id.querenxiugai).performClick();
		waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));
		// without a checked code the server refuses the change
		type(xiugai, R.id.xiugaimima2, "a1");
		xiugai.findViewById(R.id.querenxiugai).performClick();
		waitFor(() -> "修改失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
	}
}
