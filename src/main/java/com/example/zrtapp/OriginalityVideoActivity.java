/*
 * Shows a looping banner above a grid of videos loaded from a JSON endpoint, and opens a web page
 * when a banner or a grid item is tapped. onCreate runs initView, initData and initEvent in that
 * order, so the adapter exists before the download starts and before item clicks are wired.
 * Downloaded items are collected in mList and reach the adapter through handler messages. A grid
 * click looks up the tapped item in mList by its position to build its detail page address.
 */
package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.androiddevelop.cycleviewpager.lib.CycleViewPager;

import com.sylelix.adapter.OriginaltyVideoAdapter;
import com.sylelix.bean.OriginalityVideoBean;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OriginalityVideoActivity extends BaseActivity {
	private CycleViewPager cycleViewPager;
	private GridView gv;
	/**
	 * Four banner image views are built for the pager, but only two ADInfo entries are supplied
	 * alongside them.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private OriginaltyVideoAdapter adapter;
	private TextView upload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
		
	}

	private void initView() {
		setContentView(R.layout.originalityvedio_layout);
		cycleViewPager = (CycleViewPager) getFragmentManager().findFragmentById(
				R.id.fragment_cycle_viewpager_content);
		cycleViewPager.setCycle(true);
		if (views != null) {
			// Empties the list in place so a repeated initView does not stack extra banner images.
			views.removeAll(views);
		}

		views.add(ViewFactory.getImageView(this,
				"http://203.0.113.10/mb/images/banner9.png"));
		views.add(ViewFactory.getImageView(this,
				"http://203.0.113.10/mb/images/banner9.png"));
		views.add(ViewFactory.getImageView(this,
				"http://203.0.113.10/mb/images/banner9.png"));
		views.add(ViewFactory.getImageView(this,
				"http://203.0.113.10/mb/images/banner9.png"));

		infos.add(new ADInfo());
		infos.add(new ADInfo());
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		cycleViewPager.setWheel(true);
		cycleViewPager.setIndicatorCenter();
		gv = (GridView) findViewById(R.id.gv_gview);
		adapter = new OriginaltyVideoAdapter(this);
		gv.setAdapter(adapter);

	}

	/**
	 * Both branches start HWebActivity with the same address, so a banner tap opens the VIP page
	 * whether or not cycling is on.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(final ADInfo info, int position, View imageView) {
			if (cycleViewPager.isCycle()) {
				Intent intent = new Intent(OriginalityVideoActivity.this,HWebActivity.class);
				intent.putExtra("URL", "http://www.videoapp.example/mb/vipvideo.php");
				startActivity(intent);
			} else {
				Intent intent = new Intent(OriginalityVideoActivity.this,HWebActivity.class);
				intent.putExtra("URL", "http://www.videoapp.example/mb/vipvideo.php");
				startActivity(intent);
			}

		}
	};
	/**
	 * Shared between the download callback, which appends to it, and the item click handler, which
	 * indexes into it.
	 */
	private List<OriginalityVideoBean> mList = new ArrayList<OriginalityVideoBean>();
	String url = "http://videoapp.example/mobile_api/video.php";
	/**
	 * Message 0 passes the whole current mList to the adapter through appendToList.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList);
				break;
			}
		}
	};

	private void initData() {
		AsyncHttpUtil.get(url, new AsyncHttpResponseHandler() {

			@Override
			@SuppressLint("NewApi")
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					// The bytes are decoded with the platform default charset.
					String data = new String(responseBody);
					try {
						JSONObject result = new JSONObject(data);
						JSONArray dataArray = result.getJSONArray("data");
						OriginalityVideoBean bean = null;
						for (int i = 0; i < dataArray.length(); i++) {
							JSONObject newsInfoLeftObject = dataArray
									.getJSONObject(i);
							bean = new OriginalityVideoBean();
							bean.faceimg = newsInfoLeftObject
									.getString("faceimg");
							bean.id = newsInfoLeftObject.getString("id");
							bean.pic = newsInfoLeftObject.getString("pic");
							bean.remark = newsInfoLeftObject.getString("remark");
							mList.add(bean);
							// This message is sent once for each item and once more after the
							// loop, so for 3 items appendToList runs 4 times, each time with the
							// same, growing mList.
							handler.sendEmptyMessage(0);
						}
						handler.sendEmptyMessage(0);
						adapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					System.out.println("data" + data);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {

			}
		});

	}

	private void initEvent() {
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(OriginalityVideoActivity.this,WebActivity.class);
				// The grid position is used directly as an index into mList, so the adapter's
				// order must match mList; for item id "42" the page address is
				// Contants.detaipagerslurl followed by "42".
				OriginalityVideoBean originalityVideoBean = mList.get(position);
				String itemUrl = Contants.detaipagerslurl+originalityVideoBean.id;
				intent.putExtra("URL", itemUrl);
				startActivity(intent);
			}
		});
	}
}
