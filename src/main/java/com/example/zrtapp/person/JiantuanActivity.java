/*
 * Shows the group that the user already belongs to, using the number passed in the intent, and
 * fills a GridLayout with one TuanYuanLayout per member returned by a POST to the intuan endpoint.
 * initView stores the uid and finds the grid, and initData uses both, so initView has to run
 * first. The member list builds up only through the success callback. The button that creates a
 * group hands the uid to MashangZutuanActivity and closes this screen.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.util.Log;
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

public class JiantuanActivity extends BaseActivity implements View.OnClickListener {
	private String uid;
	private String tuanhao;
	private TextView textView;
	private GridLayout gl;
	private String url;
	private HashMap<String, String> params;

	@Override
	public int getLayout() {
		return R.layout.activity_jiantuan;
	}

	@Override
	public void initView() {
		Intent intent = getIntent();
		tuanhao = intent.getStringExtra("tuanhao");
		uid = intent.getStringExtra("uid");
		textView = (TextView) findViewById(R.id.jiantuan_tv);
		// The group number is joined into the text as it is, so a missing extra shows the word
		// "null" inside the quotes.
		textView.setText("您已经是“(" + tuanhao + ")”团团员");
		findViewById(R.id.jiantuan_back).setOnClickListener(this);
		findViewById(R.id.jiantuan_mashangzutuan).setOnClickListener(this);
		gl = (GridLayout) findViewById(R.id.jiaru_gl);

	}

	@Override
	public void initData() {
		url = "http://www.api-server.example/mobile_api/xx_intuan.php";
		params = new HashMap<>();
		params.put("uid", uid);
		// The request and the callback are paired in one MyTask further down. The string returned
		// here reaches seccess as obj.
		MyTask.IRequest iRequest = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};

		MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(obj.toString());
					int code = jsonObject.getInt("code");
					Log.e("我加入的团==", jsonObject.toString());
					Log.e("我加入的团==", code + "");
					// Only code 1 adds members. Any other code leaves the grid empty and shows no
					// message.
					if (code == 1) {
						JSONObject jsonObject2 = jsonObject.getJSONObject("data");
						JSONArray jsonArray = jsonObject2.getJSONArray("members");
						Log.e("我加入的团ary==", jsonArray.length() + "");
						// Each member needs the keys name, indeximg and user_id. A missing key
						// throws JSONException, which ends the loop and shows the toast, while the
						// members already added stay in the grid.
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							String name = object.getString("name");
							String indeximg = object.getString("indeximg");
							String user_id = object.getString("user_id");
							TuanYuanBean bean = new TuanYuanBean(name, indeximg, user_id);
							TuanYuanLayout ll = new TuanYuanLayout(JiantuanActivity.this, bean);
							gl.addView(ll);
						}

					}
				} catch (JSONException e) {

					e.printStackTrace();
					Toast.makeText(JiantuanActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void error(String string) {

			}
		};
		MyTask task = new MyTask(iRequest, iRequestCallBack);
		task.execute();

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jiantuan_back:
			finish();
			break;
		// This screen is finished after the new one starts, so going back from the group form
		// skips this screen.
		case R.id.jiantuan_mashangzutuan:
			Intent intent = new Intent(this, MashangZutuanActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
}
