/*
 * Shows the signed-in user's own original-video page. It reads uid from the "user" preferences. If
 * uid is the text "null", it shows a message and opens PersonalcenterActivity; otherwise it posts
 * uid and fills the avatar, the nickname and one grid tile for each returned work. onResume calls
 * getNetData, which clears the grid and reloads, so the list is rebuilt each time the page returns
 * to the front. The upload button checks login and the verification flag first. Results from the
 * capture or video-list screens either upload the chosen video through UploadManager or reload the
 * page.
 */
package com.example.zrtapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.UploadVideoActivity;
import com.sylelix.bean.YuanChuangBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.PathHtil;
import com.sylelix.utils.RoundImageView;
import com.example.upload.picture.UploadManager;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.VideoListActivity;
import com.example.zrtapp.person.BaseActivity;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自己总的原创影视
 */
public class YuanChuangYingShiGerenzhongxinActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Holds one YuanchuanYingshiLayout per work; it is emptied before each load so that tiles are
	 * not repeated.
	 */
	private GridLayout gridLayout;
	private RoundImageView iv;
	private TextView nicheng_tv, shangchuan_tv;
	/**
	 * Request body for the loads, rebuilt on each call with only the userid entry.
	 */
	private HashMap<String, String> params;
	/**
	 * Set by each load; onActivityResult requires it to be non-null before it uploads.
	 */
	private String url;
	/**
	 * Re-read from preferences on each load and used by the upload button, the verification dialog
	 * and the uploads. It is an empty string when the key is absent.
	 */
	private String uid;

	@Override
	public int getLayout() {
		return R.layout.activity_ycys_gerenzhongxing;
	}

	@Override
	public void initView() {
		findViewById(R.id.ycys_grzx_back).setOnClickListener(this);
		gridLayout = (GridLayout) findViewById(R.id.ycys_gerenzhongxing_gl);
		iv = (RoundImageView) findViewById(R.id.ycys_tx_iv);
		nicheng_tv = (TextView) findViewById(R.id.ycys_nicheng);
		shangchuan_tv = (TextView) findViewById(R.id.yuanchuangyingshi_shangchuan);
		shangchuan_tv.setOnClickListener(this);

	}

	@Override
	public void initData() {
		// Clears the grid, re-checks login and builds the same request and parsing callback as
		// getNetData, whose comments describe the shared steps.
		gridLayout.removeAllViews();
		url = "http://www.appserver.example/phone/web/index.php/Api/YuanVideo/personInfo";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");
		// Only the stored text "null" counts as logged out here.
		if (uid.equals("null")) {
			Toast.makeText(this, "您还未登陆。", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, PersonalcenterActivity.class));
		} else {
			params = new HashMap<String, String>();
			params.put("userid", uid);

			MyTask.IRequest iRequest = new MyTask.IRequest() {
				@Override
				public Object doRequest() {
					return Httputil.doPost(url, params);
				}
			};
			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
				@Override
				public void seccess(Object obj) {
					LogUtil.e("原创影视个人中心请求成功");
					if (obj != null) {
						try {
							JSONObject json = new JSONObject(obj.toString());
							int code = json.getInt("code");
							LogUtil.e("原创影视个人中心请求成功=" + json.toString());
							if (code == 1) {
								JSONObject jo = json.getJSONObject("data");
								String nickname = jo.getString("nickname");
								String imgurl = "http://203.0.113.10" + jo.getString("imgurl");
								ImageLoader.getInstance().displayImage(imgurl, iv);
								nicheng_tv.setText(nickname + "");

								String touxiang = jo.getString("imgurl");


								JSONArray ary = jo.getJSONArray("works");
								for (int i = 0; i < ary.length(); i++) {
									JSONObject json2 = ary.getJSONObject(i);
									String id = json2.getString("id");

									String pic = json2.getString("pic");
									String media = json2.getString("media");
									String title = json2.getString("title");
									String user_id = json2.getString("user_id");
									String time = json2.getString("time");
									String ischeck = json2.getString("is_check");
									String zan = json2.getString("zhan");
									String browse = json2.getString("browse");
									String username = json2.getString("nickname");
									YuanChuangBean bean = new YuanChuangBean(id, user_id, pic, time, media, ischeck, zan,
											browse, title, username);
									YuanchuanYingshiLayout layout = new YuanchuanYingshiLayout(
											YuanChuangYingShiGerenzhongxinActivity.this,bean,bean.getUser_id(),touxiang);
									gridLayout.addView(layout);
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
			MyTask myTask = new MyTask(iRequest, callBack);
		}
	}

	@Override
	public void initEvents() {

	}

	/**
	 * Reloads the page: it clears the grid, re-reads uid, posts it in a background MyTask and
	 * rebuilds the header and tiles from the response.
	 */
	public void getNetData() {
		// Clearing happens before the request, so if the request fails or returns an error code
		// the grid stays empty and no stale tiles remain.
		gridLayout.removeAllViews();
		url = "http://www.appserver.example/phone/web/index.php/Api/YuanVideo/personInfo";
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = sp.getString("uid", "");

		// Only the stored text "null" counts as logged out. A missing key gives "", which does not
		// match, so the request is still sent with an empty userid.
		if (uid.equals("null")) {
			Toast.makeText(this, "您还未登陆。", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, PersonalcenterActivity.class));
		} else {
			params = new HashMap<String, String>();
			params.put("userid", uid);

			MyTask.IRequest iRequest = new MyTask.IRequest() {
				@Override
				public Object doRequest() {
					// Runs on the MyTask background path and returns the raw response, which
					// seccess receives as obj.
					return Httputil.doPost(url, params);
				}
			};
			MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
				@Override
				public void seccess(Object obj) {
					LogUtil.e("原创影视个人中心请求成功");
					// A null response skips parsing and leaves the grid cleared.
					if (obj != null) {
						try {
							JSONObject json = new JSONObject(obj.toString());
							int code = json.getInt("code");
							LogUtil.e("原创影视个人中心请求成功=" + json.toString());
							// Any code other than 1 leaves the header unchanged and the grid
							// empty.
							if (code == 1) {
								JSONObject jo = json.getJSONObject("data");
								String nickname = jo.getString("nickname");
								// The server sends a path and the fixed host prefix is put in
								// front of it; for example, an imgurl of /u/1.png becomes the
								// prefix followed by /u/1.png.
								String imgurl = "http://203.0.113.10" + jo.getString("imgurl");
								ImageLoader.getInstance().displayImage(imgurl, iv);
								nicheng_tv.setText(nickname + "");

								// The raw path, without the prefix, is what each tile receives as
								// touxiang.
								String touxiang = jo.getString("imgurl");

								JSONArray ary = jo.getJSONArray("works");
								// An empty works array leaves the grid empty. Every key below is
								// required: a missing one throws JSONException, which stops the
								// loop at that work and keeps the tiles already added.
								for (int i = 0; i < ary.length(); i++) {

									JSONObject json2 = ary.getJSONObject(i);
									String id = json2.getString("id");

									String pic = json2.getString("pic");
									String media = json2.getString("media");
									String title = json2.getString("title");
									String user_id = json2.getString("user_id");
									String time = json2.getString("time");
									String ischeck = json2.getString("is_check");
									String zan = json2.getString("zhan");
									String browse = json2.getString("browse");
									String username = json2.getString("nickname");
									YuanChuangBean bean = new YuanChuangBean(id, user_id, pic, time, media, ischeck, zan,
											browse, title, username);
									// Each tile gets the bean, the bean's own user id and the
									// avatar path, and is added in the server's order.
									YuanchuanYingshiLayout layout = new YuanchuanYingshiLayout(
											YuanChuangYingShiGerenzhongxinActivity.this,bean,bean.getUser_id(),touxiang);
									gridLayout.addView(layout);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

				}

				@Override
				public void error(String msg) {
					// On failure the error is only logged; the grid stays empty because it was
					// cleared earlier.
					LogUtil.e("请求网络失败，请稍后重试。");
				}
			};
			MyTask myTask = new MyTask(iRequest, callBack);
			// Starts the background request; the callback above runs with its result.
			myTask.execute();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ycys_grzx_back:
			finish();
			break;
		case R.id.yuanchuangyingshi_shangchuan:
			// True when uid is "null" or any ending of that word, such as "ull"; uid has been set
			// by the getNetData call in onResume.
			if ("null".endsWith(uid) || uid == null) {
				Toast.makeText(this, "对不起，您还未登录！", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(this, PersonalcenterActivity.class));
			} else {
				SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
				// Only the stored value "1" opens the upload screen. Any other value, including a
				// missing key, shows the verification prompt.
				String flag = sp.getString("flag", "");
				if (flag.equals("1")) {
					Intent intent = new Intent(this, UploadVideoActivity.class);
					startActivity(intent);
				} else {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您还未进行实名认证，请先进行实名认证。");
					builder.setTitle("提示");
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The verification screen receives uid as its "uid" extra.
							Intent intent = new Intent(YuanChuangYingShiGerenzhongxinActivity.this,
									MyShimingRenzhengActivity.class);
							intent.putExtra("uid", uid);
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}

			break;
		default:
			break;
		}
	}

	private void takePicture() {
		// Starts the system video capture; its result returns to onActivityResult under request
		// code 2.
		Intent openAlbumIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(openAlbumIntent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 comes from selectGallery and request code 2 from takePicture.
		switch (requestCode) {
		case 1:
			// A result from the video-list screen is acted on only when that screen set result
			// code 100, and then the page data is rebuilt.
			if (resultCode == 100) {
				Log.e("返回原创影视：", data.getExtras().toString());
				initData();
			}
			break;
		case 2:
			// A cancelled capture returns a code other than RESULT_OK and is ignored.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				LogUtil.e("原创影视uri=" + uri);
				// The upload goes ahead only after a load has set url; the upload itself posts to
				// its own fixed address.
				if (url != null) {
					// PathHtil.getPath turns the returned content Uri into the value passed to
					// UploadManager as the video.
					String video=PathHtil.getPath(this, data.getData());
					// On success the listener calls initData; on failure it only logs and shows a
					// long toast.
					UploadManager uploadManager = new UploadManager(this, "http://203.0.113.10/mb/upload9.php", uid, video,
							new UploadVideoListener() {
								@Override
								public void onSucceed() {
									LogUtil.e("上传成功");
									initData();
								}

								@Override
								public void onFailure(String error) {
									LogUtil.e("上传失败");
									Toast.makeText(YuanChuangYingShiGerenzhongxinActivity.this, "上传失败", Toast.LENGTH_LONG)
											.show();
								}
							});
					uploadManager.uploadVideo();

				}
			}
			break;
		default:
			break;
		}
	}

	// 相册选择
	private void selectGallery() {
		// The list screen receives uid and the upload address, and its result returns under
		// request code 1.
		Intent intent = new Intent(this, VideoListActivity.class);
		intent.putExtra("uid", uid);
		Log.e("原创影视uid=", uid);
		intent.putExtra("interface", "http://203.0.113.10/mb/upload9.php");
		startActivityForResult(intent, 1);

	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, including after the upload and verification
		// screens; because the grid is cleared first, each reload replaces the tiles rather than
		// adding to them.
		getNetData();
	}

}
