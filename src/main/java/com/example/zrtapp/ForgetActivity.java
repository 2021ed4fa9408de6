/*
 * Runs a password-reset screen: the user enters an 11-digit phone number, asks the server to send
 * a verification code, then submits that code. Both requests are HTTP POSTs run through MyTask,
 * and their callbacks only post numeric what-codes to the shared handler. The handler then shows a
 * toast, drives the 60-second countdown on the request button, or opens XiugaiMimaActivity. The
 * handler is created in initView during onCreate, so it exists before any click can post to it.
 */
package com.example.zrtapp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetActivity extends BaseActivity implements View.OnClickListener {

	EditText phoneName;
	EditText shuruyanzhengma;
	EditText yanzhengma;
	TextView huoqu;

	String phone;
	// seconds left before the code can be requested again
	int i = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget);
		initView();
	}

	private void initView() {
		findViewById(R.id.forget_back).setOnClickListener(this);

		huoqu = (TextView) findViewById(R.id.forget_huoquyanzhengma);
		huoqu.setOnClickListener(this);
		phoneName = (EditText) findViewById(R.id.forget_name);
		phone = phoneName.getText().toString();
		shuruyanzhengma = (EditText) findViewById(R.id.forget_password);
		findViewById(R.id.forget_login_bt).setOnClickListener(this);
		
		// Every result reaches the UI through this handler; the what-codes are 1 for a countdown
		// tick, 2 and 7 for input errors, 3 and 4 for send results, and 5, 6 and 8 for
		// verification results.
		handler = new Handler() {
			@Override
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					// countdown tick on the "get code" button
					if (i > 0) {
						huoqu.setText(i + "");
						huoqu.setClickable(false);
						showTime();
					} else {
						huoqu.setText("获取验证码");
						huoqu.setClickable(true);
						i = 60;
					}
					break;
				case 7:
					Toast.makeText(ForgetActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ForgetActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(ForgetActivity.this, "发送短信成功", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(ForgetActivity.this, "发送短信失败，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				case 5:
					Toast.makeText(ForgetActivity.this, "验证正确", Toast.LENGTH_SHORT).show();
					// Passes the phone field's text as it stands now as the username extra, then
					// finishes this screen.
					Intent intent = new Intent(ForgetActivity.this, XiugaiMimaActivity.class);
					intent.putExtra("username", phoneName.getText().toString());
					startActivity(intent);
					finish();
					break;
				case 6:
					Toast.makeText(ForgetActivity.this, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
					break;
				case 8:
					Toast.makeText(ForgetActivity.this, "验证失败，请稍后再试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_back:
			finish();
			break;
		case R.id.forget_huoquyanzhengma:
			// Only the length is checked, so any 11 characters are accepted.
			if (phoneName.getText().toString().length()!=11) {
				handler.sendEmptyMessage(2);
				return;
			}
			huoquyanzhengma(phoneName.getText().toString());
			LogUtil.e("phoneName=" + phoneName.getText().toString());
			// Starts the countdown right away, without waiting for the send request to answer.
			showTime();
			break;
		case R.id.forget_login_bt:
			String yanzhengma = shuruyanzhengma.getText().toString();
			if (yanzhengma.length() > 2) {
				yanzheng(yanzhengma);
			}else{
				handler.sendEmptyMessage(7);
			}
			break;
		}

	}

	String url2;
	Handler handler;
	HashMap<String, String> params2;

	private void yanzheng(String vcode) {
		final String url = "http://www.app-service.example/mb/vcode.php";
		params2 = new HashMap<String, String>();
		// Only codes of two or more characters are sent under the key vcod.
		if (vcode.length() >= 2) {
			params2.put("vcod", vcode);
			MyTask.IRequest iRequest = new MyTask.IRequest() {
				@Override
				public Object doRequest() {
					return Httputil.doPost(url, params2);
				}
			};
			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

				@Override
				public void seccess(Object data) {
					try {
						JSONObject jsonObject = new JSONObject(data.toString());
						int code = jsonObject.getInt("code");
						// A JSON reply whose code field is 1 counts as verified; any other value
						// shows the wrong-code message.
						if (code == 1) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A reply that cannot be parsed is reported like a network error.
						handler.sendEmptyMessage(8);
					}
				}

				@Override
				public void error(String msg) {
					handler.sendEmptyMessage(8);
				}
			};
			MyTask myTask = new MyTask(iRequest, callBack);
			myTask.execute();
		}

	}

	HashMap<String, String> params;

	private void huoquyanzhengma(String text) {
		final String url = "http://www.app-service.example/mb/vippwdapi.php";
		params = new HashMap<String, String>();
		params.put("phone", text);
		MyTask.IRequest iRequest = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object data) {
				try {
					JSONObject jsonObject = new JSONObject(data.toString());
					int code = jsonObject.getInt("code");
					if (code == 1) {
						handler.sendEmptyMessage(3);
					} else {
						handler.sendEmptyMessage(4);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
			}

			@Override
			public void error(String msg) {
				// Drops the pending tick and forces i to 0, so the tick sent next restores the
				// button at once instead of letting the countdown run on.
				handler.removeMessages(1);
				i = 0;
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessage(4);
			}
		};
		MyTask myTask = new MyTask(iRequest, callBack);
		myTask.execute();
	}

	/**
	 * Takes one second off before posting, and each posted what-1 message shows the new value one
	 * second later.
	 */
	private void showTime() {
		i--;
		handler.sendEmptyMessageDelayed(1, 1000);
	}
}
