/*
 * Lists the live rooms of one category in a grid, with the category chosen by the "type" string
 * extra. onCreate sets the title from the type and asks LiveUtils for the rooms; the handler fills
 * list and the grid adapter from the reply. Tapping a cell reads that room from list, and
 * getLiveState checks whether it is broadcasting. Only if it is does getLiveInfo fetch the room
 * details and start VideoActivity. Failures end in toasts sent through the handler.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.InfoAdapter2;
import com.sylelix.bean.Info;
import com.sylelix.bean.PlayerDetail;
import com.sylelix.bean.PlayerDetailBean;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

import play.VideoActivity;

/**
 * 直播分类界面
 */
public class LiveOfTypeActivity extends Activity implements
		AdapterView.OnItemClickListener {
	private View v;
	private List<Info> infos = new ArrayList<Info>();
	private GridView gv_yy;
	private LiveUtils liveUtils;
	private TextView title;
	private String type;
	private List<PlayerDetail> list = new ArrayList<PlayerDetail>();
	private String room_num, zb_userid;

	/**
	 * Receives the room list through LiveUtils, plus the status codes that getLiveState and
	 * getLiveInfo send.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 200:
				try {
					String result = (String) msg.obj;
					Gson gson = new Gson();
					// A Gson parse failure is only printed, so the grid simply stays empty.
					PlayerDetailBean bean = gson.fromJson(result,
							PlayerDetailBean.class);
					if (bean.getCode() == 1) {
						// list and the adapter are replaced together, so the positions passed to
						// onItemClick index the same rooms the grid shows.
						list = bean.getData();
						if (list != null) {
							InfoAdapter2 adapterYouxi = new InfoAdapter2(list,
									LiveOfTypeActivity.this);
							gv_yy.setAdapter(adapterYouxi);
						}
					} else {
						Toast.makeText(LiveOfTypeActivity.this, "请求失败，请稍后再试",
								0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			// 获取数据失败
			case 404:
				Toast.makeText(LiveOfTypeActivity.this, "获取数据失败", 1).show();
				break;
			// 主播不在房间
			case 66:
				Toast.makeText(LiveOfTypeActivity.this, "主播不在房间", 1).show();
				break;
			// Starts the video screen without any extras.
			case 666:
				Intent intent = new Intent(LiveOfTypeActivity.this,
						VideoActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_livetype);
		super.onCreate(savedInstanceState);
		title = (TextView) findViewById(R.id.title);
		gv_yy = (GridView) findViewById(R.id.gv_yy);
		type = getIntent().getStringExtra("type");
		findViewById(R.id.zhibo_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						LiveOfTypeActivity.this.finish();
					}
				});

		// A missing "type" extra throws here. Values outside "4" to "12" leave the title as
		// defined in the layout.
		if (type.equals("4")) {
			title.setText("歌曲");
		} else if (type.equals("5")) {
			title.setText("舞蹈");
		} else if (type.equals("6")) {
			title.setText("乐器");
		} else if (type.equals("7")) {
			title.setText("健身");
		} else if (type.equals("8")) {
			title.setText("书法");
		} else if (type.equals("9")) {
			title.setText("绘画");
		} else if (type.equals("10")) {
			title.setText("陶艺");
		} else if (type.equals("11")) {
			title.setText("茶艺");
		} else if (type.equals("12")) {
			title.setText("酒艺");
		}

		gv_yy.setOnItemClickListener(this);
		// liveUtils is created before initData because initData sends the category request through
		// it.
		liveUtils = new LiveUtils(this, handler);
		initData();
	}

	private void initData() {
		liveUtils.getLivingRoomTpye(type);
	}

	/**
	 * 添加数据
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The list is cleared first so that each start refills exactly four sample entries instead
		// of appending more.
		infos.clear();
		getinfos();
	}

	/**
	 * 填充示例列表数据
	 */
	private void getinfos() {
		Info i1 = new Info();
		i1.setTv_title("视频名称");
		i1.setTv_info("描述");
		i1.setTv_zaixian("点击量102");
		infos.add(i1);
		Info i11 = new Info();
		i11.setTv_title("视频名称");
		i11.setTv_info("描述2");
		i11.setTv_zaixian("点击量102");
		infos.add(i11);
		Info i12 = new Info();
		i12.setTv_title("视频名称");
		i12.setTv_info("描述3");
		i12.setTv_zaixian("点击量23");
		infos.add(i12);
		Info i13 = new Info();
		i13.setTv_title("视频名称");
		i13.setTv_info("描述4");
		i13.setTv_zaixian("点击量222");
		infos.add(i13);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped grid position. The room number and host id are kept in fields because
		// both following requests read them.
		room_num = list.get(arg2).getRoom_num();
		zb_userid = list.get(arg2).getUser_id();
		getLiveState();

	}

	/**
	 * 获取直播的状态
	 */
	private void getLiveState() {
		String url = "http://www.app.example/phone/web/index.php/Live/Live/onLive";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("room_num", room_num);// 查询一个房间是不是直播
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.e("获得的json=" + "\n" + response);
				try {
					int code = response.getInt("code");
					// Code 1 with data exactly "正在直播" leads to the details request. Code 1 with
					// any other data sends 66, and any other code or a malformed reply sends 404.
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

	/**
	 * 获得直播房间的信息
	 */
	private void getLiveInfo() {
		String url = "http://www.app.example/phone/web/index.php/Live/Live/roomDetail";
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("id", room_num);// 房间号
		params.put("zb_userid", zb_userid);// 主播id
		// The viewer id comes from the saved uid and is empty when none is stored.
		params.put("userid", this.getSharedPreferences("user", 0).getString(
				"uid", ""));// 用户id
		client.post(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				LogUtil.e("获得的json=" + "\n" + response);
				try {
					int code = response.getInt("code");
					if (code == 1) {
						Intent intent = new Intent(LiveOfTypeActivity.this,
								VideoActivity.class);
						// The room details are passed on unparsed, as the "liveinfo" string extra.
						String j = response.getString("data");
						Bundle b = new Bundle();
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
