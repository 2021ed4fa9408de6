/*
 * Loads a grid of exchange items of type 2 from the server's list endpoint and opens the detail
 * screen when an item is tapped. onCreateView first finds the grid and sets its click listener,
 * then starts the request. MyTask runs doRequest and hands the result to seccess or error. The
 * list field is shared: seccess fills it and builds the adapter from it, and the click handler
 * reads that same list by position.
 */
package com.sylelix.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sylelix.app.activity.ExchangeDetailActivity;
import com.sylelix.app.adapter.ExchangeAdapter;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 字画换物
 * 
 *
 */
public class ExchangeGoodsFragment extends Fragment {
		private View v;
		private GridView exchangepaint_gv;
		private String url = "http://www.app.example/phone/web/index.php/Api/Exchange/exchange_list";
		private String uid;
		private HashMap<String, String> params;
		private List<Map<String, String>> list;
		private ExchangeAdapter adapter;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			v = inflater.inflate(R.layout.fragment_exchangepaint, null);
			initView();
			initData();
			return v;
		}

		/**
		 * uid is read from the "user" preferences, with "" when it is absent, but it is not
		 * posted.
		 */
		private void initData() {
			uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
					.getString("uid", "");
			
			params = new HashMap<String, String>();
			// Only the type value is posted. This screen sends "2", and ExchangePaintFragment
			// sends "1" to the same URL.
			params.put("type", "2");
			MyTask.IRequest myRequest = new MyTask.IRequest() {

				@Override
				public Object doRequest() {
					return Httputil.doPost(url, params);
				}
			};

			MyTask.IRequestCallBack myRequestCallBack = new MyTask.IRequestCallBack() {

				@Override
				public void seccess(Object data) {
					LogUtil.e("请求成功--字画换物" + data);
					if (data != null) {
						try {
							JSONObject jsonObject = new JSONObject(data.toString());
							int code = jsonObject.getInt("code");
							LogUtil.e("aaaacode=" + jsonObject);
							// Only code 1 rebuilds the grid, and any other code leaves it as it
							// was. Each data element must carry id, title, intro, imgurl and
							// img_path, or getString throws.
							if (code == 1) {
								// A fresh list replaces the previous one, so a repeat response
								// does not append duplicates.
								list = new ArrayList<Map<String, String>>();
								JSONArray ary = jsonObject.getJSONArray("data");
								LogUtil.e("ary=" + ary.length());
								for (int i = 0; i < ary.length(); i++) {
									JSONObject js = ary.getJSONObject(i);
									Map<String, String> map = new HashMap<String, String>();
									map.put("id", js.getString("id"));
									map.put("title", js.getString("title"));
									map.put("intro", js.getString("intro"));
									map.put("imgurl", js.getString("imgurl"));
									map.put("img_path", js.getString("img_path"));
									list.add(map);
								}
								adapter = new ExchangeAdapter(getActivity(), list);
								exchangepaint_gv.setAdapter(adapter);
								
							}
						} catch (JSONException e) {
							// A missing key or a malformed body ends up here and is only printed.
							// The list may then be left partly filled, and no adapter is set.
							e.printStackTrace();
						}
					}
				}

				@Override
				public void error(String reason) {
					// A failed request is only logged, and the grid stays empty.
					LogUtil.e("请求网络失败，请稍后重试。");
				}
			};
			MyTask myTask= new MyTask(myRequest,
					myRequestCallBack);
			myTask.execute();
		}

	private void initView() {
		exchangepaint_gv=(GridView) v.findViewById(R.id.exchangepaint_gv);
		
		exchangepaint_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),ExchangeDetailActivity.class);
				// The position indexes list directly, because the adapter was built from that same
				// list. For example, tapping the third cell sends the id of the third data
				// element.
				intent.putExtra("id", 
						list.get(position).get("id"));
				startActivity(intent);
				
			}
		});
	}
}
