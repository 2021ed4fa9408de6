/*
 * Shows a WebView that loads a fixed page on creation, using default settings and no custom
 * client.
 */
package com.example.zrtapp;

import android.os.Bundle;
import android.webkit.WebView;

public class TextWebViewActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.textwebvie_layout);
		WebView wv = (WebView) findViewById(R.id.wv);
		wv.loadUrl("http://203.0.113.20:55151/");
	}
}
