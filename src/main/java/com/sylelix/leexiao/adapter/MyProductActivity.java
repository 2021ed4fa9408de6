/*
 * Lists one user's videos as tiles in a GridLayout. The user id arrives in the starting intent's
 * uid extra. getDataFromNet posts that id through MyTask, parses the JSON reply and adds one
 * WodeZuopingLayout per entry. Each tile gets the activity's handler, where a what-100 message
 * reruns the load and what-101 shows a delete-failure toast. A generation counter lets only the
 * most recent load fill the grid.
 */
package com.sylelix.leexiao.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.bean.WodeZuopingBean;
import com.sylelix.fragment.WodeZuopingLayout;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProductActivity extends Activity {
	private GridLayout mMyProductGridView;
	private TextView myProductBack;
	private Intent intent;
	private String uid;
	private HashMap<String, String> params;
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:getDataFromNet();
				break;
			case 101:Toast.makeText(MyProductActivity.this, "删除失败", 0).show();
				break;

			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because it sets the layout and reads uid, and both the request
		// in initData and the listener in initEvent need them.
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.activity_myproduct);
		intent = getIntent();
		uid = intent.getStringExtra("uid");
		LogUtil.e("MyProductActivity uid="+uid);
		myProductBack = (TextView) findViewById(R.id.myproduct_back);

		mMyProductGridView = (GridLayout) findViewById(R.id.gv_myProduct);
	}

	private void initData() {
		getDataFromNet();
	}

	private void initEvent() {
		myProductBack.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});
	
		
		
		
	}
	String httpUrl;
	/**
	 * Counts the loads started; each callback compares its own number with this one to tell
	 * whether a newer load has begun.
	 */
	private int mLoadGeneration;
	private void getDataFromNet() {
		final int generation = ++mLoadGeneration;
		// The grid is emptied as soon as a load starts, so a failed reply, a non-1 code or an
		// empty array leaves it blank.
		mMyProductGridView.removeAllViews();
		httpUrl="http://www.liveshow.example/phone/web/index.php/Api/YuanVideo/personVideo";
		params=new HashMap<String, String>();
		params.put("userid", uid);
		
		MyTask.IRequest request = new MyTask.IRequest() {			
			@Override
			public Object doRequest() {			
				// The httpUrl and params fields are read when the task runs, not when this request
				// object is built.
				return Httputil.doPost(httpUrl, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			
			@Override
			public void seccess(Object obj) {			
				// Example: a load starts as generation 1, a tile posts 100 and a second load
				// starts as generation 2; when the first reply arrives, 1 differs from 2 and the
				// reply is dropped, so the grid holds only the second load's tiles.
				if (generation != mLoadGeneration) {
					return;
				}
				LogUtil.e("原创视频 请求成功");
				LogUtil.e("原创视频 httpUrl="+httpUrl+uid);
				try {
					 final JSONObject root = new JSONObject(obj.toString());
					int code = root.getInt("code"); 
					LogUtil.e("原创视频obj.toString="+obj.toString()+"code="+code);

					if (code == 1) {
						final JSONArray array = root.getJSONArray("data");
						if (array.length() > 0) {
							
							for (int i =0; i < array.length(); i++) {
								Gson gson=new Gson();
								final WodeZuopingBean bean= gson.fromJson(array.getJSONObject(i).toString(), WodeZuopingBean.class);
								
								LogUtil.e("MyProductActivity i="+i);
								final JSONObject json = array.getJSONObject(i);
								// getString throws for a missing key, which ends the loop at that
								// entry; tiles already added stay, and the exception is only
								// printed.
								final String id = json.getString("id");
								final String user_id = json.getString("user_id");
								final String pic = json.getString("pic");
								final String type = json.getString("type");
								final String time = json.getString("time");
								LogUtil.e("time="+time);
								final String browse = json.getString("browse");
								final String remark = json.getString("remark");
								final WodeZuopingBean bean2 = new WodeZuopingBean(
										id, user_id, pic, type, time, browse, remark);
								WodeZuopingLayout zuopingLayout=new WodeZuopingLayout(MyProductActivity.this, bean, handler);
								mMyProductGridView.addView(zuopingLayout);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(String msg) {
				// A failed request is only logged, and the grid stays cleared.
				LogUtil.e("请求网络失败，请稍后重试。");
				
			}
		};
		new MyTask(request, callBack).execute();
		
	}

}
