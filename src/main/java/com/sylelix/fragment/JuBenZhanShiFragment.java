/*
 * Shows a list of script records. When the view is created, it posts type "2" through MyTask and
 * parses the "data" array of a successful reply. Each record becomes a JubenBean, which is wrapped
 * in a JuBenLayout and appended to the container. initView must run before initData, because the
 * callback adds children to the layout field that initView fills. Request failures are only
 * logged, and the container stays empty.
 */
package com.sylelix.fragment;

import android.content.Context;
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

public class JuBenZhanShiFragment extends Fragment
{
	/**
	 * Receives one JuBenLayout per returned record; children are only added, never removed.
	 */
	private LinearLayout layout;
	private View v;
	private HashMap<String, String> params;
	private String uid;
	private String url = "http://www.novelapp.example/phone/web/index.php/Api/Script/scriptList";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.fragment_zhanshijuben, null);
		initView();
		initData();

		return v;
	}

	private void initData()
	{
		// uid is read with "" as the default but is never put into params, so only the type is
		// posted.
		uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
		params = new HashMap<String, String>();
		params.put("type", "2");
		MyTask.IRequest request = new MyTask.IRequest()
		{
			
			@Override
			public Object doRequest()
			{
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack()
		{
			
			@Override
			public void seccess(Object obj)
			{
				LogUtil.e("请求成功--展示剧本" + obj);
				if (obj != null)
				{
					try
					{
						JSONObject root = new JSONObject(obj.toString());
						// getInt throws JSONException if "code" is missing, and that is caught
						// below; any code other than 1 adds nothing.
						int code = root.getInt("code");
						if (code == 1)
						{
							JSONArray ary = root.getJSONArray("data");
							LogUtil.e("ary=" + ary.length());
							for (int i = 0; i < ary.length(); i++)
							{
								JSONObject json = ary.getJSONObject(i);
								
								// Every key is read with getString, so a single missing key throws
								// and ends the loop, while rows already added stay on screen.
								String id = json.getString("id");
								String title = json.getString("title");
								String swriter = json.getString("swriter");
								String director = json.getString("director");
								String role = json.getString("role");
								String intro = json.getString("intro");
								String dateandtime = json.getString("dateandtime");
								String block = json.getString("block");
								String user_id = json.getString("user_id");
								String pid = json.getString("pid");
								String pic = json.getString("pic");
								JubenBean bean = new JubenBean(id, title, swriter, director, role, intro, dateandtime, block, user_id, pid, pic);
								
								// Uses getActivity(), so the fragment must still be attached when
								// the callback runs.
								JuBenLayout wLayout = new JuBenLayout(getActivity(), bean, 1);
								layout.addView(wLayout);
							}
						}
					}catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}
			
			@Override
			public void error(String msg)
			{
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	private void initView()
	{
		layout = (LinearLayout) v.findViewById(R.id.zhanshijuben_ll);
	}
}
