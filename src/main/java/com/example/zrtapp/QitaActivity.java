/*
 * Shows a grid of another user's videos and starts the live-broadcast flow from this screen.
 * onCreate reads the viewer's id from the launching intent and posts it to the otherVideo endpoint
 * through MyTask. The callback turns each entry of the reply's data array into an Info, appends it
 * to the shared infos list and hands that list to an InfoAdapter. Tapping a cell opens
 * PlayerDetailsActivity with the ids of the item at that position. The live button checks the
 * stored login and verification flags before asking LiveUtils to check the user, and the handler
 * given to LiveUtils acts on the messages it receives by their what code.
 */
package com.example.zrtapp;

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

import com.sylelix.adapter.InfoAdapter;
import com.sylelix.bean.Info;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.VideoActivity;

import preference.Settings;

import upload.PublishDemo4X264;

public class QitaActivity extends Activity {
	private GridView gv_qita;
	private ImageView qita_more;
	private TextView qita_back;
	/**
	 * Filled in reply order by the request callback and read by grid position in the item click,
	 * so position n is the n-th entry of the reply's data array; the adapter is built from this
	 * same list.
	 */
	private ArrayList<Info> infos=new ArrayList<Info>();
	private String uid;
	private HashMap<String,String> params;
	private String url;
	private Settings mSettings;
	private LiveUtils liveUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qitazuoping_layout);
		// handler is a field initialised when the instance is constructed, so it already exists
		// when it is passed here.
		liveUtils = new LiveUtils(this, handler);
		init();
		// The viewer's id; it must be read before params is filled below, and a missing extra
		// leaves it null.
		uid=getIntent().getStringExtra("userid");
		gv_qita.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent in=new Intent(QitaActivity.this, PlayerDetailsActivity.class);
				in.putExtra("userid",uid);
				// works_id is the tapped entry's own id, while join_id is the id of the user who
				// owns that entry.
				in.putExtra("works_id",infos.get(position).getId());
				in.putExtra("join_id",infos.get(position).getUser_id());
				Log.e("QitaActivity:","uid="+infos.get(position).getId());
				startActivity(in);
			}
		});
		url="http://www.app-backend.example/phone/web/index.php/Api/XxPerson/otherVideo";
		
		params=new HashMap<String, String>();
		// doRequest reads this map only when the task runs, so the userid put here is what the
		// server receives.
		params.put("userid", uid);
		
		MyTask.IRequest request;
		request = new MyTask.IRequest() {
		@Override
		public Object doRequest() {
			return Httputil.doPost("http://www.app-backend.example/phone/web/index.php/Api/XxPerson/otherVideo",params);
		}
		};
		
		//创建异步请求回调对象
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
		@Override
		public void seccess(Object obj) {
			LogUtil.e("请求成功");
			// A null result skips both parsing and the adapter, leaving the grid empty.
			if(obj!=null){
				try {
					JSONObject root=new JSONObject(obj.toString());
					LogUtil.e("qita=" + root.toString());
					int code = root.getInt("code");
					LogUtil.e("aaaacode=" + root.toString());
					// Only code 1 fills the list; any other code still reaches the adapter below,
					// just with an empty list.
					if(code ==1 ){
			    		JSONArray ary=root.getJSONArray("data");
			    		for(int i=0;i<ary.length();i++){
			    			JSONObject temp=(JSONObject) ary.get(i);
			    			String title=temp.getString("title");
			    			// media is appended to a fixed host prefix to make the full address
			    			// stored in urlPath.
			    			String url="http://203.0.113.10"+temp.getString("media");
			    			Info info=new Info();
			    			info.setTv_title(title);
			    			info.setTv_info("");
			    			info.setNickname(temp.getString("nickname"));
			    			info.setBrowse(temp.getString("browse"));
			    			info.setUrlPath(url);
			    			info.setId(temp.getString("id"));
			    			info.setRole_id(temp.getString("role_id"));
			    			info.setUser_id(temp.getString("user_id"));
			    			infos.add(info);
			    		}
		    		}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Built outside the try, so if a later entry lacks a field and throws, the entries
				// already parsed are still shown.
				InfoAdapter adapter=new InfoAdapter(infos, QitaActivity.this);
				gv_qita.setAdapter(adapter);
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
	
	private void init() {
		gv_qita = (GridView) findViewById(R.id.gv_qita);
		qita_more = (ImageView) findViewById(R.id.qita_more);
		qita_back = (TextView) findViewById(R.id.qita_back);


		qita_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(getApplicationContext(), PublishDemo4X264.class);
			}
		});
		qita_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent(QitaActivity.this,VideoActivity.class);
				// Closing this screen returns to the previous one on the back stack.
				finish();
			}
		});
		findViewById(R.id.zhibo_ib).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login is judged only by a non-empty uid in the user preferences; without it the
				// user is sent to PersonalcenterActivity and nothing else happens.
				SharedPreferences sp = getSharedPreferences("user", 0);
				String string = sp.getString("uid", "");

				if (TextUtils.isEmpty(string)) {
					Toast.makeText(QitaActivity.this, "您还未登录，请登录",
							Toast.LENGTH_SHORT).show();
					Intent in = new Intent(QitaActivity.this,
							PersonalcenterActivity.class);
					startActivity(in);
					return;
				}
				// flag must equal "1"; a missing flag reads as "" and so also shows the
				// verification dialog.
				if (!sp.getString("flag", "").equals("1")) {
					AlertDialog.Builder dialog=new AlertDialog.Builder(QitaActivity.this);
					dialog.setMessage("您还未进行实名认证，请先进行实名认证。");
					dialog.setTitle("提示");
					dialog.setPositiveButton("确认",new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent=new Intent(QitaActivity.this,MyShimingRenzhengActivity.class);
							startActivity(intent);
						}
					});
					dialog.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				} else {
					// Both checks passed; the stored uid is handed to LiveUtils, and any result
					// has to come back through handler.
					liveUtils.checkLive(getSharedPreferences("user", 0)
							.getString("uid", ""));
				}
			}
		});
	}
	
	 private Handler handler=new Handler(){
		 @Override
		 public void handleMessage(Message msg) {
			 // Cases 200 and 100 parse obj as a JSON string, 101 ignores obj, and 404 only shows a
			 // failure toast.
			 switch (msg.what) {
			 case 200: {
				 try {
					String result = (String) msg.obj;
					JSONObject object = new JSONObject(result);
					int code = object.getInt("code");
					if (code == 1) {
						Intent intent = new Intent(QitaActivity.this,
								LiveSettingActivity.class);
						intent.putExtra("type", result);
						// The whole reply string travels as the "type" extra, and 101 is the
						// request code for the returned result.
						startActivityForResult(intent, 101);
					} else {
						// Duration value 1 is Toast.LENGTH_LONG.
						Toast.makeText(QitaActivity.this, "获取数据失败", 1).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			 }
				break;
			 case 100:
				try {
					JSONObject object = new JSONObject((String) msg.obj);
					int code = object.getInt("code");
					if (code == 1) {
						// Whatever code the reply holds, it goes on to ask LiveUtils for live type
						// "1"; only a reply that is not valid JSON stops here.
						liveUtils.getLiveType1("1");
					} else{
						liveUtils.getLiveType1("1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				 break;
			 case 101:
				liveUtils.getLiveType1("1");
				break;
			 case 404:
				Toast.makeText(QitaActivity.this, "获取数据失败", 1).show();
				break;
			 }
		 };
	 };

}
