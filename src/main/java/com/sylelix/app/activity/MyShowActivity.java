/*
 * Shows a grid of one user's videos loaded from a server and lets the user open a video or start a
 * live broadcast. onCreate builds LiveUtils around the shared handler, wires the views, reads the
 * user id from the intent and then calls getData. getData posts that id through MyTask and, on a
 * good reply, fills infos and sets a new MyShowAdapter on the grid. The handler is where the parts
 * meet: both LiveUtils and the adapter are given it, and the message's what value decides whether
 * to reload the list, show an error toast, ask LiveUtils for the live type, or open
 * LiveSettingActivity with the reply JSON.
 */
package com.sylelix.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MyShowAdapter;
import com.sylelix.bean.Info;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.LiveSettingActivity;
import com.example.zrtapp.PersonalcenterActivity;
import com.example.zrtapp.PlayerDetailsActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.VideoActivity;

import preference.Settings;

import upload.PublishDemo4X264;

/**
 * 我的秀场
 * 
 */
public class MyShowActivity extends Activity {
	private GridView gv_qita;
	private ImageView qita_more;
	private TextView qita_back;
	/**
	 * Backing list for the grid adapter and for item clicks, which index into it by grid position,
	 * so it must hold the same items the adapter shows.
	 */
	private ArrayList<Info> infos = new ArrayList<Info>();
	private String url;
	private HashMap<String, String> params;
	private String uid;
	private LiveUtils liveUtils;//视频工具类
	// Handler处理Message
	private Handler handler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case 200:
				try {
					// msg.obj must be a String here; text that is not valid JSON or lacks "code"
					// is caught and only logged, so no screen opens and no toast appears.
					json = (String) msg.obj;
					JSONObject jsonObject = new JSONObject(json);
					int jsonInt=jsonObject.getInt("code");
					if(jsonInt==1){
						Intent  update= new Intent(MyShowActivity.this, LiveSettingActivity.class);	
						update.putExtra("type", json);
						startActivityForResult(update, 101);
					}else {
						Toast.makeText(MyShowActivity.this, "获取数据失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// A 1000 message rebuilds the whole grid from the server by running getData again.
			case 1000:
				getData();
				break;
			case 404:
				Toast.makeText(MyShowActivity.this, "获取数据失败", Toast.LENGTH_LONG)
						.show();
				break;
			case 1001:
				//删除失败
				Toast.makeText(MyShowActivity.this, "删除失败", Toast.LENGTH_LONG)
				.show();
				break;
			case 100 :
				JSONObject srtgma;
				try {
					srtgma = new JSONObject((String)msg.obj);
					int code = srtgma.getInt("code");
					if(code==1){
						liveUtils.getLiveType1("1");
					}else {
						liveUtils.getLiveType1("1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 101 :
				liveUtils.getLiveType1("1");
				break;
			}

			
		}

		
	};
	
	
	private Settings mSettings;

	/**
	 * Detaches the adapter and empties the list before the request, so the grid never shows old
	 * items or lets a click index into a list that is being refilled.
	 */
	private void getData() {
		gv_qita.setAdapter(null);
		infos.clear();
		// url and params are kept in fields because the anonymous request object reads them when
		// doRequest runs.
		url = "http://www.video-app.example/phone/web/index.php/Api/XxPerson/otherVideo";
		params = new HashMap<String, String>();
		params.put("userid", uid);
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};

		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object result) {
				LogUtil.e("请求成功");
				// A null result leaves the grid with no adapter; a reply whose code is not 1, or a
				// parse error, still sets an adapter over whatever items were added, possibly
				// none.
				if (result != null) {
					try {
						JSONObject object = new JSONObject(result.toString());
						LogUtil.e("qita="+object.toString());
						int code = object.getInt("code");
						LogUtil.e("aaaacode="+object.toString());
						if (code == 1) {
							JSONArray jsonArray = object.getJSONArray("data");
							Info info = null;
							String title;
							String url;
							// Each array element becomes one Info; the media path is appended to a
							// fixed host, so media "/v/a.mp4" gives host + "/v/a.mp4". A missing
							// key throws JSONException, which ends the loop and keeps the items
							// added so far.
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonObject = (JSONObject) jsonArray
										.get(i);
								title = jsonObject.getString("title");
								url =  "http://203.0.113.10" + jsonObject.getString("media");
								info = new Info();
								info.setTv_title(title);
								info.setTv_info("");
								info.setUrlPath(url);
								info.setId(jsonObject.getString("id"));
								info.setUser_id(jsonObject.getString("user_id"));
								info.setBrowse(jsonObject.getString("browse"));
								infos.add(info);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// 设置适配器
					MyShowAdapter myShowAdapter = new MyShowAdapter(infos,
							MyShowActivity.this,handler);
					gv_qita.setAdapter(myShowAdapter);
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_myshow);
		//秀场开播
		liveUtils = new LiveUtils(this, handler);
		// init runs before uid is read; this works because its listeners read uid only when
		// clicked.
		init();
		uid = getIntent().getStringExtra("userid");
		gv_qita.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes three ids: the viewer's uid, the chosen work's id and the id of the user
				// who owns that work.
				Intent intent = new Intent(MyShowActivity.this,
						PlayerDetailsActivity.class);
				//游客id
				intent.putExtra("userid", uid);
				//作品id
				intent.putExtra("works_id", infos.get(position).getId());
				//点播人id
				intent.putExtra("join_id", infos.get(position).getUser_id());
				Log.e("MyShowActivity:", "uid="+infos.get(position).getId());
				startActivity(intent);
			}
		});
		// Called after uid is set because getData puts uid into the request parameters.
		getData();
	}

	private void init() {
		gv_qita = (GridView) findViewById(R.id.gv_qita);
		qita_more = (ImageView) findViewById(R.id.qita_more);
		qita_back = (TextView) findViewById(R.id.qita_back);
		// 秀场添加按钮监听
		qita_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						PublishDemo4X264.class);
			}
		});

		// 返回按键
		qita_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent1 = new Intent(MyShowActivity.this,
						VideoActivity.class);
				finish();
			}
		});
		findViewById(R.id.zhibo_ib).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//判断是否登录
				if(TextUtils.isEmpty(uid)){
					Toast.makeText(MyShowActivity.this, "您还未登录，请登录", 0).show();
					Intent i = new Intent(MyShowActivity.this,
							PersonalcenterActivity.class);
					startActivity(i);
				}else{
					SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
					String flag = sh.getString("flag", "");
					// Flag "1" in the "user" preferences allows broadcasting; checkLive then uses
					// the uid stored in those preferences, not the intent's uid. Any other flag
					// shows a dialog that leads to real-name verification.
					if(flag.equals("1")){
						liveUtils.checkLive(getSharedPreferences("user", MODE_PRIVATE).getString("uid", ""));
					}else{
						AlertDialog.Builder builder = new AlertDialog.Builder(MyShowActivity.this);
						builder.setMessage("您还未进行实名认证，请先进行实名认证。");
						builder.setTitle("提示");
						builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(MyShowActivity.this,MyShimingRenzhengActivity.class);
								startActivity(i);
							}
						});
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				}
			}
		});
	}
	
	
}
