/*
 * Private chat screen between the logged-in user and one other user. initView works out both user
 * ids and both endpoint URLs from the Intent and the "user" preferences, fetches received messages
 * at once through jieshouxiaoxi, and builds a handler for send results. The send button posts the
 * typed text through fasonxiaoxi. Received messages become ShouDaoXiaoXiLayout bubbles and sent
 * ones become LiaoTianNeiRongLayout bubbles, all in one LinearLayout. The screen registers with
 * UpdateManager in initView and unregisters in onDestroy; after a successful send the handler
 * broadcasts through it.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.broadcast.UpdateListener;
import com.sylelix.broadcast.UpdateManager;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SiLiaoJiemian extends com.example.zrtapp.person.BaseActivity implements View.OnClickListener,
		UpdateListener {

	private HashMap<String, String> params;

	private EditText liaotian_et;

	private TextView fason;

	private String from_user_id;
	private String to_user_id;

	private Intent intent;

	private LinearLayout layout;
	private ScrollView msgcontainer_sc;
	private Handler handler;
	String content;
	HashMap<String, String> paramsjoin;

	private String userid;
	private String joinid;
	private String url;
	private String joinStr;
	private TextView siliao_time_tv;
	private TextView time_tv;


	@Override
	public int getLayout() {
		return R.layout.activity_siliaoliebiao;
	}

	@Override
	public void initView() {
		// Paired with unRegisterListener in onDestroy.
		UpdateManager.getInstance().registerListtener(this);

		intent = getIntent();
		SharedPreferences prefrences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// For type "2" the Intent supplies userid and joinid directly, and the chat target is
		// joinid. Otherwise the target is to_user_id, and the fetch uses the current uid plus that
		// target. In both branches the sender is the stored uid, or "" when none is saved.
		if (TextUtils.equals(intent.getStringExtra("type"), "2")) {
			userid = intent.getStringExtra("userid");
			joinid = intent.getStringExtra("joinid");
			url = intent.getStringExtra("url");
			joinStr = intent.getStringExtra("joinurl");
			to_user_id=joinid;
			from_user_id=prefrences.getString("uid", "");
		}else{
			from_user_id = prefrences.getString("uid", "");
			to_user_id = intent.getStringExtra("to_user_id");
			url = intent.getStringExtra("url");
			joinStr = intent.getStringExtra("joinurl");
			userid=from_user_id;
			joinid=to_user_id;
		}	
		
		msgcontainer_sc = (ScrollView) findViewById(R.id.msgcontainer_sc);
		siliao_time_tv = (TextView) findViewById(R.id.siliao_time_tv);
		// The header shows when the screen was opened, as year-month-day with 24-hour time.
		Format formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		layout = (LinearLayout) findViewById(R.id.siliao_ll);
		String time = formatter.format(new Date());
		siliao_time_tv.setText(time);
		findViewById(R.id.mysixin_back).setOnClickListener(this);
		fason = (TextView) findViewById(R.id.siliao_fason);
		fason.setOnClickListener(this);
		liaotian_et = (EditText) findViewById(R.id.siliaojiemian_liaotian);
		// The fetch starts before handler is assigned; its callback only adds views and never
		// touches the handler.
		jieshouxiaoxi();

		handler = new Handler() {
			// Message 1 follows a send the server accepted: it notifies UpdateManager listeners,
			// shows a toast and scrolls to the newest bubble. Message 2 follows any reply whose
			// code is not 1.
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					UpdateManager.getInstance().sendBroadCast();
					Toast.makeText(SiLiaoJiemian.this, "发送成功", Toast.LENGTH_SHORT)
							.show();
					msgcontainer_sc.fullScroll(ScrollView.FOCUS_DOWN);
					break;
				case 2:
					Toast.makeText(SiLiaoJiemian.this, "发送失败，请稍后发送。",
							Toast.LENGTH_SHORT).show();
					break;
				}
			};
		};
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mysixin_back:
			finish();
			break;
		case R.id.siliao_fason:
			fasonxiaoxi();
			break;
		}

	}

	/**
	 * Posts userid and joinid to joinStr through MyTask. On a JSON reply with code 1, each element
	 * of data becomes a received bubble built from its content and avatar path. A null result, any
	 * other code and the error callback add nothing. Malformed JSON is printed, and bubbles
	 * already added before the failure stay.
	 */
	private void jieshouxiaoxi() {
		LogUtil.e("userid=" + userid + "&joinid=" + joinid);
		paramsjoin = new HashMap<String, String>();

		paramsjoin.put("userid", userid);

		paramsjoin.put("joinid", joinid);
		MyTask.IRequest iRequest = new MyTask.IRequest() {

			@Override
			public Object doRequest() {

				return Httputil.doPost(joinStr, paramsjoin);
			}
		};

		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object returnObj) {
				if (returnObj != null) {

					try {
						JSONObject messjs = new JSONObject(returnObj.toString());

						int code = messjs.getInt("code");
						LogUtil.e("code=" + code);
						if (code == 1) {
							JSONArray ary = messjs.getJSONArray("data");

							for (int i = 0; i < ary.length(); i++) {

								JSONObject json = ary.getJSONObject(i);
								String content = json.getString("content");
								// The avatar field is treated as a path and appended to a fixed
								// host.
								String from_imgur="http://203.0.113.10"+json.getString("from_imgurl");

								ShouDaoXiaoXiLayout otherBubble = new ShouDaoXiaoXiLayout(SiLiaoJiemian.this,from_imgur,content);

								layout.addView(otherBubble);
							}

						}

					} catch (JSONException e) {

						e.printStackTrace();
					}

				}

			}

			@Override
			public void error(String errorMsg) {

			}

		};
		MyTask myTask = new MyTask(iRequest, callBack);
		myTask.execute();

	}

	/**
	 * An empty field only shows a toast. Otherwise it posts sender, target and text to url; code 1
	 * adds a sent bubble and clears the field, and any other code triggers the failure toast.
	 */
	private void fasonxiaoxi() {
		if (liaotian_et.getText().toString().length() < 1) {
			Toast.makeText(this, "请输入发送的内容", Toast.LENGTH_SHORT).show();
		} else {
			params = new HashMap<String, String>();
			
			params.put("from_user_id",from_user_id);
			params.put("to_user_id", to_user_id);

			content = liaotian_et.getText().toString();
			params.put("content", content);
			// Final copies let the request and callback read this send's map and text, even if
			// another tap replaces params and content before the reply arrives.
			final HashMap<String, String> sendParams = params;
			final String sendContent = content;
			LogUtil.e("from_user_id="+from_user_id+"$to_user_id="+to_user_id);

			SharedPreferences prefrences = getSharedPreferences("user",
					Context.MODE_PRIVATE);
			String uid = prefrences.getString("uid", "null");

			MyTask.IRequest iRequest = new MyTask.IRequest() {

				@Override
				public Object doRequest() {

					return Httputil.doPost(url, sendParams);
				}
			};

			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

				@Override
				public void seccess(Object returnObj) {
					if (returnObj != null) {

						try {
							JSONObject messjs = new JSONObject(
									returnObj.toString());
							int code = messjs.getInt("code");
							LogUtil.e("code=" + code);
							if (code == 1) {
								handler.sendEmptyMessage(1);
								LiaoTianNeiRongLayout myBubble = new LiaoTianNeiRongLayout(
										SiLiaoJiemian.this, sendContent);

								// The bubble shows the text captured at send time, not whatever
								// the field holds now.
								layout.addView(myBubble);

								JSONObject data = messjs
										.getJSONObject("data");

								liaotian_et.setText("");

							} else
								handler.sendEmptyMessage(2);

						} catch (JSONException e) {

							e.printStackTrace();
						}

					}

				}

				@Override
				public void error(String errorMsg) {

				}

			};
			MyTask myTask = new MyTask(iRequest, callBack);
			myTask.execute();
		}
	}

	@Override
	public void notifyUpdate() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the registration made in initView.
		UpdateManager.getInstance().unRegisterListener(this);
	}
}
