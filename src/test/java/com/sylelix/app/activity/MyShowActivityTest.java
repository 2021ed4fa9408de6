/*
 * Creates a user, uploads two video works for them through UploadManager with upload(), then hosts
 * MyXuanXiuFragment and opens 我的作品 into MyShowActivity. The grid must list both works and open a
 * work's detail with its id and the user's id. It must also reload without a work once its
 * deletion is confirmed through confirm(). A last deletion fails, because the work is removed
 * through the service between opening the dialog and confirming it.
 */
package com.sylelix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.example.upload.picture.UploadManager;
import com.example.upload.video.UploadVideoListener;
import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.PlayerDetailsActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.NewUser;
import com.sylelix.bean.Info;
import com.sylelix.fragment.MyXuanXiuFragment;
import com.sylelix.utils.Httputil;

/** 我的秀场: the user's works from 我的选秀 → 我的作品, each opening its detail, each deletable. */
public class MyShowActivityTest extends AppTestBase {

	@Test
	public void showsMyWorksAndDeletesOne() throws Exception {
		String uid = NewUser.logIn("秀场")[0];
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// Each upload is awaited before the next starts, and 第一支舞 is expected as the first tile.
		upload(host, uid, "第一支舞");
		upload(host, uid, "第二支舞");

		MyXuanXiuFragment f = new MyXuanXiuFragment();
		Bundle args = new Bundle();
		args.putString("uid", uid);
		f.setArguments(args);
		host.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		f.getView().findViewById(R.id.fragment_myxuanxiu_zuopin).performClick();
		MyShowActivity show = Robolectric.buildActivity(MyShowActivity.class, nextStarted()).setup().get();
		GridView grid = (GridView) show.findViewById(R.id.gv_qita);
		waitFor(() -> grid.getChildCount() == 2);
		// A fresh upload shows 点击量:0.
		assertTrue(shows(grid.getChildAt(0), "第一支舞") && shows(grid.getChildAt(0), "点击量:0"));

		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent detail = nextStarted();
		assertEquals(PlayerDetailsActivity.class.getName(), detail.getComponent().getClassName());
		// works_id must be the clicked item's id, and join_id must be the owner's uid.
		assertEquals(((Info) grid.getAdapter().getItem(1)).getId(), detail.getStringExtra("works_id"));
		assertEquals(uid, detail.getStringExtra("join_id"));

		// delete the first: the grid reloads without it
		grid.getChildAt(0).findViewById(R.id.deletevideo_ib).performClick();
		// Deletion waits for the confirm dialog, and the grid then reloads with one tile and no
		// 第一支舞.
		confirm();
		waitFor(() -> grid.getChildCount() == 1 && !shows(grid, "第一支舞"));

		// a work deleted meanwhile elsewhere: 删除失败
		grid.getChildAt(0).findViewById(R.id.deletevideo_ib).performClick();
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("id", ((Info) grid.getAdapter().getItem(0)).getId());
		// The dialog is already open, so deleting the same work through the service first makes
		// the confirmed delete fail.
		Httputil.doPost("http://www.app.example/phone/web/index.php/Api/Recover/deleteWorks", p);
		confirm();
		waitFor(() -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		// Takes the most recent alert dialog, checks that it asks about deleting a work, and
		// presses its positive button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shows(dialog.getWindow().getDecorView(), "您确定删除该作品吗？"));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** A video work of uid, sent as the entry screens send one. */
	private static void upload(Activity host, String uid, String title) throws Exception {
		// The file lives in the app's cache directory and is named after the title.
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), title + ".mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			// A short fixed byte sequence serves as the video content.
			out.write(new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		}
		// A one-element array lets the callback set a flag that the wait can read. onFailure
		// leaves it false, so a failed upload never meets the wait.
		boolean[] done = new boolean[1];
		new UploadManager(host, "http://203.0.113.10/mb/upload10.php", uid, video.getPath(), new UploadVideoListener() {
			@Override
			public void onSucceed() {
				done[0] = true;
			}

			@Override
			public void onFailure(String error) {
			}
		}, "22", title).uploadVideo();
		waitFor(() -> done[0]);
	}
}
