/*
 * Lists entries for the stored user from its own endpoint through MyTask. On a reply with code 1,
 * each record in "data" becomes a SixinBean shown in a WodeSixinLayout built with the value 1,
 * appended to the container. initView must run before initData. Failures are only logged, and no
 * loading indicator is shown.
 */
package com.sylelix.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sylelix.bean.SixinBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.WodeSixinLayout;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgYCFragment extends Fragment
{
	private LinearLayout layout;
	private View v;
	private HashMap<String, String> params;
	private String uid;
	private String url = "http://www.novelapp.example/phone/web/index.php/Api/YuanVideo/talkList";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		v = inflater.inflate(R.layout.fragment_msgyc, null);
		initView();
		initData();

		return v;
	}

	private void initData()
	{
		// An absent uid defaults to "" and is posted unchanged.
		uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
		params = new HashMap<String, String>();
		params.put("userid", uid);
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
				LogUtil.e("请求成功--原创" + obj);
				if (obj != null)
				{
					try
					{
						JSONObject root = new JSONObject(obj.toString());
						int code = root.getInt("code");
						// Unlike MsgJBFragment and MsgXXFragment, the full reply is not logged
						// here; only code 1 adds rows.
						if (code == 1)
						{
							JSONArray ary = root.getJSONArray("data");
							LogUtil.e("ary=" + ary.length());
							for (int i = 0; i < ary.length(); i++)
							{
								JSONObject json = ary.getJSONObject(i);
								
								String from_user_id = json.getString("from_user_id");
								String from_username = json.getString("from_username");
								String content = json.getString("content");
								String from_imgurl = "http://203.0.113.10" + json.getString("from_imgurl");
								// count is read before dateandtime, but the constructor still
								// receives dateandtime before uid and count.
								String count = json.getString("count");
								String dateandtime = json.getString("dateandtime");
								
								SixinBean sixinbean = new SixinBean(from_user_id, from_username, content, from_imgurl, dateandtime, uid, count);
								
								LogUtil.e("MySixinActivity_from_user_id=" + from_user_id + "from_username=" + from_username + "content=" + content);
								
								// The value 1 is used here, while the other message fragments pass
								// 2 and 3.
								WodeSixinLayout wLayout = new WodeSixinLayout(getActivity(), sixinbean, 1);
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
		layout = (LinearLayout) v.findViewById(R.id.mysixin_ll);
	}
}
