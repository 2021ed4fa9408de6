/*
 * Covers the original-film section. One test opens user 3's films grid, runs the upload form's
 * checks in order, picks a clip from the media store through VideoListActivity, and uploads it,
 * after which it shows in the grid. A second test records with the camera as a user the server
 * refuses and expects a failure toast with the screen left open. Clips are made by an external
 * ffmpeg process, so ffmpeg must be runnable. Uploads are confirmed against the requests the back
 * end logged.
 */
package com.example.zrtapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.GridView;

import com.sylelix.app.activity.UploadVideoActivity;
import com.sylelix.app.activity.VideoListActivity;

public class YuanChuangYingShiTest extends AppTestBase {

	@Test
	public void showsMyFilmsAndUploadsOneFromTheVideoList() throws Exception {
		prefs().edit().putString("uid", "3").putString("name", "13800000003").putString("flag", "1").commit();
		// The controller is kept, not just its activity, so the screen can later be paused and
		// resumed to reload the grid.
		ActivityController<YuanChuangYingShiGerenzhongxinActivity> mine = Robolectric
				.buildActivity(YuanChuangYingShiGerenzhongxinActivity.class).setup();
		GridLayout grid = (GridLayout) mine.get().findViewById(R.id.ycys_gerenzhongxing_gl);
		waitFor(() -> shows(grid, "海边"));
		// The name preference holds a phone number, yet 梦瑶 is expected here, so the nickname shown
		// is not that preference value.
		assertTrue(shows(mine.get().findViewById(R.id.ycys_nicheng), "梦瑶"));

		mine.get().findViewById(R.id.yuanchuangyingshi_shangchuan).performClick();
		Intent started = nextStarted();
		assertEquals(UploadVideoActivity.class.getName(), started.getComponent().getClassName());
		UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class, started).setup().get();

		// each missing input is refused
		String title = "片" + System.nanoTime() % 10000;
		// The refusals come in a fixed order: title, then description, then video, and the
		// agreement only after a video is attached. Each field is filled right after its refusal
		// is seen.
		submit(upload, "视频标题不能为空");
		((EditText) upload.findViewById(R.id.jubenname_et)).setText(title);
		submit(upload, "视频简介不能为空");
		((EditText) upload.findViewById(R.id.jubenintroduce_et)).setText("我的第一部短片");
		submit(upload, "未添加视频");

		// 选择视频: the phone's videos (its media store) in VideoListActivity; a tap returns path and thumbnail
		saveVideo();
		// Robolectric's media store shadow hands back this 32x32 bitmap as the thumbnail, so the
		// list has an image for the saved clip.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888));
		upload.findViewById(R.id.upload_iv).performClick();
		// In this chooser dialog takepicture leads to the video list, while selectgallery, used in
		// the second test, starts the camera.
		ShadowDialog.getLatestDialog().findViewById(R.id.takepicture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(VideoListActivity.class.getName(), pick.intent.getComponent().getClassName());
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, pick.intent).setup().get();
		GridView gv = (GridView) list.findViewById(R.id.gv_list);
		// The row for position 0 is built straight from the adapter and its image is clicked, on
		// the assumption that position 0 is the clip just saved.
		gv.getAdapter().getView(0, null, gv).findViewById(R.id.item_img_video).performClick();
		assertTrue(list.isFinishing());
		// 100 is the code the list sets on a pick, and it is passed on unchanged so the upload
		// screen sees that same code.
		assertEquals(100, shadowOf(list).getResultCode());
		// Delivers the list's result intent to the upload screen's result handling, as the
		// framework would after the list finishes.
		shadowOf(upload).receiveResult(pick.intent, 100, shadowOf(list).getResultIntent());

		submit(upload, "上传视频须知未勾选");
		((CheckBox) upload.findViewById(R.id.agreement_cb)).setChecked(true);
		upload.findViewById(R.id.uploadvideosubmit_bt).performClick();// ffmpeg compresses, then the upload
		waitFor(upload::isFinishing);
		assertEquals("提交成功，审核中...", ShadowToast.getTextOfLatestToast());
		assertTrue(OriginalityAndArtActivityTest.sent("/mb/upload9.php {uid=3, title=" + title + ", remark=我的第一部短片, img=<file ") > 0);

		// back on my films, the new film shows
		mine.pause().resume();
		waitFor(() -> shows(grid, title));
	}

	@Test
	public void aRefusedUploadIsNotReportedAsDone() throws Exception {
		prefs().edit().putString("uid", "9999").putString("flag", "1").commit();// the server knows no such user
		UploadVideoActivity upload = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
		((EditText) upload.findViewById(R.id.jubenname_et)).setText("片");
		((EditText) upload.findViewById(R.id.jubenintroduce_et)).setText("简介");
		((CheckBox) upload.findViewById(R.id.agreement_cb)).setChecked(true);
		// 拍摄视频: the camera returns the file it recorded
		upload.findViewById(R.id.upload_iv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.selectgallery).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(upload).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.intent.getAction());
		// The camera's answer carries a file URI to a freshly made clip, as a recording app
		// returns what it recorded.
		shadowOf(upload).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(makeVideo())));

		// Clearing old toasts means the wait below can only end on a toast raised by this submit.
		ShadowToast.reset();
		upload.findViewById(R.id.uploadvideosubmit_bt).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > 0);
		waitFor(() -> OriginalityAndArtActivityTest.sent("uid=9999") > 0);
		waitFor(() -> true);
		// A refused upload must show 提交失败 and must not close the screen.
		assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
		assertFalse(upload.isFinishing());
	}

	/**
	 * Clicks submit and checks that the latest toast is the given refusal. The refusal is expected
	 * at once, with no wait.
	 */
	private static void submit(UploadVideoActivity upload, String refusal) {
		upload.findViewById(R.id.uploadvideosubmit_bt).performClick();
		assertEquals(refusal, ShadowToast.getTextOfLatestToast());
	}

	/** Records a video and saves it among the phone's videos (its media store); returns its path there. */
	static String saveVideo() throws Exception {
		// Inserts a video row under the external content URI and reads back the DATA path the
		// resolver assigned. It creates that path's folders and copies a fresh ffmpeg clip there.
		// Files.copy throws if the path already exists, which the nanoTime display name makes
		// unlikely. The cursor is closed by try-with-resources.
		android.content.ContentResolver cr = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver();
		android.content.ContentValues values = new android.content.ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip" + System.nanoTime() + ".mp4");
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		try (android.database.Cursor c = cr.query(uri, new String[] { MediaStore.Video.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			java.nio.file.Files.copy(makeVideo().toPath(), file.toPath());
			return file.getPath();
		}
	}

	/** A one-second video, as the camera would record it. */
	static File makeVideo() throws Exception {
		// ffmpeg's lavfi testsrc writes a 1-second 64x64 pattern into the temp file, with -y
		// allowing it to overwrite the empty file createTempFile made. Asserting exit code 0 fails
		// the test on any ffmpeg error.
		File video = File.createTempFile("video", ".mp4");
		Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i",
				"testsrc=duration=1:size=64x64", "-pix_fmt", "yuv420p", video.getPath()).inheritIO().start();
		assertEquals(0, ffmpeg.waitFor());
		return video;
	}
}
