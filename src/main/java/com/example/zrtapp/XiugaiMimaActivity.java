/*
 * Changes a user's password. The confirm click compares the two entries, and a Handler turns
 * numbered messages into toasts, the network request or closing the screen. Message 1 reports a
 * mismatch, 2 sends the username and new password, 3 reports success and finishes, and 4 reports
 * failure. The username comes from the launching intent.
 */
package com.example.zrtapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.person.BaseActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class XiugaiMimaActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText xiugai1, xiugai2;
	/**
	 * Kept in a field because the Handler reads it later, when message 2 arrives.
	 */
	private String mima1;
	// 接收用户名
	private String username;
	// 声明passworld
	private String passworld;
	String url = "http://www.app.example/mb/vipcpwdapi.php";
	HashMap<String, String> params;
	private Handler handler;

	@Override
	public int getLayout() {
		return R.layout.activity_xiugaimima;
	}

	@Override
	public void initView() {
		xiugai1 = (EditText) findViewById(R.id.xiugaimima1);
		xiugai2 = (EditText) findViewById(R.id.xiugaimima2);
		findViewById(R.id.xiugaimima_back).setOnClickListener(this);
		findViewById(R.id.querenxiugai).setOnClickListener(this);
		Intent intent = getIntent();
		username = intent.getStringExtra("username");
		// 过程中的提示信息
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A Handler built without a Looper is tied to the thread that created it, so the
				// request callbacks that post here get their toasts and finish run on that thread.
				switch (msg.what) {
				case 1:
					// Duration 0 is Toast.LENGTH_SHORT.
					Toast.makeText(XiugaiMimaActivity.this, "两次输入的密码不一致", 0)
							.show();
					break;
				case 2:
					xiugaimima(username, mima1);
					break;
				case 3:
					Toast.makeText(XiugaiMimaActivity.this, "修改成功！", 0).show();
					finish();
					break;
				case 4:
					Toast.makeText(XiugaiMimaActivity.this, "修改失败，请稍后再试",
							0).show();
					break;

				default:
					break;
				}

			}
		};

	}

	/**
	 * @功能：修改密码
	 * @param accountName
	 * @param newPassword
	 */
	protected void xiugaimima(String accountName, String newPassword) {
		// 发送请求
		params = new HashMap<String, String>();
		// The server receives password and username as POST fields.
		params.put("password", newPassword);
		params.put("username", accountName);
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				try {
					// Only code 1 counts as success; any other code, unparseable text or a network
					// error all end in message 4.
					JSONObject jo = new JSONObject(obj.toString());
					int code = jo.getInt("code");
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
				handler.sendEmptyMessage(4);
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiugaimima_back:
			finish();
			break;
		case R.id.querenxiugai:
			mima1 = xiugai1.getText().toString();
			String mima2 = xiugai2.getText().toString();
			// This empty check covers both fields, since a non-empty first entry passes only when
			// the second equals it.
			if (mima1.length() == 0) {
				Toast.makeText(XiugaiMimaActivity.this, "密码不能为空", 0).show();
			} else if (!mima1.equals(mima2)) {
				handler.sendEmptyMessage(1);
			} else {
				// Validation passed; the request is started through the Handler instead of being
				// called directly.
				handler.sendEmptyMessage(2);
			}
			break;
		default:
			break;
		}
	}
}
