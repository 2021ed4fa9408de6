/*
 * Shows one 聚花园 article and lets the viewer like it or add it to favourites. onCreate reads the
 * two extras, finds the views in initView and only then calls loadArticle, whose callback fills
 * those views from the reply's data object. Taps on the heart, the favourite text or the like icon
 * go through post, which sends the article id with the viewer's own uid and updates the icons or
 * the like count from the reply.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zrtapp.person.Const;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：聚花园文章详情
 * Extras: "userid" (the author whose article list was opened) and "id" (the article).
 * Loads Api/Gether/articleDetail {userid, id}; 赞 posts Api/Gether/zhan and 收藏 posts
 * Api/Gether/shouCang, both as the logged-in user {userid, id}.
 */
public class SymeVanArlContentActivity extends Activity implements View.OnClickListener {

	/**
	 * Author id from the "userid" extra; only the detail request sends it, since like and
	 * favourite send the stored preference uid instead.
	 */
	private String userid;
	/**
	 * Article id from the "id" extra, sent by the detail request and by every like or favourite
	 * request.
	 */
	private String id;

	private ImageView img_touxiang, arl_pic, iv_heart, iv_dianzan;
	private TextView tv_nichen, tv_jianjie, arl_biaoti, tv_content, tv_shoucang, tv_dianzan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_arlcontent);
		userid = getIntent().getStringExtra("userid");
		id = getIntent().getStringExtra("id");
		initView();
		// Must follow initView, because the reply callback writes straight into the view fields it
		// assigns; before that they are still null.
		loadArticle();
	}

	private void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		tv_nichen = (TextView) findViewById(R.id.tv_nichen);
		tv_jianjie = (TextView) findViewById(R.id.tv_jianjie);
		arl_biaoti = (TextView) findViewById(R.id.arl_biaoti);
		arl_pic = (ImageView) findViewById(R.id.arl_pic);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_shoucang = (TextView) findViewById(R.id.tv_shoucang);
		iv_heart = (ImageView) findViewById(R.id.iv_heart);
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		tv_dianzan = (TextView) findViewById(R.id.tv_dianzan);
		tv_shoucang.setOnClickListener(this);
		iv_heart.setOnClickListener(this);
		iv_dianzan.setOnClickListener(this);
	}

	/**
	 * 请求文章详情
	 */
	private void loadArticle() {
		final HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", userid);
		params.put("id", id);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(Const.JUHUAYUANWENZHANG, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("文章详情:" + obj);
				// A null result leaves every view with its layout default; only the log line above
				// shows it.
				if (obj == null) {
					return;
				}
				try {
					JSONObject root = new JSONObject(obj.toString());
					// Only code 1 fills the views; a missing key throws JSONException and stops
					// filling at that field, leaving later views unset.
					if (root.getInt("code") == 1) {
						JSONObject data = root.getJSONObject("data");
						arl_biaoti.setText(data.getString("Title_CN"));
						tv_content.setText(data.getString("Content_CN"));
						tv_nichen.setText(data.getString("nickname"));
						tv_jianjie.setText(data.getString("intro"));
						tv_dianzan.setText(data.getString("zhan"));
						// The avatar comes from imgurl and the article picture from media, passed
						// to ImageLoader as they are, with no host prefix added.
						ImageLoader.getInstance().displayImage(data.getString("imgurl"), img_touxiang);
						ImageLoader.getInstance().displayImage(data.getString("media"), arl_pic);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		new MyTask(request, callBack).execute();
	}

	/**
	 * 点赞 / 收藏: 当前登录用户对这篇文章操作
	 */
	private void post(final String url, final boolean shoucang) {
		final HashMap<String, String> params = new HashMap<String, String>();
		// The acting user is the uid saved in the "user" preferences, not the author from the
		// extras, so the action is recorded for the viewer.
		params.put("userid", getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		params.put("id", id);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("文章操作:" + obj);
				if (obj == null) {
					return;
				}
				try {
					JSONObject root = new JSONObject(obj.toString());
					if (root.getInt("code") == 1) {
						// The filled heart is shown only when data is exactly 收藏成功; any other
						// success text resets it to the plain heart.
						if (shoucang) {
							Toast.makeText(SymeVanArlContentActivity.this, root.getString("data"), Toast.LENGTH_SHORT).show();
							if (root.getString("data").equals("收藏成功")) {
								iv_heart.setImageResource(R.drawable.heart_yishoucang);
							} else {
								iv_heart.setImageResource(R.drawable.heart);
							}
						} else {
							// data 为最新的点赞数
							tv_dianzan.setText(root.getString("data"));
							// Each successful like sets the liked icon, and nothing here switches
							// it back, while the count text comes from the server.
							iv_dianzan.setImageResource(R.drawable.ic_yidianzan_36dp);
						}
					} else {
						// For a code other than 1 the server's data text is shown as the reason.
						Toast.makeText(SymeVanArlContentActivity.this, root.getString("data"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		new MyTask(request, callBack).execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The favourite text and the heart fall through to one action, so tapping either sends the
		// same favourite request.
		case R.id.tv_shoucang:
		case R.id.iv_heart:
			post(Const.JUHUAYUANWENZHANG_SHOUCANG, true);
			break;
		case R.id.iv_dianzan:
			post(Const.JUHUAYUANWENZHANG_ZAN, false);
			break;
		default:
			break;
		}
	}
}
