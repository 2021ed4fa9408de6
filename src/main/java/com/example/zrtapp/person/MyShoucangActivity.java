/*
 * Loads a list of items for the uid passed in the launching Intent and shows one MyShoucangLayout
 * row per item. initData builds a POST request with that uid and a callback and hands both to
 * MyTask. When the response code is 1, each element of the data array becomes a ShoucangBean and
 * is appended as a row to the LinearLayout bound in initView. The back view finishes the activity.
 */
package com.example.zrtapp.person;

import android.view.View;
import android.widget.LinearLayout;

import com.sylelix.bean.ShoucangBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyShoucangActivity extends BaseActivity implements
		View.OnClickListener {

	LinearLayout linearLayout;
    
	String httpUrl;
	/**
	 * Holds only the "uid" key; if the Intent has no uid extra, the value stored is null.
	 */
	HashMap<String, String> params;

	@Override
	public int getLayout() {
		return R.layout.activity_myshoucang;
	}

	@Override
	public void initView() {
		findViewById(R.id.myshoucang_back_tv).setOnClickListener(this);
		linearLayout = (LinearLayout) findViewById(R.id.myshoucang_root_ll);
		
	}

	@Override
	public void initData() {
		httpUrl = "http://www.app-host.example/mobile_api/my_shoucang.php";
		String uid = getIntent().getStringExtra("uid");
		params = new HashMap<String, String>();
		params.put("uid", uid);
		// The request reads the httpUrl and params fields rather than locals, so both must be
		// assigned before execute() is called.
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl, params);
			}
		};

		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				try {
					JSONObject json = new JSONObject(obj.toString());
					int code = json.getInt("code");
					LogUtil.e("code="+code);
					// Any code other than 1 adds no rows. A missing key or malformed entry throws
					// JSONException, which ends the loop but keeps the rows already added.
					if (code==1) {
						JSONArray jsonArray = json.getJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj2 = (JSONObject) jsonArray.get(i);
							String name = obj2.getString("title_cn");
							String time = obj2.getString("Mtime");
							String contentID = obj2.getString("contentID");
							// The bean takes contentID, title_cn and Mtime in that order; the row
							// layout does not display contentID.
							ShoucangBean chatMessageBean = new ShoucangBean(contentID,name,time);
						   MyShoucangLayout myShoucangLayout = new MyShoucangLayout(MyShoucangActivity.this, chatMessageBean);
						   linearLayout.addView(myShoucangLayout);
						}
						
					} 

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			
			@Override
			public void error(String str) {
				LogUtil.e("请求网络失败，请稍后重试。");
				
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();

	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myshoucang_back_tv:
			finish();
			break;

		default:
			break;
		}
	}
}
