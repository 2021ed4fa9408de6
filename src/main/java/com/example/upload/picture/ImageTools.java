package com.example.upload.picture;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * Bitmap helpers for the upload managers.
 */
public class ImageTools {

	/**
	 * Returns a new bitmap of bitmap scaled to width x height; the source is left untouched, so the
	 * caller may recycle it afterwards.
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
	}
}
