/*
 * Tests the broker application screen reached from the brokers' main screen. A complete form with
 * a category picked from the dialog is submitted. The request must carry each field, the screen
 * must close, and the new introduction must then appear on the brokers list. A second test fills
 * the fields one at a time to check each empty-field refusal in order.
 */
package com.example.zrtapp;

import static com.example.zrtapp.JuBengZhuangQuActivityTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelix.slidingmenu.JingJiRenMainActivity;
import com.sylelix.slidingmenu.JingJiRenMainActivityTest;

public class JingjirenApplyActivityTest extends AppTestBase {

	private JingjirenApplyActivity open() {
		// Prefs log in user 2 as real-name verified. The screen is then built from the apply
		// button's own intent, as the app would start it.
		prefs().edit().putString("uid", "2").putString("flag", "1").commit();
		JingJiRenMainActivity brokers = JingJiRenMainActivityTest.open();
		brokers.findViewById(R.id.apply_ib).performClick();
		Intent apply = nextStarted();
		assertEquals(JingjirenApplyActivity.class.getName(), apply.getComponent().getClassName());
		return Robolectric.buildActivity(JingjirenApplyActivity.class, apply).setup().get();
	}

	private static void type(JingjirenApplyActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void applicantBecomesABrokerOfThePickedType() {
		JingjirenApplyActivity activity = open();
		// nanoTime makes the introduction unique, so finding it on the list proves this run's
		// application arrived.
		String intro = "擅长模特经纪" + System.nanoTime();
		type(activity, R.id.applyname_et, "李阿杰");
		type(activity, R.id.applyjob_et, "经纪人");
		type(activity, R.id.applyphone_et, "13800000002");
		type(activity, R.id.applyqq_et, "20002");
		type(activity, R.id.applyintroduce_et, intro);
		activity.findViewById(R.id.jingjirentype_tv).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("选择类别", ((TextView) dialog.findViewById(R.id.listdialog_title)).getText().toString());
		ListView list = (ListView) dialog.findViewById(R.id.listdialog_list);
		// Position 1 is clicked. The assertion below expects it to read 模特经纪, and the request is
		// expected to send it as type=2.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("模特经纪", ((TextView) activity.findViewById(R.id.jingjirentype_tv)).getText().toString());

		activity.findViewById(R.id.applysubmit_bt).performClick();
		waitFor(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		assertTrue(requested("Api/Script/Application", "userid=2", "uname=李阿杰", "tel=13800000002", "tencent=20002", "type=2"));

		JingJiRenMainActivity brokers = JingJiRenMainActivityTest.open();
		waitFor(() -> shows(brokers.findViewById(R.id.jingjiren_gl), intro));
	}

	@Test
	public void eachEmptyFieldIsRefused() {
		JingjirenApplyActivity activity = open();
		int[] fields = { R.id.applyname_et, R.id.applyjob_et, R.id.applyphone_et, R.id.applyqq_et, R.id.applyintroduce_et };
		// There is one more toast than there are fields. On the sixth click all five texts are
		// filled, and it is refused for the missing category, which no text field can supply.
		String[] toasts = { "姓名不能为空", "职业不能为空", "手机号码不能为空", "QQ号码不能为空", "个人简介不能为空", "类别不能为空" };
		// Each pass clicks, asserts the current refusal, then fills the field that refusal named,
		// so the next click reaches the next check.
		for (int i = 0; i < toasts.length; i++) {
			activity.findViewById(R.id.applysubmit_bt).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				type(activity, fields[i], "x");
			}
		}
		// No click got past validation, so the screen must still be open.
		assertTrue(!activity.isFinishing());
	}
}
