/*
 * Builds a searchable grid of video cards from a JSON web API and routes header clicks to other
 * screens. initView binds the click targets, the grid and the search box, and loads the stored
 * uid. initData fetches the full list through MyTask and adds one YuanchuanYingshiLayout per
 * returned item. A search click posts the typed keyword and, when a response arrives, clears the
 * grid and refills it from the results. Both loads depend on gridlayout and uid, so initView has
 * to run before initData or any search.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Toast;

import com.sylelix.bean.YuanChuangBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalityAndArtActivity extends com.example.zrtapp.person.BaseActivity implements
		View.OnClickListener {
	/**
	 * Container that receives one card view per video item, from either the initial list or a
	 * search.
	 */
	GridLayout gridlayout;
	/**
	 * Read by the request's doRequest at the moment it runs, not when the request object is
	 * created.
	 */
	String url;
	HashMap<String, String> params;
	EditText et;
	Button comm_sousuo;
	String url1;
	HashMap<String, String> params1;
	/**
	 * Passed to every card view; it holds the literal text "null" when no uid has been stored.
	 */
	String uid;

	@Override
	public int getLayout() {
		return R.layout.comm_layout;
	}

	@Override
	public void initView() {
		findViewById(R.id.yuanchuangshiping_back).setOnClickListener(this);
		findViewById(R.id.yuanchuang_rb2).setOnClickListener(this);
		findViewById(R.id.yuanchuangyingshi_iv).setOnClickListener(this);
		gridlayout = (GridLayout) findViewById(R.id.yuanchuang_gl);
		et = (EditText) findViewById(R.id.comm_et);
		comm_sousuo = (Button) findViewById(R.id.comm_sousuo);
		comm_sousuo.setOnClickListener(this);
		SharedPreferences user = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// The default is the four-letter string "null", not a Java null, so later code sees a
		// non-null value even for a user with no stored uid.
		uid = user.getString("uid", "null");
		findViewById(R.id.yuanchuangshiping_gerenzhongxin).setOnClickListener(
				this);
	}

	@Override
	public void initData() {
		// Set just before the request is built because the anonymous doRequest reads this field
		// rather than capturing a local copy.
		url = "http://www.videoapp.example/phone/web/index.php/Api/YuanVideo/videoList";
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doGet(url);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object result) {
                LogUtil.e("原创影视请求成功");
				if (result != null) {
					try {
						JSONObject userInfo = new JSONObject(
								result.toString());
						// getInt throws JSONException when "code" is missing, which skips the
						// whole list; only code 1 adds cards.
						int code = userInfo.getInt("code");
                        LogUtil.e("原创影视=" + userInfo.toString());

                        if (code == 1) {//代表请求成功，
							JSONArray ary = userInfo.getJSONArray("data");
                            // A JSONException on any item, such as a missing key, stops the loop,
                            // and the cards already added for earlier items stay in the grid.
                            for (int i = 0; i < ary.length(); i++) {
								LogUtil.e("i=" + i + "&ary=" + ary.length());
								JSONObject obj = ary.getJSONObject(i);
								String pic = obj.getString("pic");
								String time = obj.getString("time");
								String id = obj.getString("id");
								String userid = obj.getString("user_id");
								String media = obj.getString("media");
								String ischeck = obj.getString("is_check");
								String zan = obj.getString("zhan");
								String browse = obj.getString("browse");
								String title = obj.getString("title");
								String imgurl = obj.getString("imgurl");
								// The list endpoint supplies the author name under "username",
								// while the search parser below reads "nickname" for the same bean
								// field.
								String username = obj.getString("username");
                                LogUtil.e("pic=" + pic + "&time=" + time + "&id=" + id
										+ "&userid=" + userid + "&media="
										+ media + "&ischeck=" + ischeck
										+ "&zan=" + zan + "&browse=" + browse
										+ "&title=" + title);
								YuanChuangBean bean = new YuanChuangBean(id,
										userid, pic, time, media, ischeck, zan,
										browse, title, imgurl, username);
								YuanchuanYingshiLayout yuanchuangshipin_layout = new YuanchuanYingshiLayout(
										OriginalityAndArtActivity.this, bean,
										uid, "");
								// Cards are appended without clearing first, so each call to
								// initData adds to whatever the grid already shows.
								gridlayout.addView(yuanchuangshipin_layout);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void error(String msg) {

                // A failed request only logs, which leaves the grid unchanged.
                LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.yuanchuangshiping_back:
			finish();
			break;

		case R.id.yuanchuangshiping_gerenzhongxin:
			Intent j = new Intent(this,
					YuanChuangYingShiGerenzhongxinActivity.class);
			startActivity(j);
			break;
		case R.id.comm_sousuo:

			// An empty box skips the request entirely, so the current grid stays as it is.
			final String str = et.getText().toString();
			if (str == null || str.length() < 1) {

			} else {
				url1 = "http://www.videoapp.example/phone/web/index.php/Api/YuanVideo/search";
				// A fresh map per search, sent as the single form field keyWord; for input "cat"
				// the body carries keyWord=cat.
				params1 = new HashMap<String, String>();
				params1.put("keyWord", str);
				MyTask.IRequest request = new MyTask.IRequest() {

					@Override
					public Object doRequest() {
						return Httputil.doPost(url1, params1);
					}
				};

				MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

					@Override
					public void seccess(Object result) {
                        LogUtil.e("原创影视请求成功");
						if (result != null) {

							try {
								// The grid is cleared only after a non-null response arrives; a
								// null result or a failed request keeps the old cards visible.
								gridlayout.removeAllViews();
								JSONObject userInfo = new JSONObject(
										result.toString());
								int code = userInfo.getInt("code");
                                LogUtil.e("code=" + code);
								// Any code other than 1, such as a search with no matches, leaves
								// the grid empty because it was already cleared above.
								if (code == 1) {
									JSONArray ary = userInfo
											.getJSONArray("data");
                                    for (int i = 0; i < ary.length(); i++) {
										LogUtil.e("i=" + i + "&ary="
												+ ary.length());
										JSONObject obj = ary.getJSONObject(i);
										String pic = obj.getString("pic");
										String time = obj.getString("time");
										String id = obj.getString("id");
										String userid = obj.getString("user_id");
										String media = obj.getString("media");
										String ischeck = obj
												.getString("is_check");
										String zan = obj.getString("zhan");
										String browse = obj.getString("browse");
										String title = obj.getString("title");
										String imgurl = obj.getString("imgurl");
										String username = obj
												.getString("nickname");
                                        LogUtil.e("pic=" + pic + "&time="
												+ time + "&id=" + id
												+ "&userid=" + userid
												+ "&media=" + media
												+ "&ischeck=" + ischeck
												+ "&zan=" + zan + "&browse="
												+ browse + "&title=" + title);
										YuanChuangBean bean = new YuanChuangBean(
												id, userid, pic, time, media,
												ischeck, zan, browse, title,
												imgurl, username);
										YuanchuanYingshiLayout yuanchuangshipin_layout = new YuanchuanYingshiLayout(
												OriginalityAndArtActivity.this,
												bean, uid, "");
										gridlayout
												.addView(yuanchuangshipin_layout);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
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
			break;
		case R.id.yuanchuang_rb2:
			// The duration argument 0 is Toast.LENGTH_SHORT.
			Toast.makeText(this, "敬请期待", 0).show();
			break;
		case R.id.yuanchuangyingshi_iv:
			Intent i = new Intent(this, HWebActivity.class);
			// The page address travels under the "URL" extra key, which HWebActivity reads.
			i.putExtra("URL", "http://videoapp.example/mb/vipvideo.php");
			startActivity(i);
			break;
		}
	}
}
