/*
 * Shows four grids of live rooms, one per category, with a header per grid that opens a full list
 * of that category, and opens the room a user taps. Each onStart asks LiveUtils for rooms of type
 * "2". The JSON reply, delivered to handler as a what-200 message, is split into four arrays, and
 * each array is turned into its own list and grid adapter. A tap finds its list through the grid's
 * view id and stores the room number and streamer id in fields. getLiveState and then getLiveInfo
 * read those fields. When the room is live, VideoActivity is started with the room detail;
 * otherwise handler shows a toast.
 */
package com.sylelix.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class YishuFra extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * Grids pair with headers, lists, reply arrays and type strings in this order: gv_gequ, gequ,
	 * list1, "song", "4"; gv_wudao, wudao, list2, "dance", "5"; gv_yueqi, yueqi, list3, "musical",
	 * "6"; gv_jianshen, jianshen, list4, "fitness", "7".
	 */
	private gv gv_gequ, gv_wudao, gv_yueqi, gv_jianshen;
	private View v;
	/**
	 * Built once in onCreateView and reused by every header click. putExtra on the same key
	 * replaces the earlier "type", so each start carries only the latest value.
	 */
	private Intent intent;
	private ArrayList<Info> infos = new ArrayList<Info>();
	/**
	 * Null until the first reply with code 1 creates them. onItemClick picks one by the tapped
	 * grid's id.
	 */
	private List<PlayerDetail> list1,list2,list3,list4;
	private LiveUtils liveUtils;
	/**
	 * Written by onItemClick, then read by getLiveState when it builds its request and by
	 * getLiveInfo when the onLive reply arrives. A tap in between changes what getLiveInfo sends.
	 */
	private String room_num;
	private String zb_userid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.yishu_fra, null);
		gv_gequ = (gv) v.findViewById(R.id.gv_gequ);
		gv_wudao = (gv) v.findViewById(R.id.gv_wudao);
		gv_yueqi = (gv) v.findViewById(R.id.gv_yueqi);
		gv_jianshen = (gv) v.findViewById(R.id.gv_jianshen);

		v.findViewById(R.id.gequ).setOnClickListener(this);
		v.findViewById(R.id.wudao).setOnClickListener(this);
		v.findViewById(R.id.yueqi).setOnClickListener(this);
		v.findViewById(R.id.jianshen).setOnClickListener(this);

		intent = new Intent(getActivity(), LiveOfTypeActivity.class);
		gv_gequ.setOnItemClickListener(this);
		gv_wudao.setOnItemClickListener(this);
		gv_yueqi.setOnItemClickListener(this);
		gv_jianshen.setOnItemClickListener(this);
		// handler is initialised with the fields, so it already exists when LiveUtils receives it.
		liveUtils=new LiveUtils(getActivity(),handler);
		return v;
	}

	@Override
	public void onStart() {
		super.onStart();
		infos.clear();
		getinfos();
		InfoAdapter adapter = new InfoAdapter(infos, getActivity());
	}

	private void getinfos() {
		// The room request is only queued here; its reply reaches handler later. A new request
		// goes out each time the fragment starts.
		liveUtils.getLivingRoomTpye("2");
		Info in = new Info();
		in.setTv_title("发布者名称");
		in.setTv_info("描述");
		in.setTv_zaixian("在线人数102");
		infos.add(in);
		Info in1 = new Info();
		in1.setTv_title("发布者名称");
		in1.setTv_info("描述2");
		in1.setTv_zaixian("在线人数102");
		infos.add(in1);
		Info in2 = new Info();
		in2.setTv_title("发布者名称");
		in2.setTv_info("描述3");
		in2.setTv_zaixian("在线人数102");
		infos.add(in2);
		Info in3 = new Info();
		in3.setTv_title("发布者名称");
		in3.setTv_info("描述4");
		in3.setTv_zaixian("在线人数102");
		infos.add(in3);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String result = (String) msg.obj;
					JSONObject json = new JSONObject(result);
					int code = json.getInt("code");
					// Arrays are read in the order song, dance, musical, fitness. A missing array
					// or field throws into the catch, so grids bound earlier in this reply keep
					// their new adapters while later ones keep whatever they showed before.
					if (code == 1) {
						// new lists only with the new rooms: until then a tap reads the rooms the grids show
						list1=new ArrayList<PlayerDetail>();
						list2=new ArrayList<PlayerDetail>();
						list3=new ArrayList<PlayerDetail>();
						list4=new ArrayList<PlayerDetail>();
						//唱歌
						JSONArray array1 = json.getJSONObject("data")
								.getJSONArray("song");
						// An empty array leaves its new list empty and skips setAdapter, so that
						// grid keeps showing its previous adapter.
						if (array1.length() > 0) {
							for (int i = 0; i < array1.length(); i++) {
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
								list1.add(p);
							}
							// The adapter wraps the same list1 that onItemClick reads, so cell
							// positions match list indexes.
							InfoAdapter2 adapter1 = new InfoAdapter2(list1,
									getActivity());
							gv_gequ.setAdapter(adapter1);
						}
						//舞蹈
						JSONArray array2 = json.getJSONObject("data")
								.getJSONArray("dance");
						if (array2.length() > 0) {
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
								list2.add(p);
							}
							InfoAdapter2 adapter2 = new InfoAdapter2(list2,
									getActivity());
							gv_wudao.setAdapter(adapter2);
						}
						//乐器
						JSONArray array3 = json.getJSONObject("data")
								.getJSONArray("musical");
						if (array3.length() > 0) {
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
								list3.add(p);
							}
							InfoAdapter2 adapter3 = new InfoAdapter2(list3,
									getActivity());
							gv_yueqi.setAdapter(adapter3);
						}
						//健身
						JSONArray array4 = json.getJSONObject("data")
								.getJSONArray("fitness");
						// "fitness" is parsed last, so a parse failure in any earlier array skips
						// it entirely.
						if (array4.length() > 0) {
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
								list4.add(p);
							}
							InfoAdapter2 adapter4 = new InfoAdapter2(list4,
									getActivity());
							gv_jianshen.setAdapter(adapter4);
						}
					} else {
						// Lists are replaced only inside the code-1 branch, so any other code
						// leaves every list and grid as it was.
						Toast.makeText(getActivity(), "请求失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
				}
				break;
			case 66:
				Toast.makeText(getActivity(), "主播不在房间", Toast.LENGTH_LONG).show();
				break;
			case 404:
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
				break;
			// Starts VideoActivity without the "liveinfo" extra that getLiveInfo attaches.
			case 666:
				Intent i=new Intent(getActivity(),VideoActivity.class);
				startActivity(i);
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		// Every header starts LiveOfTypeActivity with its own type string. A view id outside these
		// four does nothing.
		switch (v.getId()) {
		case R.id.gequ:
			intent.putExtra("type", "4");
			startActivity(intent);
			break;
		case R.id.wudao:
			intent.putExtra("type", "5");
			startActivity(intent);
			break;
		case R.id.yueqi:
			intent.putExtra("type", "6");
			startActivity(intent);
			break;
		case R.id.jianshen:
			intent.putExtra("type", "7");
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid is identified by parent.getId(), and position indexes the list that grid's
		// adapter was built from. For example, the third cell of gv_wudao reads list2.get(2).
		switch (parent.getId()) {
		case R.id.gv_gequ:
			room_num=list1.get(position).getRoom_num();
			zb_userid=list1.get(position).getUser_id();
			getLiveState();
			break;
		case R.id.gv_wudao:
			room_num=list2.get(position).getRoom_num();
			zb_userid=list2.get(position).getUser_id();
			getLiveState();
			break;
		case R.id.gv_yueqi:
			room_num=list3.get(position).getRoom_num();
			zb_userid=list3.get(position).getUser_id();
			getLiveState();
			break;
		case R.id.gv_jianshen:
			room_num=list4.get(position).getRoom_num();
			zb_userid=list4.get(position).getUser_id();
			getLiveState();
			break;
		default:
			break;
		}
	}
	/**
	 * Posts only room_num. The reply's code and data then choose between getLiveInfo, message 66
	 * and message 404.
	 */
	private void getLiveState() {
		String url = "http://www.live-site.example/phone/web/index.php/Live/Live/onLive";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		params.put("room_num", room_num);
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// A reply arriving after detach finds getActivity() null, and the method returns
				// before posting any message.
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json=\n"+response);
				try {
					int code=response.getInt("code");
					if(code==1){
						String data=response.getString("data");
						// Only this exact data text leads on to getLiveInfo. Any other value posts
						// 66.
						if(data.equals("正在直播")){
							getLiveInfo();
						}else
							handler.sendEmptyMessage(66);
					}else{
						handler.sendEmptyMessage(404);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		});
	}
	private void getLiveInfo() {
		String url = "http://www.live-site.example/phone/web/index.php/Live/Live/roomDetail";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params=new RequestParams();
		// The room number is sent under "id" here, while onLive received it as "room_num".
		params.put("id", room_num);
		params.put("zb_userid", zb_userid);
		// Falls back to "" when the "user" preferences hold no "uid".
		params.put("userid", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		
		client.post(url, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json=\n"+response);
				try {
					int code=response.getInt("code");
					if(code==1){
						Intent i=new Intent(getActivity(),VideoActivity.class);
						String j=response.getString("data");
						Bundle bundle=new Bundle();
						// The room detail string is forwarded unparsed under "liveinfo".
						i.putExtra("liveinfo", j);
						startActivity(i);
					}else{
						handler.sendEmptyMessage(404);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(404);
				}
			}
		});
	}

}
