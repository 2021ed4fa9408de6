package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page given in the "URL" extra in a WebView. Links open inside the same WebView; the back key closes the screen.
 */
public class WebActivity extends BaseActivity {

	private WebView web_view;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		String url = getIntent().getStringExtra("URL");
		web_view = (WebView) findViewById(R.id.web_view);
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 在本页面内打开链接
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(url);
	}
}
