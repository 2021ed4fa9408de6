/*
 * Shows five grids of live rooms and sends taps either to a category list screen or, after two
 * server checks, to the video player. onCreateView binds the five gv grids and five headers, and
 * onStart asks liveUtils for rooms of type "3". The shared handler turns a message 200 carrying
 * JSON into five PlayerDetail lists, one per grid, in adapter row order. A grid tap stores the
 * room number and host id in fields; getLiveState then checks the room and getLiveInfo opens
 * VideoActivity. Failures at each step reach the handler as 404 or 66 and show a toast.
 */
package com.sylelix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sylelix.adapter.InfoAdapter;
import com.sylelix.adapter.InfoAdapter2;
import com.sylelix.bean.Info;
import com.sylelix.bean.PlayerDetail;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.example.zrtapp.LiveOfTypeActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.gv;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import play.VideoActivity;

/**
 * 文化用品
 */
public class WenhuaFra extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Root view inflated once per onCreateView; every view lookup goes through it.
	 */
	private View v;
	/**
	 * One Intent is reused for all header taps, and each tap overwrites its "type" extra before
	 * starting LiveOfTypeActivity, so the extra sent is always the one put last.
	 */
	private Intent intent;
	private gv gv_shufa, gv_huihua, gv_taoyi, gv_chayi, gv_jiuyi;
	/**
	 * Filled by getinfos on each onStart with four sample entries.
	 */
	private ArrayList<Info> infos = new ArrayList<Info>();
	/**
	 * Built with this fragment's handler in onCreateView; getinfos reaches the server through it.
	 */
	private LiveUtils liveUtils;
	/**
	 * Rooms per grid, in adapter order: list1 calligraphy and gv_shufa, list2 painting and
	 * gv_huihua, list3 pottery and gv_taoyi, list4 tea and gv_chayi, list5 liqueur and gv_jiuyi.
	 * They stay null until a message 200 with code 1 arrives.
	 */
	private List<PlayerDetail> list1;
	private List<PlayerDetail> list2;
	private List<PlayerDetail> list3;
	private List<PlayerDetail> list4;
	private List<PlayerDetail> list5;
	/**
	 * Room and host of the last tapped grid cell. onItemClick sets them, and getLiveState and
	 * getLiveInfo read them when they build their requests, so the values present at send time are
	 * the ones posted.
	 */
	private String room_num;
	private String zb_userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the layout root's layout params are not resolved against
		// container.
		v = inflater.inflate(R.layout.wenhua_fra, null);

		gv_shufa = (gv) v.findViewById(R.id.gv_shufa);
		gv_huihua = (gv) v.findViewById(R.id.gv_huihua);
		gv_taoyi = (gv) v.findViewById(R.id.gv_taoyi);
		gv_chayi = (gv) v.findViewById(R.id.gv_chayi);
		gv_jiuyi = (gv) v.findViewById(R.id.gv_jiuyi);

		// All five headers share onClick, which picks the type extra by view id.
		v.findViewById(R.id.shufa).setOnClickListener(this);
		v.findViewById(R.id.huihua).setOnClickListener(this);
		v.findViewById(R.id.taoyi).setOnClickListener(this);
		v.findViewById(R.id.chayi).setOnClickListener(this);
		v.findViewById(R.id.jiuyi).setOnClickListener(this);

		// Created once here; onClick only swaps its "type" extra.
		intent = new Intent(getActivity(), LiveOfTypeActivity.class);
		
		// All grids share onItemClick, which tells them apart by the AdapterView id.
		gv_shufa.setOnItemClickListener(this);
		gv_huihua.setOnItemClickListener(this);
		gv_taoyi.setOnItemClickListener(this);
		gv_chayi.setOnItemClickListener(this);
		gv_jiuyi.setOnItemClickListener(this);

		// Field initialisers run before onCreateView, so the handler passed here is already built.
		liveUtils = new LiveUtils(getActivity(), handler);


		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clearing first keeps infos at four entries per start instead of growing by four on each
		// restart.
		infos.clear();
		getinfos();
		InfoAdapter adapter = new InfoAdapter(infos, getActivity());
	}

	// 请求直播间列表并准备数据
	private void getinfos() {
		// Requests rooms of type "3". The grids are filled only in the handler's 200 case, while
		// the sample entries below are added at once.
		liveUtils.getLivingRoomTpye("3");

		// 模拟数据
		Info info1 = new Info();
		info1.setTv_title("发布者名称");
		info1.setTv_info("描述");
		info1.setTv_zaixian("在线人数102");
		infos.add(info1);

		Info info11 = new Info();
		info11.setTv_title("发布者名称");
		info11.setTv_info("描述2");
		info11.setTv_zaixian("在线人数102");
		infos.add(info11);

		Info info12 = new Info();
		info12.setTv_title("发布者名称");
		info12.setTv_info("描述3");
		info12.setTv_zaixian("在线人数102");
		infos.add(info12);

		Info info13 = new Info();
		info13.setTv_title("发布者名称");
		info13.setTv_info("描述4");
		info13.setTv_zaixian("在线人数102");
		infos.add(info13);

	}

	@Override
	public void onClick(View arg0) {
		// Header ids map to type extras "8" to "12" in the order shufa, huihua, taoyi, chayi,
		// jiuyi; any other id does nothing.
		switch (arg0.getId()) {
		case R.id.shufa:
			intent.putExtra("type", "8");
			startActivity(intent);
			break;

		case R.id.huihua:
			intent.putExtra("type", "9");
			startActivity(intent);
			break;

		case R.id.taoyi:
			intent.putExtra("type", "10");
			startActivity(intent);
			break;

		case R.id.chayi:
			intent.putExtra("type", "11");
			startActivity(intent);
			break;

		case R.id.jiuyi:
			intent.putExtra("type", "12");
			startActivity(intent);
			break;

		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		
		// arg0 is the tapped grid and arg2 the tapped position, which indexes the list behind that
		// grid's adapter; for example, the third cell of gv_huihua reads list2.get(2).
		switch (arg0.getId()) {
		case R.id.gv_shufa:

			room_num = list1.get(arg2).getRoom_num();
			zb_userid = list1.get(arg2).getUser_id();
			
			// getLiveState reads room_num when it builds its request, so both fields must be set
			// before this call.
			getLiveState();
			
			break;
		case R.id.gv_huihua:
			room_num = list2.get(arg2).getRoom_num();
			zb_userid = list2.get(arg2).getUser_id();
			
			getLiveState();
			
			break;
			
		case R.id.gv_taoyi:
			room_num = list3.get(arg2).getRoom_num();
			zb_userid = list3.get(arg2).getUser_id();
			
			getLiveState();
			
			break;
			
		case R.id.gv_chayi:
			room_num = list4.get(arg2).getRoom_num();
			zb_userid = list4.get(arg2).getUser_id();
			
			getLiveState();
			
			break;
			
		case R.id.gv_jiuyi:
			room_num = list5.get(arg2).getRoom_num();
			zb_userid = list5.get(arg2).getUser_id();
			getLiveState();
			
			break;
		}
	}
	
	/**
	 * Posts room_num to onLive. Code 1 with data "正在直播" chains to getLiveInfo, code 1 with any
	 * other data sends 66, and any other code or a parse exception sends 404.
	 */
	private void getLiveState(){
		
		String url = "http://www.video.example/phone/web/index.php/Live/Live/onLive";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("room_num", room_num);
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// Returns when the fragment has no activity, so no toast or activity start runs
				// after it is detached.
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json="+"\n"+response);
				// getInt and getString throw on a missing or mistyped key; the catch turns that
				// into the same 404 as a non-1 code.
				try {
					if (response.getInt("code")==1) {
						//网络访问成功。 接着判断是否直播
						if (response.getString("data").equals("正在直播")) {//如果正在直播
							//跳转到播放页面
							getLiveInfo();//获得直播信息
						}else {
							//通知用户当前无法观看，请等待
							handler.sendEmptyMessage(66);
						}
						
					}else {
						//通知网络访问失败。
						handler.sendEmptyMessage(404);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		});
	}

	/**
	 * 获得直播信息
	 */
	private void getLiveInfo() {
		// Sends the tapped room as "id", the host as "zb_userid" and the uid stored in the "user"
		// preferences, or an empty string when none is stored.
		String url = "http://www.video.example/phone/web/index.php/Live/Live/roomDetail";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", room_num);
		params.put("zb_userid", zb_userid);
		params.put("userid", getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE).getString("uid", ""));
		client.post(url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json="+"\n"+response);
				try {
					// On code 1 the raw "data" string goes to VideoActivity as the "liveinfo"
					// extra without parsing; any other code or an exception ends in 404.
					if (response.getInt("code")==1) {
						//网络访问成功。
						Intent intent = new Intent(getActivity(), VideoActivity.class);
						String j = response.getString("data");
						Bundle bundle = new Bundle();
						intent.putExtra("liveinfo", j);
						startActivity(intent);
						
					}else {
						//通知网络访问失败。
						handler.sendEmptyMessage(404);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		});
	}
	
	
	/*** handler用来接收消息的 */
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Message codes: 66 shows the host-away toast, 200 carries a room-list JSON string in
			// obj, 404 is a general failure, and 666 opens VideoActivity; other codes are ignored.
			switch (msg.what) {
			case 66:
				Toast.makeText(getActivity(), "主播不在房间", Toast.LENGTH_LONG).show();
				break;

			case 200:
				try {
					// obj must be a String; any other type throws ClassCastException and lands in
					// the catch's failure toast.
					String result = (String) msg.obj;
					JSONObject json = new JSONObject(result);
					if (json.getInt("code") == 1) {// 获取数据成功
						// new lists only with the new rooms: until then a tap reads the rooms the grids show
						list1 = new ArrayList<PlayerDetail>();
						list2 = new ArrayList<PlayerDetail>();
						list3 = new ArrayList<PlayerDetail>();
						list4 = new ArrayList<PlayerDetail>();
						list5 = new ArrayList<PlayerDetail>();
						// 解析json并给对象传值
						
						JSONArray array1 = json.getJSONObject("data").getJSONArray("calligraphy");
						// Only a non-empty array gets a new adapter; with zero rooms setAdapter is
						// not called for this grid.
						if (array1.length()>0) {
							
							for (int i = 0; i < array1.length(); i++) {

								// Each of the eleven fields is read with getString, so a room
								// missing any key aborts the whole parse into the catch, and
								// categories after it are not parsed.
								JSONObject j = array1.getJSONObject(i);
								PlayerDetail p = new PlayerDetail();
								p.setAtten(j.getString("atten"));
								p.setDateandtime(j.getString("dateandtime"));
								p.setId(j.getString("id"));
								p.setImgurl(j.getString("imgurl"));
								p.setIs_open(j.getString("is_open"));
								p.setMoney(j.getString("money"));
								p.setOnline(j.getString("online"));
								p.setRoom_name(j.getString("room_name"));
								p.setRoom_num(j.getString("room_num"));
								p.setType(j.getString("type"));
								p.setUser_id(j.getString("user_id"));

								// 放入集合中
								list1.add(p);

							}

							InfoAdapter2 adapter1 = new InfoAdapter2(list1,getActivity());
							gv_shufa.setAdapter(adapter1);
							
						}
						
						// Same parse as calligraphy; painting rooms go to list2 and gv_huihua.
						JSONArray array2 = json.getJSONObject("data").getJSONArray("painting");
						if (array2.length()>0) {
							
							for (int i = 0; i < array2.length(); i++) {

								JSONObject j = array2.getJSONObject(i);
								PlayerDetail p = new PlayerDetail();
								p.setAtten(j.getString("atten"));
								p.setDateandtime(j.getString("dateandtime"));
								p.setId(j.getString("id"));
								p.setImgurl(j.getString("imgurl"));
								p.setIs_open(j.getString("is_open"));
								p.setMoney(j.getString("money"));
								p.setOnline(j.getString("online"));
								p.setRoom_name(j.getString("room_name"));
								p.setRoom_num(j.getString("room_num"));
								p.setType(j.getString("type"));
								p.setUser_id(j.getString("user_id"));

								// 放入集合中
								list2.add(p);

							}

							InfoAdapter2 adapter2 = new InfoAdapter2(list2,getActivity());
							gv_huihua.setAdapter(adapter2);
							
						}
						
						
						// Pottery rooms go to list3 and gv_taoyi.
						JSONArray array3 = json.getJSONObject("data").getJSONArray("pottery");
						if (array3.length()>0) {
							
							for (int i = 0; i < array3.length(); i++) {

								JSONObject j = array3.getJSONObject(i);
								PlayerDetail p = new PlayerDetail();
								p.setAtten(j.getString("atten"));
								p.setDateandtime(j.getString("dateandtime"));
								p.setId(j.getString("id"));
								p.setImgurl(j.getString("imgurl"));
								p.setIs_open(j.getString("is_open"));
								p.setMoney(j.getString("money"));
								p.setOnline(j.getString("online"));
								p.setRoom_name(j.getString("room_name"));
								p.setRoom_num(j.getString("room_num"));
								p.setType(j.getString("type"));
								p.setUser_id(j.getString("user_id"));

								// 放入集合中
								list3.add(p);

							}

							InfoAdapter2 adapter3 = new InfoAdapter2(list3,getActivity());
							gv_taoyi.setAdapter(adapter3);
							
						}
						
						// Tea rooms go to list4 and gv_chayi.
						JSONArray array4 = json.getJSONObject("data").getJSONArray("tea");
						if (array4.length()>0) {
							
							for (int i = 0; i < array4.length(); i++) {

								JSONObject j = array4.getJSONObject(i);
								PlayerDetail p = new PlayerDetail();
								p.setAtten(j.getString("atten"));
								p.setDateandtime(j.getString("dateandtime"));
								p.setId(j.getString("id"));
								p.setImgurl(j.getString("imgurl"));
								p.setIs_open(j.getString("is_open"));
								p.setMoney(j.getString("money"));
								p.setOnline(j.getString("online"));
								p.setRoom_name(j.getString("room_name"));
								p.setRoom_num(j.getString("room_num"));
								p.setType(j.getString("type"));
								p.setUser_id(j.getString("user_id"));

								// 放入集合中
								list4.add(p);

							}

							InfoAdapter2 adapter4 = new InfoAdapter2(list4,getActivity());
							gv_chayi.setAdapter(adapter4);
							
						}
						
						// Liqueur rooms go to list5 and gv_jiuyi.
						JSONArray array5 = json.getJSONObject("data").getJSONArray("liqueur");
						if (array5.length()>0) {
							
							for (int i = 0; i < array5.length(); i++) {

								JSONObject j = array5.getJSONObject(i);
								PlayerDetail p = new PlayerDetail();
								p.setAtten(j.getString("atten"));
								p.setDateandtime(j.getString("dateandtime"));
								p.setId(j.getString("id"));
								p.setImgurl(j.getString("imgurl"));
								p.setIs_open(j.getString("is_open"));
								p.setMoney(j.getString("money"));
								p.setOnline(j.getString("online"));
								p.setRoom_name(j.getString("room_name"));
								p.setRoom_num(j.getString("room_num"));
								p.setType(j.getString("type"));
								p.setUser_id(j.getString("user_id"));

								// 放入集合中
								list5.add(p);

							}

							InfoAdapter2 adapter5 = new InfoAdapter2(list5,getActivity());
							gv_jiuyi.setAdapter(adapter5);
							
						}
						

					} else {// 获取数据失败
						// A duration of 0 is Toast.LENGTH_SHORT.
						Toast.makeText(getActivity(), "请求失败，请稍后再试", 0).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
				}
				break;

			case 404:
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
				break;
				
			case 666:
				// Opens the player with no "liveinfo" extra, unlike getLiveInfo, which always
				// attaches one.
				Intent intent = new Intent(getActivity(), VideoActivity.class);
				startActivity(intent);
				break;
			}
		};
	};
	

}
