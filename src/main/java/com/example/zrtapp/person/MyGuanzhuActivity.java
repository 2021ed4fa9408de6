/*
 * Screen listing what the user follows. One POST to my_guanzhu with the uid returns two arrays.
 * Each entry in "data" becomes a MyGuanzhuLayout row in the first container, and each entry in
 * "cb_friend" becomes a MyGuanzhudianpuLayout row in the second. Rows are only added inside the
 * success callback, and nothing is cleared beforehand. The only button closes the screen.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.bean.CbfriendBean;
import com.sylelix.bean.PtFriendBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGuanzhuActivity extends Activity implements View.OnClickListener {
	LinearLayout layout, layout2;
	HashMap<String, String> params;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myguanzhu);
		Intent intent = getIntent();
		// 获取负责布局用的父布局
		layout = (LinearLayout) findViewById(R.id.myguanzhu_root_ll);
		layout2 = (LinearLayout) findViewById(R.id.myguanzhu_root_ll2);

		final String uid = intent.getStringExtra("uid");
		LogUtil.e("MyGuanzhuActivity:UID=" + uid);
		params = new HashMap<String, String>();
		params.put("uid", uid);
		LogUtil.e("我的关注=" + "http://www.api-server.example/mobile_api/my_guanzhu.php" + uid);

		// 发送网络请求
		MyTask.IRequest iRequest = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				String doPost = Httputil.doPost(
						"http://www.api-server.example/mobile_api/my_guanzhu.php", params);
				return doPost;
			}
		};

		// 请求的回调
		MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("MyGuanzhuActivity请求成功");
				try {
					// 处理正常数据，返回的是json格式，并且封装成对象，然后显示在界面上。
					JSONObject jsonObject = new JSONObject(obj.toString());
					int code = jsonObject.getInt("code");
					LogUtil.e("code=" + jsonObject);
					// A code other than 1 adds no rows to either list.
					if (code == 1) {
						// 我关注的会员
						JSONArray array = jsonObject.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							// Each element of the array must be a JSON object for this cast to
							// work.
							JSONObject jsonObject2 = (JSONObject) array.get(i);
							LogUtil.e("json=" + jsonObject2.toString());
							// All eight keys are required. A missing key throws JSONException,
							// which stops the whole parse, so the rest of "data" and all of
							// "cb_friend" are skipped, while rows already added stay.
							PtFriendBean ptFriendBean = new PtFriendBean(
									jsonObject2.getString("id"),
									jsonObject2.getString("xx_userid"),
									jsonObject2.getString("userid"),
									jsonObject2.getString("pid"),
									jsonObject2.getString("dateandtime"),
									jsonObject2.getString("flag"),
									jsonObject2.getString("imgurl"),
									jsonObject2.getString("nickname"));
							MyGuanzhuLayout myguanzhuLayout = new MyGuanzhuLayout(
									MyGuanzhuActivity.this, ptFriendBean);
							layout.addView(myguanzhuLayout);
						}

						// This array is read only after the whole "data" loop finishes, so if it
						// is absent the members still show and the second list stays empty.
						JSONArray array2 = jsonObject.getJSONArray("cb_friend");
						for (int i = 0; i < array2.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) array2.get(i);
							LogUtil.e("json=" + jsonObject2.toString());

							// The keys are the numeric strings shown here. The row layout shows
							// only "42" as the name and "2" as the time.
							String data0 = jsonObject2.getString("0");
							String data1 = jsonObject2.getString("1");
							String data2 = jsonObject2.getString("2");
							String data3 = jsonObject2.getString("3");
							String data42 = jsonObject2.getString("42");
							CbfriendBean cbfriendBean = new CbfriendBean(data0, data1, data2,
									data3, data42);
							MyGuanzhudianpuLayout guanzhudianpuLayout = new MyGuanzhudianpuLayout(
									MyGuanzhuActivity.this, cbfriendBean);
							layout2.addView(guanzhudianpuLayout);
						}

					}
				} catch (JSONException e) {
					// Parse failures are only printed, and the user sees no message.
					e.printStackTrace();
				}
			}

			@Override
			public void error(String string) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask task = new MyTask(iRequest, iRequestCallBack);
		task.execute();
		initView();
	}

	private void initView() {
		findViewById(R.id.myguanzhu_back_tv).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myguanzhu_back_tv:
			finish();
			break;

		default:
			break;
		}
	}
}
