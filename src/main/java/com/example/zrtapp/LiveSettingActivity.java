/*
 * Lets the user pick a live-stream category, enter a title and agree to the rules before creating
 * a live room. onCreate parses the "type" extra into the group array and starts a chain of
 * requests: formType records one group and asks LiveUtils for that group's children. The handler
 * stores each reply and then requests the next group, so only one request is in flight at a time.
 * Tapping the category row builds the expandable list from the data loaded so far, and picking a
 * child sets typeid. The start button sends the create-room request, and a successful reply opens
 * the publishing screen.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.LiveUtils;
import com.selvalio.common.logger.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import upload.PublishDemo4X264;

public class LiveSettingActivity extends Activity implements View.OnClickListener,ExpandableListView.OnChildClickListener{
	/**
	 * JSON text from the launching Intent; its "data" array lists the top-level categories, each
	 * with "pname" and "id".
	 */
	private String type;
	/**
	 * Id of the chosen category; it stays null until onChildClick sets it, and creating a room
	 * needs it non-empty.
	 */
	private String typeid;
	private Button startlive;
	private CheckBox zhibo_cb;
	private TextView zhibo_tv;
	private TextView type_tv;
	private EditText livetitle;
	private LiveUtils liveUtils;
	private String uid;
	/**
	 * Top-level category array parsed from type; the handler also reads its length to know when
	 * every group has been requested.
	 */
	private JSONArray array;
	private ExpandableListView type_el;
	/**
	 * One map per group with keys "group" (display name) and "id"; an entry is added when that
	 * group's request is sent.
	 */
	List<Map<String, String>> gruops = new ArrayList<Map<String, String>>();  
	/**
	 * childs.get(n) holds the child rows of gruops.get(n), each with keys "child" and "id";
	 * replies are appended in arrival order, which matches group order because requests are
	 * chained one at a time.
	 */
	List<List<Map<String, String>>> childs = new ArrayList<List<Map<String, String>>>();  
	private RelativeLayout guize_rl,type_rl;
	/**
	 * Receives LiveUtils replies with the response JSON text in obj: what 200 is one group's child
	 * list, 103 is the create-room result, and 404 only shows a toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String result =(String) msg.obj;
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// a group without children keeps an empty list, so each group has its own list
					List<Map<String, String>> childList = new ArrayList<Map<String, String>>();  
					if(code==1){
					// This local array shadows the field, so the group count below is read through
					// LiveSettingActivity.this.
					JSONArray array = json.getJSONArray("data");
					if(array.length()>0){
					   for(int i=0;i<array.length();i++){
						   JSONObject j= array.getJSONObject(i);
						   Map<String, String> childMap = new HashMap<String, String>();  
						   childMap.put("child", j.getString("pname"));   
						   childMap.put("id", j.getString("id"));   
						   childList.add(childMap);  
					   }
					}
					}
					   childs.add(childList);
					   // i is the activity's field, not formType's parameter; with 3 groups, the
					   // first reply sets it to 1 and requests group 1, the second sets 2, and the
					   // third sets 3 and ends the chain.
					   i++;
					   // request the next group's children until all groups are loaded
					   if(i<LiveSettingActivity.this.array.length()){
					   formType(i);
					   }
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 103:
				try {
					JSONObject json = new JSONObject((String)msg.obj);
					int code = json.getInt("code");
					if(code==1){
						Intent intent = new Intent();
						// On success the publishing screen receives "room_num" and "room_id" from
						// "data", and finish() removes this screen from the back stack.
						intent.setClass(LiveSettingActivity.this,PublishDemo4X264.class);
						JSONObject j = json.getJSONObject("data");
						intent.putExtra("room_num", j.getString("room_num"));
						intent.putExtra("room_id", j.getString("room_id"));
						startActivity(intent);
						finish();
					}else{
						Toast.makeText(LiveSettingActivity.this, "", Toast.LENGTH_LONG).show();
					}
	 			} catch (JSONException e1) {
					e1.printStackTrace();
				}
				break;
			case 404:
				Toast.makeText(LiveSettingActivity.this, "", Toast.LENGTH_LONG).show();
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_livesetting);
		// LiveUtils delivers its replies to handler, so it must be created before formType sends
		// the first request.
		liveUtils = new LiveUtils(this,handler);
		type = getIntent().getStringExtra("type");
		
		 SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		// An empty uid is used when no user id has been saved.
		uid = sp.getString("uid", "");
		try {
			JSONObject jo = new JSONObject(type);
			array = jo.getJSONArray("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(array.length()>0){
			// Starts the chain with the field i, which is 0 at this point; every later group is
			// requested from the handler.
			formType(i);
		}
		initView();
	}
	private int i=0;
	/**
	 * Adds group i to gruops and requests its children, whose reply arrives as what 200; a JSON
	 * error here stops the chain.
	 */
	private void formType(int i) {
		Log.e("", ""+i);
		Log.e("", ""+array.length());
		try {
			JSONObject j = array.getJSONObject(i);
			   Map<String, String> groupMap = new HashMap<String, String>();  
			   groupMap.put("group", j.getString("pname"));
			   groupMap.put("id", j.getString("id"));
			   gruops.add(groupMap);
			   Log.e("", j.getString("id"));
			   liveUtils.getLiveType("2",j.getString("id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void praseType() {
		try {
			JSONObject jo = new JSONObject(type);
			JSONArray array = jo.getJSONArray("data");
			if(array.length()>0){
				for(int i=0;i<array.length();i++){
					JSONObject j = array.getJSONObject(i);
					   Map<String, String> groupMap = new HashMap<String, String>();  
					   groupMap.put("group", j.getString("pname"));
					   groupMap.put("id", j.getString("id"));
					   gruops.add(groupMap);
					   Log.e("", j.getString("id"));
					   liveUtils.getLiveType("2",j.getString("id"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	private void initView() {
		 livetitle = (EditText) findViewById(R.id.livetitle_et);
		 startlive = (Button) findViewById(R.id.startlive_bt);
		 type_rl = (RelativeLayout) findViewById(R.id.type_rl);
		 type_tv = (TextView) findViewById(R.id.type_tv);
		 type_el = (ExpandableListView) findViewById(R.id.type_el);
		 zhibo_tv = (TextView) findViewById(R.id.guize_tv);
		 zhibo_cb = (CheckBox) findViewById(R.id.guize_cb);
		 guize_rl = (RelativeLayout) findViewById(R.id.guize_rl);
		 findViewById(R.id.guizeclose_ib).setOnClickListener(this);
		 zhibo_tv.setOnClickListener(this);
		 type_rl.setOnClickListener(this);
		 startlive.setOnClickListener(this);
		 type_el.setOnChildClickListener(this);
		 zhibo_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.type_rl:
			type_el.setVisibility(View.VISIBLE);
			Log.e("", gruops.toString());
			Log.e("", childs.toString());
			// The adapter is rebuilt from the current lists on every tap, so it shows whatever
			// groups and children have loaded by then.
			SimpleExpandableListAdapter sela = new SimpleExpandableListAdapter(  
    	              this,  
    	              gruops,//一级标签数据  
    	              R.drawable.groups2,//一级标签布局  
    	              new String[] { "group" }, //标签要显示的字段  
    	              new int[] { R.id.textGroup },//对应字段id  
    	              childs, //二级标签数据  
    	              R.drawable.childs2,//二级标签布局  
    	              new String[] { "child" },  
    	              new int[] { R.id.textChild }  
                );  
    	      type_el.setAdapter(sela);  
			break;
		case R.id.startlive_bt:
			Log.e("zhibo_params", typeid+"=="+type_tv.getText().toString());
			// Checks run in order: title, then a chosen category, then the rules checkbox; the
			// room is requested only when all pass, and the reply returns as what 103.
			if(TextUtils.isEmpty(livetitle.getText())){
				Toast.makeText(LiveSettingActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(typeid)){
				Toast.makeText(LiveSettingActivity.this, "", Toast.LENGTH_SHORT).show();
			}else if(zhibo_cb.isChecked()){
				liveUtils.createLiveRoom(uid,typeid, livetitle.getText().toString());
			}else{
				Toast.makeText(LiveSettingActivity.this, "", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.guize_tv:
			// The rules panel is shown by tapping the rules text and hidden by its close button.
			guize_rl.setVisibility(View.VISIBLE);
			break;
		case R.id.guizeclose_ib:
			guize_rl.setVisibility(View.GONE);
			break;
			default:break;
		}
	}
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Hides the list after a pick and copies the child's name and id; returning false reports
		// the click as not consumed.
		type_el.setVisibility(View.GONE);
		type_tv.setText(childs.get(groupPosition).get(childPosition).get("child"));
		typeid = childs.get(groupPosition).get(childPosition).get("id");
		return false;
	}


}
