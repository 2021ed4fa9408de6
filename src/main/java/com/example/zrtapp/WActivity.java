/*
 * Full-screen WebView on a fixed address, with JavaScript, window opening and file access on and
 * caching off. Every link stays in the WebView except tel: links carrying a numeric number, which
 * open the dialer. A page's file input goes from the WebChromeClient to
 * MyWebViewClient.openFileChooser. That method stores the callback in mUploadMessage and starts a
 * content picker with request code 1. onActivityResult hands back the picked Uri and clears the
 * field so another pick can start.
 */
package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

@SuppressLint("JavascriptInterface")
public class WActivity extends BaseActivity{
	
  private WebView web;
	
  /**
   * Holds at most one pending picker callback; while it is non-null, openFileChooser starts no new
   * picker.
   */
  private ValueCallback<Uri> mUploadMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview_layout);
		web=(WebView) findViewById(R.id.web);
		String url="http://203.0.113.20:55151/";
		WebSettings webSettings = web.getSettings();
		// WebView是个内嵌的浏览器，而且功能跟正常的浏览器一样，还可以加载图片、加载js，css然后显示到页面上
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
		// 设置在JS中可用
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不加载缓存内容
		web.loadUrl(url);
		web.setWebViewClient(new MyWebViewClient());
		// a page's file input reaches the WebChromeClient, not the WebViewClient
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onShowFileChooser(WebView view, final ValueCallback<Uri[]> files, FileChooserParams params) {
				// Wraps the single-Uri callback in the array form this override receives; a
				// cancelled pick gives null, not an empty array.
				new MyWebViewClient().openFileChooser(new ValueCallback<Uri>() {
					@Override
					public void onReceiveValue(Uri uri) {
						files.onReceiveValue(uri == null ? null : new Uri[] { uri });
					}
				});
				return true;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && mUploadMessage != null) {
			// A cancelled pick or a result with no data still reports null, which releases the
			// page's file input.
			mUploadMessage.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
			mUploadMessage = null;
		}
	}

	private class MyWebViewClient extends WebViewClient {
		public void openFileChooser(ValueCallback<Uri> uploadFile) {

			if (mUploadMessage == null) {

				mUploadMessage = uploadFile;

				Intent i = new Intent(Intent.ACTION_GET_CONTENT);

				i.addCategory(Intent.CATEGORY_OPENABLE);

				i.setType("*/*");

				WActivity.this.startActivityForResult(
						Intent.createChooser(i, getString(R.string.choose_upload)), 1);

			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("tel:")) {
				// Example: "tel:12345" splits into "" and "12345", which parses to 12345 and is
				// dialled. A non-numeric number leaves phone at -1, and nothing happens.
				String[] str = url.split("tel:");
				Long phone = -1L;
				try {
					phone = Long.parseLong(str[1]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (phone != -1) {
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri
							.parse("tel:" + str[1]));
					startActivity(intent);
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true in both branches means the WebView never navigates on its own;
			// non-tel URLs are loaded explicitly instead.
			return true;
		}

	}

}
