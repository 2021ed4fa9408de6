/*
 * Runs the shop flow end to end for a newly registered user: the empty shop offers ApplyOpenShop,
 * which uploads a shop, which leads to ShangchuanChuangbao, which uploads a product.
 * MyChuangBaoFragment is then shown again and must list both. Gallery picks and category results
 * are passed back by hand, and the requests are checked in BackEnd's log. The account itself is
 * registered by posting to the back end directly, outside the app.
 */
package com.sylelix.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.GalleryPick;
import com.example.zrtapp.R;
import com.example.zrtapp.person.ApplyOpenShop;
import com.example.zrtapp.person.ShangchuanChuangbao;
import com.example.zrtapp.person.XuanzeFenleiActivity;

public class MyChuangBaoFragmentTest extends AppTestBase {

	@Test
	public void openAShopUploadAProductAndMyShopShowsThem() throws Exception {
		// A new user has no shop yet, and the uid suffix keeps shop and product names distinct
		// between runs.
		String uid = newUser();
		prefs().edit().putString("uid", uid).putString("flag", "1").commit();

		// my shop: no shop yet, 我要开店 opens ApplyOpenShop
		View mine = showMyShop(uid);
		waitFor(() -> mine.findViewById(R.id.fragmeng_mychuangbao_ll).getVisibility() == View.VISIBLE);
		mine.findViewById(R.id.btn_fm_mychuangbao).performClick();
		Intent started = nextStarted();
		assertEquals(ApplyOpenShop.class.getName(), started.getComponent().getClassName());

		// open a shop: name, logo, category, deposit
		ApplyOpenShop open = Robolectric.buildActivity(ApplyOpenShop.class, started).setup().get();
		String shopName = "墨香斋" + uid;
		((EditText) open.findViewById(R.id.activity_apply_dianpuName)).setText(shopName);
		GalleryPick.pick(open, open.findViewById(R.id.activity_apply_tubiao), GalleryPick.newPicture("logo" + uid));
		open.findViewById(R.id.activity_apply_xuanze_bt).performClick();
		// A lambda cannot assign a local variable, so a one-slot array carries the intent out of
		// the wait condition.
		Intent[] asked = new Intent[1];
		waitFor(() -> (asked[0] = GalleryPick.latestAsked(open)) != null);
		XuanzeFenleiActivity fenlei = Robolectric.buildActivity(XuanzeFenleiActivity.class, asked[0]).setup().get();
		ExpandableListView types = fenlei.getExpandableListView();
		// Groups 0 and 1 stay collapsed, each taking one flat position, group 2 takes position 2,
		// and its first child takes flat position 3.
		types.expandGroup(2);// 生活: 茶具, 家居
		types.performItemClick(null, 3, 0);// its first child, 茶具
		assertTrue(fenlei.isFinishing());
		// The category screen's result is handed back by hand, after which the button shows the
		// chosen category.
		shadowOf(open).receiveResult(asked[0], shadowOf(fenlei).getResultCode(), shadowOf(fenlei).getResultIntent());
		assertEquals("茶具", ((Button) open.findViewById(R.id.activity_apply_xuanze_bt)).getText().toString());
		((RadioGroup) open.findViewById(R.id.activity_apply_baozhengjin_rg)).getChildAt(1).performClick();
		open.findViewById(R.id.activity_apply_querenkaidian_bt).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		// last throws an AssertionError if the shop was never posted.
		String sent = last("/mb/upload3.php");
		// The 茶具 category is expected to be sent as shop_type 31, and the second deposit button as
		// 1.
		assertTrue(sent, sent.contains("shop_name=" + shopName) && sent.contains("shop_type=31") && sent.contains("baozj =1"));
		started = nextStarted();
		assertEquals(ShangchuanChuangbao.class.getName(), started.getComponent().getClassName());

		// upload a product
		ShangchuanChuangbao upload = Robolectric.buildActivity(ShangchuanChuangbao.class, started).setup().get();
		((EditText) upload.findViewById(R.id.shangchuanchuangbao_name)).setText("紫砂杯" + uid);
		((EditText) upload.findViewById(R.id.shangchuanchuangbao_money)).setText("88");
		((EditText) upload.findViewById(R.id.shangchuanchuangbao_shangpingjieshao)).setText("手工紫砂杯一对");
		GalleryPick.pick(upload, upload.findViewById(R.id.shangchuanchuangbao_xuanzetupian), GalleryPick.newPicture("cup" + uid));
		upload.findViewById(R.id.shangchuanchuangbao_queren).performClick();
		waitFor(upload::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// The price typed into the form must reach the upload request.
		assertTrue(last("/mb/upload_chuangbao.php").contains("price=88"));

		// my shop shows the shop and the product; the shop opens the product upload
		View shop = showMyShop(uid);
		// The shop is rebuilt from scratch, so the description appearing shows that the product
		// was fetched again.
		waitFor(() -> shows(shop, "手工紫砂杯一对"));
		assertTrue(shows(shop, shopName) && shows(shop, "已缴纳1元保证金") && shows(shop, "紫砂杯" + uid));
		shop.findViewById(R.id.fragmeng_mychuangbao_rl).performClick();
		assertEquals(ShangchuanChuangbao.class.getName(), nextStarted().getComponent().getClassName());
		// the product opens its own page
		shop.findViewById(R.id.myzihuahuanwuItemlayout).performClick();
		String page = nextStarted().getStringExtra("url");
		// The product opens a URL ending in the detail path with a numeric id.
		assertTrue(page, page.matches(".*/ExchangeProduct/detail\\?id=\\d+"));
		new com.example.zrtapp.MyZihuahuanwulayout(shop.getContext());// an empty tile
	}

	/** MyChuangBaoFragment in a plain activity, with the arguments the person centre gives it. */
	private static View showMyShop(String uid) {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// The uid and flag arguments match what the person centre passes.
		MyChuangBaoFragment f = new MyChuangBaoFragment();
		android.os.Bundle args = new android.os.Bundle();
		args.putString("uid", uid);
		args.putString("flag", "1");
		f.setArguments(args);
		// commitNow attaches the fragment synchronously, so getView is non-null when it returns.
		host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		return f.getView();
	}

	private static String last(String path) {
		java.util.List<String> sent = backend.BackEnd.requests();
		for (int i = sent.size() - 1; i >= 0; i--) {
			// Matches "POST", the path and a space, so only that exact path counts.
			if (sent.get(i).startsWith("POST " + path + " ")) {
				return sent.get(i);
			}
		}
		throw new AssertionError(path + " not sent");
	}

	/** A fresh account registered at the back end (SMS code, then register.php); its uid. */
	private static String newUser() throws Exception {
		// The phone number is 137 followed by eight digits from nanoTime; for example,
		// 123456789012 mod 100000000 gives 56789012, so the number is 13756789012.
		String phone = String.format("137%08d", System.nanoTime() % 100000000L);
		post("/mb/vippwdapi.php", "phone=" + phone);
		// Asking vippwdapi.php for the phone makes the back end issue an SMS code, which
		// lastSmsCode reads back.
		String code = backend.BackEnd.lastSmsCode(phone);
		// The register response's data field holds the new uid.
		return new JSONObject(post("/mobile_api/register.php", "uname=" + phone + "&pwd=123456&nickname=u" + phone + "&vcode=" + code))
				.getString("data");
	}

	private static String post(String path, String form) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.app.example" + path).openConnection();
		// Enabling output turns the connection into a POST that carries the form.
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			// getInputStream throws an IOException on an error status, which fails the test.
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
