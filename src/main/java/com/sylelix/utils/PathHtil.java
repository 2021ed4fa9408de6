/*
 * Turns a media Uri into a file path. A file Uri gives its path directly, and a content Uri is
 * looked up through the ContentResolver's data column.
 */
package com.sylelix.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 由图片 / 视频的 Uri 得到文件路径
 */
public class PathHtil {

	/**
	 * file:// 直接取路径；content:// 查询 MediaStore 的 _data 列；其他返回 null
	 */
	public static String getPath(Context context, Uri uri) {
		String scheme = uri.getScheme();
		if ("file".equalsIgnoreCase(scheme)) {
			return uri.getPath();
		}
		if ("content".equalsIgnoreCase(scheme)) {
			String path = null;
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						// Only the first row is read. An empty result leaves path null, and a
						// cursor without the data column makes getColumnIndexOrThrow throw
						// IllegalArgumentException.
						path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
					}
				} finally {
					// Closing in finally releases the cursor even when the lookup throws.
					cursor.close();
				}
			}
			return path;
		}
		return null;
	}
}
