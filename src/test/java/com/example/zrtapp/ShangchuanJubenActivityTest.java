/*
 * Reaches ShangchuanJubenActivity as user 1 through the script zone's juben_fabu button, then
 * fills one of its two tabs: scripts with name, writer, director, role, summary and pictures, or
 * the show form with name, job, phone and QQ. Fields are looked up inside a tab's root view
 * because both tabs hold a view with the id uploadsubmit_bt. Uploads are checked through the back
 * end's recorded requests, and a successful upload finishes the screen.
 */
package com.example.zrtapp;

import static com.example.zrtapp.JuBengZhuangQuActivityTest.requested;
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

public class ShangchuanJubenActivityTest extends AppTestBase {

	private ShangchuanJubenActivity open() {
		prefs().edit().putString("uid", "1").putString("flag", "1").commit();
		JuBengZhuangQuActivity zone = Robolectric.buildActivity(JuBengZhuangQuActivity.class).setup().get();
		zone.findViewById(R.id.juben_fabu).performClick();
		ShangchuanJubenActivity activity = Robolectric.buildActivity(ShangchuanJubenActivity.class, nextStarted()).setup().get();
		// Returns only once a field of each tab can be found.
		waitFor(() -> activity.findViewById(R.id.jubenname_et) != null && activity.findViewById(R.id.qq_et) != null);
		return activity;
	}

	/** The root view of the tab that holds the view with this id. */
	private static View tab(Activity activity, int id) {
		// The field's direct parent is taken as the tab root, which holds only while the field
		// sits directly in it.
		return (View) activity.findViewById(id).getParent();
	}

	private static void type(View tab, int id, String text) {
		((EditText) tab.findViewById(id)).setText(text);
	}

	/** Picks an image file in the gallery that the tab's 添加图片 opens. */
	private static void pickPicture(ShangchuanJubenActivity activity, View tab) throws IOException {
		tab.findViewById(R.id.upload_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// A real 8×8 PNG is written to the cache directory, since the screen receives a file Uri
		// for it.
		File file = File.createTempFile("script", ".png", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	@Test
	public void uploadedScriptWithTwoPicturesShowsInTheList() throws IOException {
		ShangchuanJubenActivity activity = open();
		View tab = tab(activity, R.id.jubenname_et);
		String title = "新剧本" + System.nanoTime();
		type(tab, R.id.jubenname_et, title);
		type(tab, R.id.bianju_et, "李编");
		type(tab, R.id.daoyan_et, "赵导");
		type(tab, R.id.juese_et, "男一号");
		type(tab, R.id.jubenintroduce_et, "一个新故事");
		pickPicture(activity, tab);
		// Two picks give count=2 in the script request.
		pickPicture(activity, tab);
		tab.findViewById(R.id.uploadsubmit_bt).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		assertTrue(requested("/mb/upload_script1.php", "title=" + title, "swriter=李编", "director=赵导", "block=1", "count=2", "pic=<file"));
		String first = null;
		for (String r : backend.BackEnd.requests()) {
			if (r.contains("title=" + title)) {
				// The regex keeps the filename value, up to the next comma or closing brace; if
				// several requests hold the title, the last one wins.
				first = r.replaceAll(".*filename=([^,}]+).*", "$1");
			}
		}
		// The second request must carry the same filename as the script request.
		assertTrue(requested("/mb/upload_chuangbao.php", "title=" + title, "filename=" + first, "pic=<file"));

		JuBengZhuangQuActivity zone = Robolectric.buildActivity(JuBengZhuangQuActivity.class).setup().get();
		// A new zone screen must list the title, which nanoTime makes unique to this run.
		waitFor(() -> zone.findViewById(R.id.canxuanjuben_ll) != null && shows(zone.findViewById(R.id.canxuanjuben_ll), title));
	}

	@Test
	public void showScriptRequestIsSent() {
		ShangchuanJubenActivity activity = open();
		View tab = tab(activity, R.id.qq_et);
		type(tab, R.id.name_et, "王展示");
		type(tab, R.id.job_et, "编剧");
		type(tab, R.id.phone_et, "13900000077");
		type(tab, R.id.qq_et, "77077");
		tab.findViewById(R.id.uploadsubmit_bt).performClick();
		waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(activity.isFinishing());
		assertTrue(requested("Api/Script/gameScript", "user_id=1", "name=王展示", "job=编剧", "tel=13900000077", "tencent=77077"));
	}

	@Test
	public void eachEmptyFieldIsRefused() {
		ShangchuanJubenActivity activity = open();
		View canxuan = tab(activity, R.id.jubenname_et);
		int[] fields = { R.id.jubenname_et, R.id.bianju_et, R.id.daoyan_et, R.id.juese_et, R.id.jubenintroduce_et };
		String[] toasts = { "剧本名称不能为空", "编剧不能为空", "导演不能为空", "角色不能为空", "剧本简介不能为空", "请至少上传一张图片" };
		// Each click shows the message for the first empty field, which is then filled with x so
		// the next click moves on; the sixth message asks for a picture because none is picked.
		for (int i = 0; i < toasts.length; i++) {
			canxuan.findViewById(R.id.uploadsubmit_bt).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i < fields.length) {
				type(canxuan, fields[i], "x");
			}
		}
		View zhanshi = tab(activity, R.id.qq_et);
		fields = new int[] { R.id.name_et, R.id.job_et, R.id.phone_et, R.id.qq_et };
		toasts = new String[] { "姓名不能为空", "职业不能为空", "电话不能为空", "QQ不能为空" };
		for (int i = 0; i < toasts.length; i++) {
			zhanshi.findViewById(R.id.uploadsubmit_bt).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			type(zhanshi, fields[i], "x");
		}
		// No submission got through, so the screen stays open.
		assertTrue(!activity.isFinishing());
	}
}
