/*
 * Decodes local image files into bitmaps.
 */
package com.sylelix.app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读本地图片
 */
public class BitmapUtil {

	/**
	 * 按路径读取图片，用 RGB_565 省内存；读不出时返回 null
	 */
	public static Bitmap ReadBitmapByPath(String path) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves memory for
		// opaque photos.
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeFile(path, opt);
	}
}
