package com.example.upload.video;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the device's videos from MediaStore.
 */
public class LocalVideoUtil {

	/**
	 * Every video in external storage, newest first, each with its file path and a mini
	 * thumbnail (null when none can be made).
	 */
	public static List<VideoBean> getVideoBeansThumbnail(Context context, ContentResolver cr) {
		List<VideoBean> videoBeans = new ArrayList<VideoBean>();
		String[] projection = { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA };
		Cursor cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null,
				null, MediaStore.Video.Media.DATE_ADDED + " DESC");
		if (cursor == null) {
			return videoBeans;
		}
		while (cursor.moveToNext()) {
			long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
			String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
			Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(cr, id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
			videoBeans.add(new VideoBean(path, bitmap));
		}
		cursor.close();
		return videoBeans;
	}
}
