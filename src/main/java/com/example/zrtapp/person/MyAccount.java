/*
 * Account screen. It POSTs the userid to the mainPage endpoint and shows the total amount plus
 * four amounts split by source. The request starts before initView binds the text views, and the
 * callback writes to those fields, so they must be bound before the callback runs. The withdraw
 * button only goes on once a total is shown. It passes that text as maxMoney to Withdraw and
 * closes this screen.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账户
 * 
 */
public class MyAccount extends Activity implements View.OnClickListener {

	private TextView totalmoney_tv;
	private TextView showmoney_tv;
	private TextView videomoney_tv;
	private TextView livemoney_tv;
	private TextView scriptmoney_tv;
	private HashMap<String, String> params;
	private LinearLayout layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myaccount);
		Intent intent = getIntent();
		// 获取负责布局用的父布局
		layout = (LinearLayout) findViewById(R.id.myaccount_root_ll);

		// A missing extra gives null, which HashMap accepts and which is then posted as the
		// userid.
		final String uid = intent.getStringExtra("uid");
		LogUtil.e("MyGuanzhuActivity:UID=" + uid);
		params = new HashMap<String, String>();
		params.put("userid", uid);
		LogUtil.e("申请提现=" + uid);

		// 发送网络请求
		MyTask.IRequest iRequest = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				String doPost = Httputil
						.doPost("http://www.api-server.example/phone/web/index.php/Api/YuanVideo/mainPage",
								params);
				return doPost;
			}
		};

		// 请求的回调
		MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("MyAccount请求成功");
				try {
					// 处理返回的json数据，然后显示在界面上。
					JSONObject jsonObject = new JSONObject(obj.toString());
					int code = jsonObject.getInt("code");
					LogUtil.e("code=" + jsonObject);
					if (code == 1) {
						// 各项收入金额
						JSONObject object = jsonObject.getJSONObject("data");
						// total_fee is read with getString, so if it is missing the parse fails
						// and the toast appears. The other four use optString and show an empty
						// string when they are absent.
						totalmoney_tv.setText(object.getString("total_fee"));
						showmoney_tv.setText(object.optString("xuanxiu"));
						videomoney_tv.setText(object.optString("video"));
						livemoney_tv.setText(object.optString("live"));
						scriptmoney_tv.setText(object.optString("script"));

					}
				} catch (JSONException e) {
					e.printStackTrace();
					LogUtil.e("MyAccount数据解析失败：" + e.getMessage());
					Toast.makeText(MyAccount.this, "账户数据获取失败，请稍后重试。",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String string) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask task = new MyTask(iRequest, iRequestCallBack);
		task.execute();
		// The TextView fields stay null until this runs, which is why the callback depends on it
		// having run first.
		initView();
	}

	private void initView() {
	
		totalmoney_tv = (TextView) findViewById(R.id.totalmoney_tv);
		showmoney_tv = (TextView) findViewById(R.id.showmoney_tv);
		videomoney_tv = (TextView) findViewById(R.id.videomoney_tv);
		livemoney_tv = (TextView) findViewById(R.id.livemoney_tv);
		scriptmoney_tv = (TextView) findViewById(R.id.scriptmoney_tv);
		findViewById(R.id.myaccount_back_tv).setOnClickListener(this);
		findViewById(R.id.applywithdraw_bt).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myaccount_back_tv:
			finish();
			break;
		case R.id.applywithdraw_bt:
			// An empty total means the data never arrived or could not be parsed, so withdrawing
			// is blocked. A total of "0" has length 1 and still goes on to Withdraw.
			if (totalmoney_tv.getText().length() == 0) {
				Toast.makeText(MyAccount.this, "账户数据获取失败，请稍后重试。", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent i=new Intent(MyAccount.this,Withdraw.class);
			i.putExtra("maxMoney",totalmoney_tv.getText().toString());
			startActivity(i);
			finish();
			break;
		default:
			break;
		}
	}
}
