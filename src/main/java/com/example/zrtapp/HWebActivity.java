package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web page with a title bar: shows the "URL" extra in a WebView; the back button closes the
 * screen.
 */
public class HWebActivity extends BaseActivity {

	private WebView web;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hwebview_layout);
		String url = getIntent().getStringExtra("URL");
		findViewById(R.id.backback).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web = (WebView) findViewById(R.id.web);
		WebSettings webSettings = web.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// 在本页面内打开链接
		web.setWebViewClient(new WebViewClient());
		web.loadUrl(url);
	}
}
