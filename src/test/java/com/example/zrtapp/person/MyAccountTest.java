/*
 * Checks user 1's earnings screen: four category amounts and a total balance. A withdrawal must
 * start Withdraw with that balance as its limit and show the payee. The amount typed is capped and
 * trimmed before the request goes out, and the balance must then drop by exactly that amount.
 * Amounts are compared as text, and the expected balance is worked out with BigDecimal so no
 * binary rounding enters.
 */
package com.example.zrtapp.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;

public class MyAccountTest extends AppTestBase {

	@Test
	public void showsTheEarningsAndAWithdrawalLowersTheBalance() {
		prefs().edit().putString("uid", "1").commit();
		Activity account = open();
		assertEquals("120.00", text(account, R.id.showmoney_tv));
		assertEquals("10.50", text(account, R.id.videomoney_tv));
		assertEquals("30.00", text(account, R.id.livemoney_tv));
		assertEquals("15.00", text(account, R.id.scriptmoney_tv));
		String balance = text(account, R.id.totalmoney_tv);

		account.findViewById(R.id.applywithdraw_bt).performClick();
		Intent intent = nextStarted();
		assertEquals(Withdraw.class.getName(), intent.getComponent().getClassName());
		// The balance passes to Withdraw as the same text the account screen shows.
		assertEquals(balance, intent.getStringExtra("maxMoney"));
		Activity withdraw = Robolectric.buildActivity(Withdraw.class, intent).setup().get();
		waitFor(() -> text(withdraw, R.id.alipayaccount_tv).equals("13800000001"));
		assertEquals("王小美", text(withdraw, R.id.truename_tv));

		EditText amount = (EditText) withdraw.findViewById(R.id.withdrawmoney_et);
		withdraw.findViewById(R.id.confirmwithdraw_bt).performClick();
		assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
		// A figure above the balance is cut back to the balance, and a third decimal is dropped
		// rather than rounded: 5.678 becomes 5.67, not 5.68.
		amount.setText("99999");
		assertEquals(balance, amount.getText().toString());
		amount.setText("5.678");
		assertEquals("5.67", amount.getText().toString());
		withdraw.findViewById(R.id.confirmwithdraw_bt).performClick();
		waitFor(() -> withdraw.isFinishing());
		assertEquals("申请成功，请等待审核", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.BackEnd.requests().stream().anyMatch(
				r -> r.contains("/Api/YuanVideo/application") && r.contains("alipay=13800000001") && r.contains("total_fee=5.67")));

		// For example, a balance of 175.50 must read 169.83 on a freshly opened screen; BigDecimal
		// keeps two decimals, so toPlainString gives 169.83.
		assertEquals(new BigDecimal(balance).subtract(new BigDecimal("5.67")).toPlainString(), text(open(), R.id.totalmoney_tv));
	}

	private static Activity open() {
		// Waits until the total is filled in, because the amounts are loaded after setup.
		Activity a = Robolectric.buildActivity(MyAccount.class, new Intent().putExtra("uid", "1")).setup().get();
		waitFor(() -> !text(a, R.id.totalmoney_tv).isEmpty());
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
