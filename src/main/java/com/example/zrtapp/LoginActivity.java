/*
 * Logs a user in and then shows their personal page in a WebView on the same screen. toLogin
 * checks that both fields are filled and posts them with AsyncHttpUtil. A reply with code 1 is
 * stored in Const.info and swaps the logged-out layout for the logged-in one. It also enables
 * JavaScript with a bridge object and loads the personal page for the user's uid. The
 * forgotten-password and register links open WebActivity with their URL.
 */
package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.bean.UserBean;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.sylelix.utils.JavaScriptObject;
import com.example.zrtapp.person.Const;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

@SuppressLint("SetJavaScriptEnabled")
public class LoginActivity extends BaseActivity {
	private WebView web1;
	private Button login;
	private TextView missPassword, register;
	private LinearLayout weidenglu, yidenglu;
	private EditText username, userpassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initui();
		setListener();
	}

	private void initui() {
		login = (Button) findViewById(R.id.login);
		missPassword = (TextView) findViewById(R.id.missPassword);
		register = (TextView) findViewById(R.id.register);
		weidenglu = (LinearLayout) findViewById(R.id.weidenglu);
		yidenglu = (LinearLayout) findViewById(R.id.yidenglu);
		username = (EditText) findViewById(R.id.username);
		userpassword = (EditText) findViewById(R.id.userpassword);
		web1 = (WebView) findViewById(R.id.web1);

	}

	private void setListener() {
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				toLogin();
			}
		});
		missPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, WebActivity.class);
				intent.putExtra("URL", Contants.forgetUrl);
				startActivity(intent);

			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this, WebActivity.class);
				intent.putExtra("URL", Contants.regUrl);
				startActivity(intent);

			}
		});
	}

	/**
	 * Accepts url only if its scheme is http or https and its host equals base's host, ignoring
	 * case; base's scheme, ports and paths are not compared, so an https link on the same host
	 * passes for an http base. A url with no host, or a mailto: link, fails.
	 */
	private static boolean isSameSite(String url, String base) {
		Uri target = Uri.parse(url);
		Uri origin = Uri.parse(base);
		String scheme = target.getScheme();
		String host = target.getHost();
		return scheme != null && host != null
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host.equalsIgnoreCase(origin.getHost());
	}

	private void toLogin() {
		// Both fields must be non-empty, or only a toast is shown and nothing is sent; a duration
		// of 0 equals Toast.LENGTH_SHORT.
		if (TextUtils.isEmpty(username.getText().toString())
				|| TextUtils.isEmpty(userpassword.getText().toString())) {
			Toast.makeText(this, "", 0).show();
			return;
		}
		RequestParams params = new RequestParams();
		params.add("uname", username.getText().toString());
		params.add("", userpassword.getText().toString());
		AsyncHttpUtil.post(Contants.loginUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String data = new String(arg2);
						System.out.println(data);
						try {
							Gson gson = new Gson();
							UserBean bean = gson
									.fromJson(data, UserBean.class);
							// Code 1 means the login succeeded; the user data is kept in the
							// static Const.info.
							if (bean.getCode() == 1) {
								Const.info = bean.getData();
								weidenglu.setVisibility(View.GONE);
								yidenglu.setVisibility(View.VISIBLE);
								// JavaScript is enabled, and JavaScriptObject is exposed to page
								// scripts as myObj, only after a successful login.
								web1.getSettings().setJavaScriptEnabled(true);
								web1.addJavascriptInterface(
										new JavaScriptObject(LoginActivity.this),
										"myObj");
								web1.loadUrl(Contants.gerenzhongxinurl
										+ "?userid=" + bean.getData().getUid());
								web1.setWebViewClient(new WebViewClient() {
									@Override
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										if (isSameSite(url, Contants.gerenzhongxinurl)) {
											web1.loadUrl(url);
										} else {
											try {
												startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
											} catch (ActivityNotFoundException e) {
												e.printStackTrace();
											}
										}
										return true;
									}
								});
								
							} else {
								Toast.makeText(LoginActivity.this, "", 0)
										.show();
							}
						} catch (JsonParseException e) {
							Toast.makeText(LoginActivity.this, "", 0).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						// A status of 0 means no HTTP status was received; both branches show only
						// a toast.
						if (arg0 == 0) {
							Toast.makeText(LoginActivity.this, "", 0).show();
						} else {
							Toast.makeText(LoginActivity.this, "", 0).show();
						}
					}
				});
	}
}
