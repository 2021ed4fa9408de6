package com.example.zrtapp.person;

import android.annotation.SuppressLint;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.zrtapp.R;

/**
 * Shows the page given in the "url" extra (lower case, unlike WebActivity's "URL") in a WebView.
 * Opened from a 字画换物 tile (MyZihuahuanwulayout).
 */
public class MyWebActivity extends BaseActivity {

	private WebView web_view;
	private String url;

	@Override
	public int getLayout() {
		return R.layout.activity_web;
	}

	@Override
	public void initView() {
		web_view = (WebView) findViewById(R.id.web_view);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initData() {
		url = getIntent().getStringExtra("url");
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		web_view.setWebViewClient(new WebViewClient());
		web_view.loadUrl(url);
	}

	@Override
	public void initEvents() {

	}
}
