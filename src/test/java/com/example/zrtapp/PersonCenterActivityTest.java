/*
 * Logs in as user 4 through prefs, opens PersonCenterActivity and waits for its video_my.php
 * request, then uploads a video both ways the upload dialog offers. Item 0 sends a video capture
 * intent, answered with a file from YuanChuangYingShiTest.makeVideo. Item 1 starts VedioActivity,
 * which lists a video saved by YuanChuangYingShiTest.saveVideo and finishes once it is picked.
 * After each upload the grid must grow by one cell.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;

public class PersonCenterActivityTest extends AppTestBase {

	@Test
	public void uploadsVideosFromTheCameraAndThePhoneAndListsThem() throws Exception {
		prefs().edit().putString("uid", "4").putString("name", "13800000004").commit();
		ActivityController<PersonCenterActivity> controller = Robolectric.buildActivity(PersonCenterActivity.class,
				new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PersonCenterActivity.class)).setup();
		PersonCenterActivity activity = controller.get();
		GridView grid = (GridView) activity.findViewById(R.id.gv_gview);
		// The counts of 1 and 2 checked below assume that user 4's list starts empty.
		waitFor(() -> OriginalityAndArtActivityTest.sent("/mobile_api/video_my.php {uid=4}") > 0);

		// 拍视频: the camera returns the video it recorded
		activity.findViewById(R.id.bt_upload).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(YuanChuangYingShiTest.makeVideo())));
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertTrue(shows(grid.getAdapter().getView(0, null, grid), "星辰"));
		assertTrue(OriginalityAndArtActivityTest.sent("/mb/upload9.php {uid=4, img=<file ") > 0);

		// 本地视频: one of the phone's videos, picked in VedioActivity
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		YuanChuangYingShiTest.saveVideo();
		activity.findViewById(R.id.bt_upload).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		Intent started = nextStarted();
		assertEquals(VedioActivity.class.getName(), started.getComponent().getClassName());
		VedioActivity pick = Robolectric.buildActivity(VedioActivity.class, started).setup().get();
		ListView videos = (ListView) pick.findViewById(R.id.lv);
		assertEquals(1, videos.getAdapter().getCount());
		assertTrue(shows(videos.getAdapter().getView(0, null, videos), "clip"));
		videos.getAdapter().getView(0, null, videos).performClick();
		assertTrue(pick.isFinishing());
		// The screen is paused and resumed, as on coming back from VedioActivity; after that the
		// grid must hold both uploads.
		controller.pause().resume();
		waitFor(() -> grid.getAdapter().getCount() == 2);
	}
}
