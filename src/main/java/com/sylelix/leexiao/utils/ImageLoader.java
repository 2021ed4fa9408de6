/*
 * Downloads an image over HttpURLConnection in an AsyncTask and decodes it off the main thread.
 * Callers must set the ImageView's tag to the same url before calling showImageByAsyntask: with a
 * null or different tag, the equals check fails and nothing is shown.
 */
package com.sylelix.leexiao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 用 AsyncTask 下载并解码网络图片，显示到 ImageView 上。
 * 只有 ImageView 的 tag 仍是这个 url 时才显示（列表复用时避免错位）。
 */
public class ImageLoader {

	public void showImageByAsyntask(ImageView imageView, String url) {
		new ImageAsyncTask(imageView, url).execute(url);
	}

	private static Bitmap getBitmapFromURL(String urlString) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlString).openConnection();
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data that is not an image; onPostExecute ignores a
			// null bitmap.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			return bitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static class ImageAsyncTask extends AsyncTask<String, Void, Bitmap> {

		private ImageView imageView;
		private String url;

		ImageAsyncTask(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			return getBitmapFromURL(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Example: a recycled row retagged to url B discards the bitmap for url A when it
			// arrives late.
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
