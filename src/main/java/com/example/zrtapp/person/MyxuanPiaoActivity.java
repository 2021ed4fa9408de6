/*
 * Shows the user's vote summary and a list of voters, fetched by one POST that sends the Intent's
 * uid. All setup happens in initView: it binds the views, builds the request and a Handler, and
 * starts MyTask, while initData and initEvents do nothing. When the response code is 1, the
 * callback writes the ranking and the flower, face, figure and art counts straight into the text
 * views. It then turns each vote_list entry into a Bundle message, and the Handler appends one
 * DianZanPeopleLayout per voter to ll in the order the messages were sent.
 */
package com.example.zrtapp.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.bean.DianZanPeopleBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyxuanPiaoActivity extends BaseActivity implements View.OnClickListener {

	String uid;
	TextView yanzhi_tv, shencai_tv, mingci_tv, nuoshu_tv, caiyi_tv;
	LinearLayout ll;

	String mingci;
	String nuoshu;
	String yanzhi;
	String shencai;
	String caiyi;
	String url;
	/**
	 * The request parameters hold only the uid key, which is null if the Intent had no uid extra.
	 */
	HashMap<String, String> pamars;
	Handler handler;

	@Override
	public int getLayout() {
		return R.layout.activity_myxuanpuao;
	}

	@Override
	public void initView() {
		uid = getIntent().getStringExtra("uid");

		findViewById(R.id.myxuanpiao_back).setOnClickListener(this);

		yanzhi_tv = (TextView) findViewById(R.id.myxuanpiao_yanzhi_tv);
		shencai_tv = (TextView) findViewById(R.id.myxuanpiao_shencai_tv);
		mingci_tv = (TextView) findViewById(R.id.myxuanpiao_mingci);
		nuoshu_tv = (TextView) findViewById(R.id.myxuanpiao_nuoshu);
		caiyi_tv = (TextView) findViewById(R.id.myxuanpiao_caiyi_tv);

		ll = (LinearLayout) findViewById(R.id.myxuanpiao_ll);

		url = "http://www.app-host.example/mobile_api/xx_piao.php";
		pamars = new HashMap<String, String>();
		pamars.put("uid", uid);

		// Adds one voter row per message on the UI thread
		handler = new Handler() {
			// A Handler created without a Looper is bound to the looper of the thread running
			// initView. Each message should carry the four Bundle keys put by the callback; a
			// missing key reaches the bean as null.
			@Override
			public void handleMessage(android.os.Message msg) {

				Bundle bundle = msg.getData();
				String username = bundle.getString("username");
				String flowers = bundle.getString("flowers");
				String time = bundle.getString("time");
				String imagurl = bundle.getString("imagurl");
				DianZanPeopleBean dianZanPeopleBean = new DianZanPeopleBean(
						time, username, flowers, imagurl);
				DianZanPeopleLayout dianZanPeopleLayout = new DianZanPeopleLayout(
						MyxuanPiaoActivity.this, dianZanPeopleBean);
				ll.addView(dianZanPeopleLayout);
			};
		};

		MyTask.IRequest requset = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, pamars);
			}
		};

		MyTask.IRequestCallBack call = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("XuanzeJueseActivity=请求成功");

				try {
					JSONObject json = new JSONObject(obj.toString());
					if (json != null) {
						int code = json.getInt("code");

						// Any other code leaves the views as laid out and adds no voters.
						if (code == 1) {
							JSONObject data = json.getJSONObject("data");
							mingci = data.getString("ranking");
							nuoshu = data.getString("flower_sum");
							yanzhi = data.getString("face_num");
							shencai = data.getString("figure_num");
							caiyi = data.getString("art_num");
							LogUtil.e("名次 诺数 颜值 身材 才艺 " + mingci + nuoshu
									+ yanzhi + shencai + caiyi);

							// For example, ranking "3" and flower_sum "120" give the texts 第3名 and
							// 总诺数：120. The other three counts are shown as received.
							mingci_tv.setText("名次： 第" + mingci + "名");
							nuoshu_tv.setText("总诺数：" + nuoshu);
							yanzhi_tv.setText(yanzhi);
							shencai_tv.setText(shencai);
							caiyi_tv.setText(caiyi);

							// vote_list is read only after the summary views are set, so a missing
							// or malformed list still leaves the summary visible. A JSONException
							// in one entry ends the loop, but messages already sent still become
							// rows.
							JSONArray array = data.getJSONArray("vote_list");
							for (int i = 0; i < array.length(); i++) {
								JSONObject objj = (JSONObject) array.get(i);
								String username = objj.getString("nickname");
								String flowers = objj.getString("flowers");
								String time = objj.getString("dateandtime");
								String imagurl = objj.getString("imgurl");

								Message message = Message.obtain();
								Bundle bundle = new Bundle();
								bundle.putString("username", username);
								// The flowers value is wrapped in display text here, so the
								// Handler shows it unchanged. The image path from imgurl gets a
								// fixed host prefix to form a full address.
								bundle.putString("flowers", "献了" + flowers + "诺");
								bundle.putString("time", time);
								bundle.putString("imagurl",
										"http://203.0.113.10" + imagurl);
								LogUtil.e("i=" + i + "username=" + username);
								message.setData(bundle);
								// Each entry is sent as its own message, so handleMessage adds
								// exactly one row per call, in array order.
								handler.sendMessage(message);

							}
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String str) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};

		MyTask task = new MyTask(requset, call);
		task.execute();

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myxuanpiao_back:
			finish();
			break;

		default:
			break;
		}
	}
}
