// Stand-in for Umeng Social's UMImage: the picture (by URL) that goes with a share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}
}
