/*
 * Lists the works of the stored user. initData POSTs the uid and turns each entry of the reply's
 * data array into an Info: title from Title_CN, info text from dateandtime, the browse count, the
 * id and the imgurl. These are appended to infos, and then the list adapter is set. Tapping a row
 * opens SymeVanArlContentActivity with the user id and that work's id.
 */
package com.sylelix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylelix.adapter.SymeVanArlListAdapter;
import com.sylelix.bean.Info;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.SymeVanArlContentActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能： 我的作品
 */
public class SymeVanMyProductActivity extends BaseActivity implements View.OnClickListener {
	private ListView juhuayuanproduct_list ;
	private HashMap<String,String > params;
	private String uid;
	/**
	 * The list is created at declaration, so it is never null. The adapter is built from this same
	 * list, so a row position indexes straight into it.
	 */
	private ArrayList<Info> infos = new ArrayList<Info>();
	@Override
	public int getLayout() {
		return R.layout.activity_juhuayuanmyproduct;
	}

	@Override
	public void initView() {
		findViewById(R.id.juhuayuanproduct_back).setOnClickListener(this);
		juhuayuanproduct_list = (ListView)findViewById(R.id.juhuayuanproduct_list);
		juhuayuanproduct_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps directly to infos because the adapter shows the list in order.
				Info info = infos.get(position);
				Intent intent = new Intent(SymeVanMyProductActivity.this,SymeVanArlContentActivity.class);
				// uid is the value initData read from the "user" preferences, or the empty string
				// if none is stored.
				intent.putExtra("userid", uid);
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void initData() {
		uid = getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
		params = new HashMap<String,String>();
		params.put("userid", uid);
		MyTask.IRequest request = new MyTask.IRequest(){

			@Override
			public Object doRequest() {
				return Httputil.doPost("http://www.app.example/phone/web/index.php/Api/Gether/myWork",params);
			}
			
		};
		MyTask.IRequestCallBack callback = new MyTask.IRequestCallBack(){

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				if(obj!=null){
					try {
						JSONObject root = new JSONObject(obj.toString());
						LogUtil.e("qita="+root.toString());
						int code = root.getInt("code");
						LogUtil.e("aaaacode="+root.toString());
						if(code==1){
							JSONArray ary = root.getJSONArray("data");
							for (int i = 0; i < ary.length(); i++) {
								// If any entry lacks one of these keys, a JSONException is thrown
								// and the adapter below is not set.
								JSONObject temp = (JSONObject) ary.get(i);
								String title = temp.getString("Title_CN");
								String browse = temp.getString("browse");
								String date = temp.getString("dateandtime");
								String id = temp.getString("id");
								Info info = new Info();
								info.setTv_title(title);
								info.setTv_info(date);
								info.setShuangliang(browse);
								info.setId(id);
								info.setImgurl(temp.getString("imgurl"));
								infos.add(info);
							}
							// The adapter is built only after every entry has been parsed.
							SymeVanArlListAdapter adapter = new SymeVanArlListAdapter(infos,SymeVanMyProductActivity.this);
							juhuayuanproduct_list.setAdapter(adapter);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				
			}
			
		};
		MyTask task = new MyTask(request,callback);
		task.execute();
	}

	@Override
	public void initEvents() {

	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.juhuayuanproduct_back:
			finish();
			break;

		default:
			break;
		}
	}

}
