/*
 * Lists the exchange items belonging to the uid from the fragment arguments. It posts that uid as
 * "userid" to a list endpoint and, for each returned item, builds a ZihuahuanwuBean and adds a
 * MyZihuahuanwulayout to the grid. The publish button is gated twice: a stored uid (login) and
 * then a "flag" of "1" (verification). The list request runs on every onCreateView.
 */
package com.sylelix.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sylelix.bean.ZihuahuanwuBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.FaBuZiHuaHuanWuActivity;
import com.example.zrtapp.MyZihuahuanwulayout;
import com.example.zrtapp.PersonalcenterActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyZihuahuanwuFragment extends Fragment {

	private String uid;
	private GridLayout layout;
	private Bundle bundle;
	private String httpUrl;
	private HashMap<String, String> params;
	Handler handler;
	private ImageButton fabu_tv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myzihuahuawu, container,
				false);
		bundle = this.getArguments();
		uid = bundle.getString("uid");
		layout = (GridLayout) v
				.findViewById(R.id.fragment_myzihuahuanwu_gridlayout);
		fabu_tv = (ImageButton) v.findViewById(R.id.zihuahuawu_fabu);
		fabu_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Mode 0 is MODE_PRIVATE; an empty stored uid counts as not logged in and leads to
				// the personal center screen.
				if (getActivity().getSharedPreferences("user", 0).getString(
						"uid", "").equals("")) {
					Toast.makeText(getActivity(), "您还未登录，请登录", 0).show();
					startActivity(new Intent(getActivity(),
							PersonalcenterActivity.class));
				} else {
					// A logged-in user whose "flag" is not "1" gets a dialog; confirming opens
					// verification, while cancelling only dismisses it.
					if (!getActivity().getSharedPreferences("user", 0)
							.getString("flag", "").equals("1")) {
						AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
						builder.setMessage("您还未进行实名认证，请先进行实名认证。");
						builder.setTitle("提示");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										Intent intent = new Intent(
												getActivity(),
												MyShimingRenzhengActivity.class);
										startActivity(intent);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								});
						builder.create().show();
					} else {
						Intent intenta = new Intent(getActivity(),
								FaBuZiHuaHuanWuActivity.class);
						// The publish screen receives the uid from the arguments, not the one in
						// preferences.
						intenta.putExtra("uid", uid);
						startActivity(intenta);
					}
				}
			}
		});

		httpUrl = "http://www.server.example/phone/web/index.php/Api/Exchange/exchangeList";
		params = new HashMap<String, String>();
		// Fields are used so the anonymous request object below can read the URL and parameters
		// when it runs.
		params.put("userid", uid);
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				default:
					break;
				}
			}
		};
		MyTask.IRequest prequest = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("MyjuhuayuanFragment=请求成功");
				// The callback can arrive after the fragment is detached; getActivity is then null
				// and no item view could be built, so it stops.
				if (getActivity() == null) {
					return;
				}
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(obj.toString());
					int code = jsonObject.getInt("code");
					if (code == 1) {
						LogUtil.e("MyZihuahuanwu " + code);
						JSONArray jArray = jsonObject.getJSONArray("data");

						for (int i = 0; i < jArray.length(); i++) {
							if (jArray.length() < 1) {
								handler.sendEmptyMessage(1);
								return;
							}
							LogUtil.e("MyZihuahuanwu i=" + i);
							JSONObject jObj = jArray.getJSONObject(i);

							String title = jObj.getString("title");
							String intro = jObj.getString("intro");
							// Image paths arrive relative and are prefixed with a fixed host; the
							// detail link ends with the item id, for example id=42.
							String img_path = "http://203.0.113.10"
									+ jObj.getString("img_path");
							String imgurl = "http://203.0.113.10"
									+ jObj.getString("imgurl");
							String id = jObj.getString("id");
							String url = "http://www.server.example/phone/web/index.php/Home/ExchangeProduct/detail?id="
									+ id;

							ZihuahuanwuBean bean = new ZihuahuanwuBean(title,
									intro, img_path, imgurl, url);
							MyZihuahuanwulayout myZihuahuanwulayout = new MyZihuahuanwulayout(
									getActivity(), bean);
							// Views are appended without clearing, which is fine because the grid
							// is freshly inflated on each onCreateView.
							layout.addView(myZihuahuanwulayout);

						}

					}
				} catch (JSONException e) {
					// A malformed item ends the loop, and any items already added stay in the
					// grid.
					e.printStackTrace();
				}

			}

			@Override
			public void error(String error) {
				LogUtil.e("请求网络失败，请稍后重试。");

			}
		};
		MyTask myTask = new MyTask(prequest, callBack);
		myTask.execute();
		return v;
	}
}
