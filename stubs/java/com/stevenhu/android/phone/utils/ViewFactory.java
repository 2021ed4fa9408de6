// Stand-in for the ViewFactory of the CycleViewPager demo (com.stevenhu.android.phone): makes the
// ImageView of one banner and loads its picture from the URL with Universal Image Loader.
package com.stevenhu.android.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ViewFactory {

	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
