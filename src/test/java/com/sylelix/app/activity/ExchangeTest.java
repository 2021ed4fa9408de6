/*
 * Exercises the 字画换物 exchange flow. The first test goes from the home entry to the two-page list,
 * finds each page's grid through grid(), opens an item with position() and checks its detail. The
 * second logs in a verified user with logIn() and reaches the application screen through
 * openDetail() and openApply(). It fills the form with fill(), picks two photos and checks the two
 * upload requests the backend recorded. The third walks the refusals of the detail's submit button
 * and then of the application form, one missing step at a time.
 */
package com.sylelix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.GalleryPick;
import com.example.zrtapp.R;

public class ExchangeTest extends AppTestBase {

	@Test
	public void homeEntryOpensTheListAndARowOpensItsDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		clickText(main.findViewById(R.id.framelayout), "字画换物");
		Intent started = nextStarted();
		assertEquals(ExchangeListActivity.class.getName(), started.getComponent().getClassName());

		ExchangeListActivity list = Robolectric.buildActivity(ExchangeListActivity.class, started).setup().get();
		// Page 0 holds paintings and page 1 holds goods, and each title must appear on its own
		// page only.
		GridView paint = grid(list, 0);
		GridView goods = grid(list, 1);
		waitFor(() -> paint.getAdapter() != null && goods.getAdapter() != null);
		assertTrue(shows(paint, "山水小品") && !shows(paint, "紫砂茶壶"));
		assertTrue(shows(goods, "紫砂茶壶") && !shows(goods, "山水小品"));
		list.findViewById(R.id.tv_xx).performClick();
		assertTrue(list.findViewById(R.id.tv_xx).isSelected());

		int row = position(paint, "山水小品");
		// row serves as both the child index and the position, and performItemClick reaches the
		// grid's item listener as a tap would.
		paint.performItemClick(paint.getChildAt(row), row, row);
		started = nextStarted();
		assertEquals(ExchangeDetailActivity.class.getName(), started.getComponent().getClassName());

		ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, started).setup().get();
		waitFor(() -> shows(detail.findViewById(R.id.goodsdetail_fl), "水墨山水一幅"));
		// The item has two pictures, and each is one child of goodsimgs.
		assertEquals(2, ((android.view.ViewGroup) detail.findViewById(R.id.goodsimgs)).getChildCount());
		// the tab scrolls to its second picture
		View second = ((android.view.ViewGroup) detail.findViewById(R.id.goodsimgs)).getChildAt(1);
		second.requestRectangleOnScreen(new android.graphics.Rect(0, 0, second.getWidth(), second.getHeight()), true);
		waitFor(() -> second.getGlobalVisibleRect(new android.graphics.Rect()));
		detail.findViewById(R.id.tv_zh).performClick();
		// After the tv_zh click, the same container must show the exchange text 换一件书法作品.
		waitFor(() -> shows(detail.findViewById(R.id.goodsdetail_fl), "换一件书法作品"));
	}

	@Test
	public void applyForAnExchangeWithTwoPhotos() {
		// uid "3" with flag "1" is a logged-in, verified user who is not the item's owner (user
		// 1).
		logIn("3", "1");
		ApplyExchanggeActivity apply = openApply();

		apply.findViewById(R.id.agreement_tv).performClick();
		Intent agreement = nextStarted();
		AgreementActivity shown = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
		assertTrue(shows(shown.getWindow().getDecorView(), "自画换物协议"));
		assertTrue(shows(shown.getWindow().getDecorView(), "参与交换的作品须为本人所有"));

		// nanoTime keeps the title unique, so the request search below finds this run's upload.
		String title = "青花瓷瓶" + System.nanoTime();
		fill(apply, title, "清代青花瓷瓶一只", "换山水小品");
		((android.widget.CheckBox) apply.findViewById(R.id.agreement_cb)).setChecked(true);
		// Both picks go through the same add-picture view, and their order decides which file
		// travels with which request.
		GalleryPick.pick(apply, apply.findViewById(R.id.applyexchange_tianjiatupian), GalleryPick.newPicture("vase1"));
		GalleryPick.pick(apply, apply.findViewById(R.id.applyexchange_tianjiatupian), GalleryPick.newPicture("vase2"));
		apply.findViewById(R.id.applyexchange_queren).performClick();
		waitFor(apply::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		List<String> sent = backend.BackEnd.requests();
		String first = sent.stream().filter(r -> r.contains(title)).findFirst().get();
		// The first photo goes to upload22.php together with the form fields: userid is the
		// applicant, product is the item id, and puser_id is the item's owner.
		assertTrue(first, first.startsWith("POST /mb/upload22.php") && first.contains("userid=3") && first.contains("product=1")
				&& first.contains("puser_id=1") && first.contains("change_desc=换山水小品") && first.contains("pic=<file vase1.png"));
		// The second photo travels in a separate upload_chuangbao.php request that carries the
		// same title.
		assertTrue(sent.stream().anyMatch(r -> r.startsWith("POST /mb/upload_chuangbao.php")
				&& r.contains("pic=<file vase2.png") && r.contains(title)));
	}

	@Test
	public void eachMissingStepIsRefused() {
		// The refusals come in a fixed order: no login, then flag "0", then the unticked box, and
		// none of them starts a screen.
		ExchangeDetailActivity detail = openDetail();
		detail.findViewById(R.id.exchangesubmit_bt).performClick();
		assertEquals("您还未登录", ShadowToast.getTextOfLatestToast());
		logIn("3", "0");
		detail.findViewById(R.id.exchangesubmit_bt).performClick();
		assertEquals("您还未实名认证 ", ShadowToast.getTextOfLatestToast());
		logIn("3", "1");
		detail.findViewById(R.id.exchangesubmit_bt).performClick();
		assertEquals("请先勾选申请认证", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());

		ApplyExchanggeActivity apply = openApply();
		View ok = apply.findViewById(R.id.applyexchange_queren);
		// Row i of steps pairs with toasts[i]. Rows 2 and 3 send the same fields: with the box
		// unticked (i = 2) the agreement is refused, and with it ticked (i = 3) the empty
		// explanation is. So the checks run name, description, agreement, explanation, then
		// pictures.
		String[][] steps = { { "", "", "" }, { "瓶", "", "" }, { "瓶", "瓷瓶", "" }, { "瓶", "瓷瓶", "" }, { "瓶", "瓷瓶", "换画" } };
		String[] toasts = { "物品名称不能为空", "物品描述不能为空", "字画换物协议未勾选", "置换说明不能为空", "图片不能为空" };
		for (int i = 0; i < steps.length; i++) {
			fill(apply, steps[i][0], steps[i][1], steps[i][2]);
			((android.widget.CheckBox) apply.findViewById(R.id.agreement_cb)).setChecked(i >= 3);
			ok.performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
		}
		// Every step was refused, so the screen is not finishing.
		assertFalse(apply.isFinishing());
	}

	/** The detail of seeded item 1 (user 1's 山水小品), loaded. */
	private ExchangeDetailActivity openDetail() {
		Intent intent = new Intent().putExtra("id", "1");
		ExchangeDetailActivity detail = Robolectric.buildActivity(ExchangeDetailActivity.class, intent).setup().get();
		waitFor(() -> shows(detail.findViewById(R.id.goodsdetail_fl), "水墨山水一幅"));
		return detail;
	}

	/** From the loaded detail: the box ticked, 申请置换 opens the application screen. */
	private ApplyExchanggeActivity openApply() {
		ExchangeDetailActivity detail = openDetail();
		((android.widget.CheckBox) detail.findViewById(R.id.exchange_cb)).setChecked(true);
		detail.findViewById(R.id.exchangesubmit_bt).performClick();
		Intent started = nextStarted();
		assertEquals(ApplyExchanggeActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ApplyExchanggeActivity.class, started).setup().get();
	}

	private static void fill(ApplyExchanggeActivity apply, String name, String desc, String explain) {
		((EditText) apply.findViewById(R.id.applyexchange_name_et)).setText(name);
		((EditText) apply.findViewById(R.id.applyexchange_desc_et)).setText(desc);
		((EditText) apply.findViewById(R.id.applyexchange_explain_et)).setText(explain);
	}

	private static void logIn(String uid, String flag) {
		// In these tests, flag "0" gets the not-verified toast and flag "1" passes.
		prefs().edit().putString("uid", uid).putString("flag", flag).commit();
	}

	/** The grid of the list's page i (0 字画, 1 物品). */
	private static GridView grid(ExchangeListActivity list, int page) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so each
		// page's fragment is looked up by that tag. Both pages use the same grid id.
		Fragment f = list.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp + ":" + page);
		return (GridView) f.getView().findViewById(R.id.exchangepaint_gv);
	}

	private static int position(GridView grid, String title) {
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// The match is on the item's toString, so the title must appear in it; the test fails
			// if no item matches.
			if (grid.getAdapter().getItem(i).toString().contains(title)) {
				return i;
			}
		}
		throw new AssertionError(title + " not listed");
	}

}
