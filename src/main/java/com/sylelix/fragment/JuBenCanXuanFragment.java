/*
 * Fetches a script list with type 1 through MyTask and appends one JuBenLayout per returned item
 * to a container. onCreateView inflates the view, initView finds the container, and initData
 * builds the request and the callback and starts the task. The callback only touches layout, so
 * initView must run first.
 */
package com.sylelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylelix.bean.JubenBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.JuBenLayout;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuBenCanXuanFragment extends Fragment {
	private View v;
	private LinearLayout layout;
	private String uid;
	private String url = "http://www.talent-portal.example/phone/web/index.php/Api/Script/scriptList";
	private HashMap<String, String> params;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_canxuanjuben, null);
		initView();
		initData();
		return v;
	}

	private void initData() {
		// Reads the stored uid, which defaults to an empty string when none is saved.
		uid = getActivity().getSharedPreferences("user", 0).getString("uid", "");
		params = new HashMap<String, String>();
		params.put("type", "1");
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功--参选剧本" + obj);
				// A null result adds nothing.
				if (obj != null) {
					try {
						JSONObject root = new JSONObject(obj.toString());
						// Only code 1 counts as success; any other code returns without adding
						// anything.
						if (root.getInt("code") == 1) {
							JSONArray ary = root.getJSONArray("data");
							LogUtil.e("ary=" + ary.length());

							for (int i = 0; i < ary.length(); i++) {
								JSONObject json = ary.getJSONObject(i);
								// All eleven fields are required: a missing key throws
								// JSONException, which ends the loop, while rows already added
								// stay on screen.
								JubenBean bean = new JubenBean(
										json.getString("id"),
										json.getString("title"),
										json.getString("swriter"), json.getString("director"),
										json.getString("role"),
										json.getString("intro"),
										json.getString("dateandtime"),
										json.getString("block"),
										json.getString("user_id"),
										json.getString("pid"),
										json.getString("pic") );
								JuBenLayout wLayout = new JuBenLayout(
										getActivity(), bean,1);
								layout.addView(wLayout);

							}

						} else {
							return;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void error(String msg) {
				// Failures are only logged, so the container stays empty.
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask task = new MyTask(request, callBack);
		task.execute();
	}

	private void initView() {
		layout = (LinearLayout) v.findViewById(R.id.canxuanjuben_ll);
	}

}
