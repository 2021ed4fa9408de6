/*
 * Shows the user's team. initView reads "uid" and "tuanhao" from the intent and displays the team
 * number. initData then posts the uid, and when the reply's code is 1 it fills the member count
 * and flower total and adds one TuanYuanLayout per member to the grid, in array order.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.bean.TuanYuanBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WoZuDeTuanActivity extends BaseActivity {

	TextView tuanhao_tv;
	TextView renshu_tv;
	TextView nuoshu_tv;
	GridLayout gl;
	String url;
	HashMap<String, String> params;
	String tuanhao;
	String uid;

	@Override
	public int getLayout() {
		return R.layout.activity_wozudetuan;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		tuanhao = intent.getStringExtra("tuanhao");
		tuanhao_tv = (TextView) findViewById(R.id.wozudetuan_tuanhao);
		tuanhao_tv.setText("团号：" + tuanhao);
		renshu_tv = (TextView) findViewById(R.id.wozudetuan_zongrenshu);
		nuoshu_tv = (TextView) findViewById(R.id.wozudetuan_zongnuoshu);
		gl = (GridLayout) findViewById(R.id.wozudetuan_gl);
		findViewById(R.id.myteam_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				WoZuDeTuanActivity.this.finish();
			}
		});
	}

	@Override
	public void initData() {
		url = "http://www.app-server.example/mobile_api/xx_mytuan.php";
		params = new HashMap<String, String>();
		params.put("uid", uid);

		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);

			}
		};

		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object result) {

				JSONObject object;
				try {
					object = new JSONObject(result.toString());
					int code = object.getInt("code");
					// Any other code leaves the totals empty and shows no message.
					if (code == 1) {
						JSONObject data = object.getJSONObject("data");
						int count = data.getInt("count");
						String flower = data.getString("flower");
						renshu_tv.setText("总人数：" + count);
						nuoshu_tv.setText("总诺数：" + flower);
						JSONArray ary = data.getJSONArray("members");
						// Each member needs name, indeximg and user_id. A missing key throws
						// partway through, which keeps the members already added in the grid and
						// shows the parse-error toast.
						for (int i = 0; i < ary.length(); i++) {
							JSONObject json = ary.getJSONObject(i);
							String name = json.getString("name");
							String indeximg = json.getString("indeximg");
							String user_id = json.getString("user_id");
							TuanYuanBean bean = new TuanYuanBean(name, indeximg, user_id);
							TuanYuanLayout ll = new TuanYuanLayout(WoZuDeTuanActivity.this, bean);
							gl.addView(ll);
							
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(WoZuDeTuanActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}

			}

			// Network errors are ignored, so the screen keeps only the team number.
			@Override
			public void error(String error) {

			}
		};

		MyTask task = new MyTask(request, callBack);
		task.execute();
	}

	@Override
	public void initEvents() {

	}

}
