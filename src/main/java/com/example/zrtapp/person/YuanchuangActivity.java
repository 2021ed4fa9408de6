/*
 * Shows a grid of videos loaded from a remote list endpoint and lets the user search them by
 * keyword. onCreate reads the user id from the "user" preferences, and initView binds the views
 * and starts the first load at once. The list GET and the keyword POST share one xUtils callback,
 * so both replace the grid in the same way. On success the JSON is parsed with Gson and, when the
 * code is "1", shown through a VideoAdapter; otherwise a toast appears.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.VideoAdapter;
import com.sylelix.bean.VideoListResult;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.ToastUtil;
import com.example.zrtapp.R;
import com.google.gson.Gson;

import dialog.LoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class YuanchuangActivity extends Activity implements View.OnClickListener {
	private EditText et_content;
	private TextView tv_title;
	private GridView gv_vedio;
	private Button btn_send, bt_search;
	/**
	 * Created only by loadingData; every callback path dismisses it, and the search request reuses
	 * it without showing it again.
	 */
	private LoadingDialog lodingDialog;
	private EditText et_search;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yuanchuang);
		// The fallback is the literal string "null", not a Java null, so uid always holds a
		// string.
		uid = getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "null");
		initView();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("热门视频");
		et_content = (EditText) findViewById(R.id.et_content);
		bt_search = (Button) findViewById(R.id.bt_search);
		et_search = (EditText) findViewById(R.id.et_search);
		gv_vedio = (GridView) findViewById(R.id.gv_vedio);
		bt_search.setOnClickListener(this);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The request starts only after gv_vedio is bound, because onSuccess sets its adapter.
		loadingData();
	}

	private void loadingData() {
		lodingDialog = new LoadingDialog(this, null);
		lodingDialog.show();
		String url_vedio_list = "http://www.videosite.example/phone/web/index.php/Api/HotVideo/videoList";
		RequestParams params = new RequestParams(url_vedio_list);
		// Asynchronous GET; the response arrives in videoListCallback.
		x.http().get(params, videoListCallback);
	}

	/**
	 * Shared by the first load and by search, and each handler dismisses lodingDialog so the
	 * dialog closes on any outcome.
	 */
	private Callback.CommonCallback<String> videoListCallback = new Callback.CommonCallback<String>() {

		@Override
		public void onCancelled(Callback.CancelledException arg0) {
			LogUtil.i("videoListCallback_onCancelled:" + arg0.getMessage());
			lodingDialog.dismiss();
		}

		@Override
		public void onError(Throwable arg0, boolean arg1) {
			LogUtil.i("videoListCallback_onError:");
			lodingDialog.dismiss();
		}

		@Override
		public void onFinished() {
			LogUtil.i("videoListCallback_onFinished:请求结束");
			lodingDialog.dismiss();
		}

		@Override
		public void onSuccess(String arg0) {
			LogUtil.i_json("videoListCallback_onSuccess:请求成功:" + arg0);
			Gson gson = new Gson();
			// The body is trimmed so that whitespace around the JSON is dropped before parsing.
			VideoListResult result = gson.fromJson(arg0.trim(), VideoListResult.class);
			// Calling equals on the literal means a null code goes to the failure toast and not to
			// an exception.
			if ("1".equals(result.getCode())) {
				// uid is passed on so the adapter has the current user id.
				VideoAdapter adapter = new VideoAdapter(YuanchuangActivity.this, result.getData(), uid);
				gv_vedio.setAdapter(adapter);
			} else {
				ToastUtil.showShort(YuanchuangActivity.this, "加载失败");
			}
			lodingDialog.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_search:
			String key = et_search.getText().toString();
			// Only an empty field is rejected; a single space has length 1 and is sent.
			if (key.length() < 1) {
				Toast.makeText(this, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			} else {
				// Clears the grid's current child views before the search result sets a new
				// adapter.
				gv_vedio.removeAllViewsInLayout();
				LogUtil.e("key=" + key);
				String url_search = "http://www.videosite.example/phone/web/index.php/Api/HotVideo/search";
				RequestParams params = new RequestParams(url_search);
				params.addBodyParameter("keyWord", key);
				// POST with the body parameter "keyWord", handled by the same callback as the list
				// load.
				x.http().post(params, videoListCallback);
			}
			break;
		}
	}

}
