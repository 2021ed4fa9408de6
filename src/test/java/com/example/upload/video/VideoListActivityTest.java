/*
 * Exercises the video picker against a fake media store holding a single video. The upload goes
 * out for a user the back end refuses. Tapping the thumbnail must then leave the list open with a
 * failure toast and no result set.
 */
package com.example.upload.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.example.zrtapp.AppTestBase;
import com.example.zrtapp.R;
import com.example.zrtapp.person.GerenCansaiActivityTest;

/** Picking a video for the entry: a failed upload must not hand the video back as uploaded. */
public class VideoListActivityTest extends AppTestBase {

	/**
	 * Static because Robolectric builds the provider itself, and the provider's query reads the
	 * file from here.
	 */
	static File video;

	/** The device's media store with one video (its thumbnail: ShadowMediaStore's). */
	public static class Media extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// One row with the two columns the picker reads: the id and the file path.
			MatrixCursor c = new MatrixCursor(new String[] { "_id", "_data" });
			c.addRow(new Object[] { 1L, video.getPath() });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aFailedUploadKeepsTheListOpen() throws Exception {
		video = GerenCansaiActivityTest.video();
		// Gives every thumbnail request the same 8x8 bitmap, so the grid cell can render without
		// decoding the video.
		ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		// Registers the provider under the "media" authority, so the app's MediaStore queries
		// reach it.
		Robolectric.buildContentProvider(Media.class).create("media");
		Intent intent = new Intent().putExtra("uid", "999999").putExtra("interface", "http://203.0.113.10/mb/upload10.php")
				.putExtra("jsid", "21").putExtra("title", "我的歌");// no such user: the server refuses the video
		VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class, intent).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gv_list);
		// One cell is expected because the fake cursor always returns one row.
		waitFor(() -> grid.getChildCount() == 1);
		grid.getChildAt(0).findViewById(R.id.item_img_video).performClick();
		// Waits until a toast exists and the upload's progress dialog has closed, which happens
		// only after the server's reply is handled.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null && !ShadowDialog.getLatestDialog().isShowing());
		// The app's failure prefix followed by the reason text the back end sends back.
		assertEquals("上传视频失败上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		// Zero is RESULT_CANCELED: no result was set, so the caller never receives the video as
		// uploaded.
		assertEquals(0, shadowOf(list).getResultCode());
	}
}
