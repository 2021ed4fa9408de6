/*
 * Launches the system video recorder and the crop screen with fixed request codes. Results come
 * back through the calling activity's onActivityResult, where the crop output must be read from
 * the static cropImageUri.
 */
package com.sylelix.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * 拍照 / 裁剪 / 录像的系统界面调用。请求码：5003 裁剪，5005 录像（5001 为拍照）
 */
public class ImageUtils {

	private static final int REQUEST_CODE_CROP = 5003;
	private static final int REQUEST_CODE_VIDEO = 5005;

	/** 拍照得到的图片 */
	public static Uri imageUriFromCamera;
	/** 裁剪后的图片 */
	public static Uri cropImageUri;

	/** 打开系统录像，结果（视频 Uri）以请求码 5005 返回 */
	public static void openVideo(Activity activity) {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		activity.startActivityForResult(intent, REQUEST_CODE_VIDEO);
	}

	/** 裁剪图片，结果写入 cropImageUri，以请求码 5003 返回 */
	public static void cropImage(Activity activity, Uri srcUri) {
		// Each crop gets a new timestamped file, and the next cropImage call replaces this static
		// field. getExternalCacheDir can return null, in which case File builds a path with no
		// parent.
		cropImageUri = Uri.fromFile(new File(activity.getExternalCacheDir(),
				"crop_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(srcUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// false makes the crop screen write to EXTRA_OUTPUT instead of returning a bitmap inside
		// the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}
}
