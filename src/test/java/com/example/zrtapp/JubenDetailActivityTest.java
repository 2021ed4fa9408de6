/*
 * Tests the script detail screen, opened with a script bean as the zone's list hands it on.
 * Favouriting toggles the heart icon and sends a request. A tip creates an order and goes through
 * payment, whose outcome PayTask.setPaid decides. A private message sent from the detail's chat
 * reaches the owner when the owner opens the reverse chat. open sets the viewer's uid in prefs
 * before building, because each test acts as a different user.
 */
package com.example.zrtapp;

import static com.example.zrtapp.JuBengZhuangQuActivityTest.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.alipay.sdk.app.PayTask;
import com.sylelix.bean.JubenBean;

public class JubenDetailActivityTest extends AppTestBase {

	/** Script 1 of the seed, owned by user 2, as its row in the list hands it on. */
	private JubenDetailActivity open(String uid) {
		prefs().edit().putString("uid", uid).commit();
		// The request checks below expect this bean to yield script_id=1 and owner suser_id=2 or
		// userid=2.
		JubenBean bean = new JubenBean("1", "追光者", "林一", "周航", "女主角：歌手 林夏", "一个小镇女孩追逐音乐梦想的故事。",
				"2017-03-01 10:00:00", "1", "2", "0", "/mb/upload/shop1.png");
		Intent intent = new Intent().putExtra("data", bean);
		return Robolectric.buildActivity(JubenDetailActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheScriptAndFavouritesItThenTakesItBack() {
		JubenDetailActivity activity = open("3");
		assertTrue(shows(activity.getWindow().getDecorView(), "追光者") && shows(activity.getWindow().getDecorView(), "周航"));
		ImageView heart = (ImageView) activity.findViewById(R.id.attention_iv);

		activity.findViewById(R.id.save_ll).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// getCreatedFromResId names the drawable the heart was loaded from, so the icon itself is
		// checked, not just the toast.
		assertEquals(R.drawable.heart_yishoucang, shadowOf(heart.getDrawable()).getCreatedFromResId());
		assertTrue(requested("Api/Script/scriptCang", "userid=3", "script_id=1", "suser_id=2"));

		// A second click on the same control undoes the favourite; each click toggles it.
		activity.findViewById(R.id.save_ll).performClick();
		waitFor(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.heart, shadowOf(heart.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tipMakesAnOrderThatTheBillingLeavesUnpaid() {
		// With PayTask left unpaid, the tip ends in 打赏失败, yet the order request with price, buyer,
		// owner and script id must still have been sent.
		JubenDetailActivity activity = open("4");
		activity.findViewById(R.id.pay_ll).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.pay_et)).setText("6");
		dialog.findViewById(R.id.pay).performClick();
		waitFor(() -> "打赏失败".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(requested("Api/Script/paid {price=6, buyuserid=4, userid=2, id=1}"));
	}

	@Test
	public void aPaidTipIsConfirmed() {
		// The switch is static and shared by every test, so the finally block puts it back to
		// unpaid.
		PayTask.setPaid(true);
		try {
			JubenDetailActivity activity = open("4");
			activity.findViewById(R.id.pay_ll).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.pay_et)).setText("8");
			dialog.findViewById(R.id.pay).performClick();
			waitFor(() -> "打赏成功".equals(ShadowToast.getTextOfLatestToast()));
			// Only the orderNo prefix is checked, because the rest of the number is not fixed in
			// advance.
			assertTrue(requested("Api/Script/changeState {orderNo=JB"));
		} finally {
			PayTask.setPaid(false);
		}
	}

	@Test
	public void privateMessageReachesTheScriptOwner() {
		JubenDetailActivity activity = open("3");
		activity.findViewById(R.id.hezuo_ll).performClick();
		Intent chat = nextStarted();
		assertEquals(SiLiaoJiemian.class.getName(), chat.getComponent().getClassName());
		// The chat must be addressed to the script's owner, user 2.
		assertEquals("2", chat.getStringExtra("to_user_id"));

		SiLiaoJiemian sender = Robolectric.buildActivity(SiLiaoJiemian.class, chat).setup().get();
		// nanoTime keeps the message distinct from those of earlier runs against the same back
		// end.
		String text = "想合作《追光者》" + System.nanoTime();
		((EditText) sender.findViewById(R.id.siliaojiemian_liaotian)).setText(text);
		sender.findViewById(R.id.siliao_fason).performClick();
		waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shows(sender.findViewById(R.id.siliao_ll), text));

		// the owner opens the chat with the sender and reads the message
		prefs().edit().putString("uid", "2").commit();
		// A copy of the chat intent addressed to sender 3, opened while prefs say user 2, gives
		// the owner's side of the same conversation.
		Intent back = new Intent(chat).putExtra("to_user_id", "3");
		SiLiaoJiemian owner = Robolectric.buildActivity(SiLiaoJiemian.class, back).setup().get();
		waitFor(() -> shows(owner.findViewById(R.id.siliao_ll), text));
	}
}
