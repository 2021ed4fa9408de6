/*
 * Shows live rooms of one category in a grid and opens the room a user taps. onCreateView hands
 * handler to a LiveUtils and asks it for rooms of type "1"; a what-200 message whose obj is a JSON
 * string is parsed into list and bound to the grid. A tap copies that room's number and streamer
 * id into fields. getLiveState then asks the onLive endpoint whether the room is live, and only on
 * a positive answer does getLiveInfo fetch roomDetail and start VideoActivity with the returned
 * data. Failed or negative answers come back to handler as what 404 or 66 and show a toast.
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
import android.widget.GridView;
import android.widget.Toast;

import com.sylelix.adapter.InfoAdapter2;
import com.sylelix.bean.Info;
import com.sylelix.bean.PlayerDetail;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import play.VideoActivity;

public class YanyuanFra extends Fragment implements AdapterView.OnItemClickListener {
	GridView gv_yy;
	View v;
	/**
	 * Rebuilt on every onStart with four fixed entries; the grid's adapter is built from list, not
	 * from this.
	 */
	private List<Info> infos = new ArrayList<Info>();
	/**
	 * Rooms from the latest reply with code 1, in reply order; onItemClick indexes it by grid
	 * position, so it must match the adapter's data.
	 */
	private List<PlayerDetail> list = new ArrayList<PlayerDetail>();
	private LiveUtils liveUtils;
	/**
	 * Written by onItemClick and read twice: once when getLiveState builds its request, and again
	 * when the onLive reply triggers getLiveInfo. A second tap before that reply changes what
	 * getLiveInfo sends.
	 */
	private String room_num;
	private String zb_userid;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.yanyuan_fra, null);
		gv_yy=(GridView) v.findViewById(R.id.gv_yy);
		gv_yy.setOnItemClickListener(this);
		// handler is a field initialiser, so it already exists when this runs and LiveUtils gets a
		// non-null handler to post to.
		liveUtils=new LiveUtils(getActivity(),handler);
		initData();
		return v;
	}
	private void initData() {
		liveUtils.getLivingRoomTpye("1");
	}
	@Override
	public void onStart() {
		super.onStart();
		// Clearing first keeps infos at four entries however often the fragment restarts.
		infos.clear();
		getinfos();
	}
	private void getinfos() {
		Info in=new Info();
		in.setTv_title("视频名称");
		in.setTv_info("描述");
		in.setTv_zaixian("点击量102");
		infos.add(in);
		Info in1=new Info();
		in1.setTv_title("视频名称");
		in1.setTv_info("描述2");
		in1.setTv_zaixian("点击量102");
		infos.add(in1);
		Info in2=new Info();
		in2.setTv_title("视频名称");
		in2.setTv_info("描述3");
		in2.setTv_zaixian("点击量23");
		infos.add(in2);
		Info in3=new Info();
		in3.setTv_title("视频名称");
		in3.setTv_info("描述4");
		in3.setTv_zaixian("点击量222");
		infos.add(in3);
	}
	/**
	 * Message codes: 200 carries the room-list JSON string in obj, 66 means the room is not live,
	 * 404 means a request or parse failed, and 666 opens VideoActivity with no extras.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:
				try {
					String result=(String) msg.obj;
					JSONObject json=new JSONObject(result);
					int code=json.getInt("code");
					if(code==1){
						JSONArray array=json.getJSONObject("data").getJSONArray("actor");
						// list is emptied before the length check. An empty "actor" array
						// therefore leaves list empty and sets no new adapter.
						list.clear();
						if(array.length()>0){
							// A missing key makes getString throw into the catch below, and list
							// keeps only the rooms parsed before it.
							for(int i=0;i<array.length();i++){
								JSONObject j=array.getJSONObject(i);
								PlayerDetail p=new PlayerDetail();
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
								list.add(p);
							}
							InfoAdapter2 adapter1=new InfoAdapter2(list, getActivity());
							gv_yy.setAdapter(adapter1);
						}
					}else{
						Toast.makeText(getActivity(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly; tapping the third cell reads list.get(2).
		room_num=list.get(position).getRoom_num();
		zb_userid=list.get(position).getUser_id();
		getLiveState();
	}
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
				// The reply can arrive after the fragment is detached. getActivity() is then null,
				// and logging and any handler message are skipped.
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json=\n"+response);
				try {
					int code=response.getInt("code");
					if(code==1){
						String data=response.getString("data");
						// Only an exact match with this text counts as live. Any other data value
						// sends 66.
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
		// The tapped room number goes out under the key "id" here, not "room_num" as in
		// getLiveState.
		params.put("id", room_num);
		params.put("zb_userid", zb_userid);
		// Sends "" when the "user" preferences hold no "uid".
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
						// The data string is passed on unparsed as the "liveinfo" extra.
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
