/*
 * Shows a grid of live rooms and opens the one the user taps. LiveUtils, built in onCreateView
 * with this fragment's handler, fetches the room list and reports back through handler messages. A
 * what-200 message carries JSON that becomes the PlayerDetail rows bound to the grid. A tap
 * records the row's room number and host user id, then chains two POST requests: the first checks
 * whether the room is live, and only a live room leads to the second, whose detail data is handed
 * to VideoActivity. A room that is not live posts what 66 and other failures post 404 to the same
 * handler, which shows a toast.
 */
package com.sylelix.fragment;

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
import com.sylelix.bean.PlayerDetailBean;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import play.VideoActivity;

public class ZhengzaiFra extends Fragment implements AdapterView.OnItemClickListener{
	private GridView gv_yy;
	private View v;
	private List<Info> infos=new ArrayList<Info>();
	private String room_num;
	private String zb_userid;
	/**
	 * Rows bound to the grid; each successful room-list reply replaces the whole list, so tap
	 * positions index the same data the adapter shows.
	 */
	private List<PlayerDetail> list=new ArrayList<PlayerDetail>();
	private LiveUtils liveUtils;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.yanyuan_fra, null);
		gv_yy=(GridView) v.findViewById(R.id.gv_yy);
		gv_yy.setOnItemClickListener(this);
		// liveUtils must exist before initData, which dereferences it; onResume depends on this
		// having run first.
		liveUtils=new LiveUtils(getActivity(),handler);
		initData();
		return v;
	}
	@Override
	public void onResume() {
		super.onResume();
		// The room list is requested again on every resume, in addition to the request made from
		// onCreateView.
		initData();
	}
	private void initData(){
		liveUtils.getLivingRoom();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Cleared first because onStart runs on every return to the foreground and getinfos
		// appends four entries each time, so without it the list would grow by four per start.
		infos.clear();
		getinfos();	
	}

	private void getinfos() {
		Info info=new Info();
		info.setTv_title("视频名称");
		info.setTv_info("描述");
		info.setTv_zaixian("点击量102");
		infos.add(info);
		Info info2=new Info();
		info2.setTv_title("视频名称");
		info2.setTv_info("描述2");
		info2.setTv_zaixian("点击量102");
		infos.add(info2);
		Info info3=new Info();
		info3.setTv_title("视频名称");
		info3.setTv_info("描述3");
		info3.setTv_zaixian("点击量23");
		infos.add(info3);
		Info info4=new Info();
		info4.setTv_title("视频名称");
		info4.setTv_info("描述4");
		info4.setTv_zaixian("点击量222");
		infos.add(info4);
		
		
		
	}


	/**
	 * Built on the thread that constructs the fragment, so messages are handled on that thread's
	 * looper, where the views may be touched.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 200:try {
				// A what-200 message must carry the reply as a String in obj; a wrong type,
				// malformed JSON or a null bean throws, and the exception is only printed.
				String obj=(String) msg.obj;
				Gson gson=new Gson();
				PlayerDetailBean bean=gson.fromJson(obj,PlayerDetailBean.class);
				int code=bean.getCode();
				if(code==1){
					List<PlayerDetail> data=bean.getData();
					// A null data list leaves the current rows and adapter in place.
					if(data!=null){
					list=data;
					InfoAdapter2 adapter=new InfoAdapter2(list, getActivity());
					gv_yy.setAdapter(adapter);
					}
					
				}else{
					Toast.makeText(getActivity(), "请求失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
				break;
			case 404:
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
				break;
			case 66:
				Toast.makeText(getActivity(), "主播不在房间", Toast.LENGTH_LONG).show();
				break;
			case 666:
				Intent intent=new Intent(getActivity(),VideoActivity.class);
				startActivity(intent);
			default:
				break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		room_num = list.get(arg2).getRoom_num();
		zb_userid = list.get(arg2).getUser_id();
		getLiveState();
	}

	private void getLiveState() {
		String url = "http://www.liveshow.example/phone/web/index.php/Live/Live/onLive";
		AsyncHttpClient client=new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("room_num", room_num);
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The reply can arrive after the fragment has detached, when getActivity returns
				// null; returning here skips all further work that needs a host activity.
				if (getActivity() == null) {
					return;
				}
				LogUtil.e("获得的json=\n"+response);
				try {
					int code = response.getInt("code");
					// Only code 1 with the exact live-status text leads to the detail request;
					// code 1 with any other text posts 66, and any other code or a parse error
					// posts 404.
					if (code == 1) {
						String data = response.getString("data");
						if (data.equals("正在直播")) {
							getLiveInfo();
						} else {
							handler.sendEmptyMessage(66);
						}
					} else {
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
			String url = "http://www.liveshow.example/phone/web/index.php/Live/Live/roomDetail";
			AsyncHttpClient client=new AsyncHttpClient();
			RequestParams params=new RequestParams();
			params.put("id", room_num);
			params.put("zb_userid",zb_userid);
			// The signed-in user id is read from the user preferences file; when it is absent, an
			// empty string is sent.
			String uid = getActivity().getSharedPreferences("user", 0).getString("uid", "");
			params.put("userid", uid);
			client.post(url, params, new JsonHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					super.onSuccess(statusCode, headers, response);
					if (getActivity() == null) {
						return;
					}
					LogUtil.e("获得的json=\n"+response);
					try {
						int code = response.getInt("code");
						if (code == 1) {
							Intent intent = new Intent(getActivity(),VideoActivity.class);
							String j = response.getString("data");
							Bundle bundle = new Bundle();
							// The detail payload is not parsed here; VideoActivity receives the
							// raw data string under the liveinfo key.
							intent.putExtra("liveinfo", j);
							startActivity(intent);
						} else {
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
