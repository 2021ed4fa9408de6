/*
 * Drives the 聚华园 section of the person centre through MainActivity. The "member" pref decides
 * whether the member rows or the join rows show. The same 入驻 action opens the join form for a
 * non-member, reports review for an applicant and opens the upload screen for a member. The tests
 * cover applying with a required picture, uploading a work that then lists and opens, and the
 * finance screen's per-kind sums. Pictures are a PNG written to the cache directory and returned
 * as the gallery's result.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sylelix.app.activity.MainActivity;
import com.sylelix.app.activity.SymeVanMyProductActivity;
import com.sylelix.app.activity.UploadSymevanActivity;

/** 聚华园 from the person centre: join, my works, upload a work, finance; "+" → 入驻 decides by membership. */
public class JuhuayuanTest extends AppTestBase {

	private static Activity openSection(String uid, String member) {
		// flag "1" marks real-name verification; member is "" for a non-member and "1" for a
		// member, and the first test expects "0" after applying.
		prefs().edit().putString("uid", uid).putString("flag", "1").putString("member", member).commit();
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.person_rl).performClick();
		// The person tab is clicked first, because the section's button has to exist before it can
		// be clicked.
		main.findViewById(R.id.login_seccess_symevan_rb).performClick();
		return main;
	}

	/** Prefs say member: the member rows show at once. */
	private static Activity openMember() {
		Activity main = openSection("1", "1");
		// The section's rows may appear only after the click, so the test waits before reading
		// their visibility.
		waitFor(() -> main.findViewById(R.id.symevan_ll) != null);
		assertEquals(View.VISIBLE, main.findViewById(R.id.symevan_ll).getVisibility());
		return main;
	}

	@Test
	public void aUserAppliesToJoinAndIsThenUnderReview() throws IOException {
		Activity main = openSection("2", "");
		waitFor(() -> main.findViewById(R.id.symevan_weijiaru_ll).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.symevan_ll).getVisibility());
		ruzhu(main);
		// The array lets the lambda store the intent, and the assignment inside the condition
		// keeps the one that ended the wait.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = nextStarted()) != null);
		assertEquals(JiaRuSymeVanActivity.class.getName(), started[0].getComponent().getClassName());

		main.findViewById(R.id.symevan_jiaru).performClick();
		Intent intent = nextStarted();
		assertEquals(JiaRuSymeVanActivity.class.getName(), intent.getComponent().getClassName());
		// The join form gets the user from the "userid" extra.
		assertEquals("2", intent.getStringExtra("userid"));
		Activity join = Robolectric.buildActivity(JiaRuSymeVanActivity.class, intent).setup().get();
		((EditText) join.findViewById(R.id.jiarujuhuayuan_jianli)).setText("美院毕业，从事插画五年");
		((EditText) join.findViewById(R.id.jiarujuhuayuan_zuoping)).setText("《山居》系列");
		((EditText) join.findViewById(R.id.jiarujuhuayuan_liyou)).setText("想和大家交流");
		join.findViewById(R.id.jiarujuhuayuan_queren).performClick();
		// Submitting with no picture is refused at once, with no wait, so the refusal comes before
		// any request.
		assertEquals("至少上传一张照片", ShadowToast.getTextOfLatestToast());
		pickPicture(join, R.id.jiarujuhuayuan_tianjiatupian);
		join.findViewById(R.id.jiarujuhuayuan_queren).performClick();
		waitFor(join::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(backend.BackEnd.requests().stream().anyMatch(r -> r.startsWith("POST /mb/upload_gether.php")
				&& r.contains("userid=2") && r.contains("resume=美院毕业，从事插画五年") && r.contains("pic=<file ")));

		// After applying, 入驻 must answer 审核中..., and the member pref must then read "0".
		ruzhu(main);
		waitFor(() -> "审核中...".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", prefs().getString("member", ""));
	}

	@Test
	public void aMemberUploadsAWorkThatShowsInMyWorksAndOpens() throws IOException {
		Activity main = openMember();
		ruzhu(main);
		// For a member, 入驻 must go straight to the upload screen.
		assertEquals(UploadSymevanActivity.class.getName(), nextStarted().getComponent().getClassName());
		main.findViewById(R.id.symevan_fabu).performClick();
		Intent intent = nextStarted();
		assertEquals(UploadSymevanActivity.class.getName(), intent.getComponent().getClassName());
		Activity upload = Robolectric.buildActivity(UploadSymevanActivity.class, intent).setup().get();
		((EditText) upload.findViewById(R.id.uploadjuhuayuan_title)).setText("荷塘月色");
		((EditText) upload.findViewById(R.id.uploadjuhuayuan_content)).setText("夜里的荷塘，用墨色画出月光。");
		pickPicture(upload, R.id.uploadjuhuayuan_addimg);
		upload.findViewById(R.id.uploadjuhuayuan_submit).performClick();
		waitFor(upload::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.symevan_myproduct).performClick();
		Activity works = Robolectric.buildActivity(SymeVanMyProductActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) works.findViewById(R.id.juhuayuanproduct_list);
		// The new work and the seed's 春日花园 must both be listed, so the list holds old and new
		// entries.
		waitFor(() -> shows(list, "荷塘月色") && shows(list, "春日花园"));
		// Position 0 is clicked; the article checks below expect it to be the new upload, 荷塘月色.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent open = nextStarted();
		assertEquals(SymeVanArlContentActivity.class.getName(), open.getComponent().getClassName());
		// The article is opened with the owner's id 1.
		assertEquals("1", open.getStringExtra("userid"));
		Activity article = Robolectric.buildActivity(SymeVanArlContentActivity.class, open).setup().get();
		waitFor(() -> shows(article.findViewById(R.id.arl_biaoti), "荷塘月色"));
		assertTrue(shows(article.findViewById(R.id.tv_content), "夜里的荷塘"));
		assertTrue(shows(article.findViewById(R.id.tv_nichen), "小美"));
	}

	@Test
	public void financeListsEachKindWithItsSum() {
		Activity main = openMember();
		main.findViewById(R.id.symevan_liushui).performClick();
		Intent intent = nextStarted();
		assertEquals(ChakanLiushuiActivity.class.getName(), intent.getComponent().getClassName());
		Activity finance = Robolectric.buildActivity(ChakanLiushuiActivity.class, intent).setup().get();
		View list = finance.findViewById(R.id.liushui_list);
		waitFor(() -> shows(list, "阿杰"));
		assertTrue(shows(list, "66.00"));
		// The header sum must match the kind shown; after switching to the second kind it must
		// change from ￥66.00元 to ￥30.00元.
		assertEquals("￥66.00元", ((android.widget.TextView) finance.findViewById(R.id.liushui_money)).getText().toString());

		finance.findViewById(R.id.chakanliushui_rb2).performClick();
		waitFor(() -> shows(list, "梦瑶") && shows(list, "星辰"));
		assertEquals("￥30.00元", ((android.widget.TextView) finance.findViewById(R.id.liushui_money)).getText().toString());
	}

	/** MainActivity's "+" then 入驻. */
	private static void ruzhu(Activity main) {
		// dialog_ib is the "+" button; the dialog it opens holds the 入驻 item.
		main.findViewById(R.id.dialog_ib).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ruzhu).performClick();
	}

	/** The picture button, 从相册选择, and the gallery answers with a picture file. */
	private static void pickPicture(Activity activity, int button) throws IOException {
		activity.findViewById(button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		// The gallery was started for a result, and receiveResult must answer that same intent for
		// the screen to accept the picture.
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The file name is fixed, so each call overwrites the previous picture file.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "work.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// RESULT_OK with the file URI as data imitates the gallery's reply.
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}
}
