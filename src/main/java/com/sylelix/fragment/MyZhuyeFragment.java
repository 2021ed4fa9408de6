/*
 * Shows a profile menu with a message-count badge and routes each row click to another screen. The
 * badge is first filled from the "iMessage" argument and then refreshed by a network request
 * through MyTask. The verification row reads "flag" from the "user" preferences and hands the
 * decision to the handler, which either shows a toast or opens the verification screen. Logging
 * out clears the whole "user" store and restarts MainActivity. The handler is created in
 * onCreateView, so clicks that reach panduan depend on the view having been built first.
 */
package com.sylelix.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.MainActivity;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyAccount;
import com.example.zrtapp.person.MyMessageActivity;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.example.zrtapp.person.MyShoucangActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MyZhuyeFragment extends Fragment implements View.OnClickListener {

	String uid;
	String sixinNum;
	Bundle bundle;

	Handler handler;
	TextView xiaoxi_tv;
	String iMessage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_myzhuye, container, false);
		v.findViewById(R.id.fragment_myzhuye_shimingrenzheng)
				.setOnClickListener(this);
		v.findViewById(R.id.fragment_myzhuye_wodeliuyan).setOnClickListener(
				this);
		v.findViewById(R.id.fragment_myzhuye_wodeguanzhu).setOnClickListener(
				this);
		v.findViewById(R.id.fragment_myzhuye_wodeshoucang).setOnClickListener(
				this);
		v.findViewById(R.id.fragment_myzhuye_tuichudenglu).setOnClickListener(
				this);

		xiaoxi_tv = (TextView) v.findViewById(R.id.myzhuye_xiaoxi);
		bundle = this.getArguments();
		uid = bundle.getString("uid");
		iMessage = bundle.getString("iMessage");
		Log.e("我的主页私信", iMessage + "");
		// The badge is hidden for a missing value, "0" or the literal text "null"; for example "3"
		// shows the badge with the text 3.
		if (iMessage == null || iMessage.equals("0")
				|| "null".equals(iMessage)) {
			xiaoxi_tv.setVisibility(View.INVISIBLE);
		} else {
			xiaoxi_tv.setVisibility(View.VISIBLE);
			xiaoxi_tv.setText(iMessage);
		}
		// The request is started before the handler is assigned, which works because its callback
		// never uses the handler.
		initData();
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 1 means "flag" is already "1", so only a toast appears; any other value
				// opens the verification screen for this uid.
				if (msg.what == 1) {
					Toast.makeText(getActivity(), "您已认证，无需再次认证", 0).show();
				} else {
					Intent intent = new Intent(getActivity(),
							MyShimingRenzhengActivity.class);
					intent.putExtra("uid", uid);
					startActivity(intent);
				}
			}
		};
		return v;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.fragment_myzhuye_shimingrenzheng:
			panduan();
			break;
		case R.id.fragment_myzhuye_wodeliuyan:
			intent = new Intent(getActivity(), MyMessageActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.fragment_myzhuye_wodeguanzhu:
			intent = new Intent(getActivity(), MyAccount.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.fragment_myzhuye_wodeshoucang:
			intent = new Intent(getActivity(), MyShoucangActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.fragment_myzhuye_tuichudenglu:
			// Mode is MODE_PRIVATE; clearing the file drops every key at once, including "uid" and
			// "flag" read elsewhere.
			SharedPreferences preferences = getActivity().getSharedPreferences(
					"user", getActivity().MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.clear();
			// commit writes synchronously, so the restarted MainActivity reads an already emptied
			// store.
			editor.commit();
			getActivity().finish();
			intent = new Intent(getActivity(), MainActivity.class);
			startActivity(intent);
			break;

		}

	}

	/**
	 * Returns true only when the stored "flag" is "1", and posts message 1 or 2 to the handler to
	 * match.
	 */
	private boolean panduan() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"user", getActivity().MODE_PRIVATE);
		String flag = preferences.getString("flag", "");
		boolean flags = true;
		if ("1".equals(flag)) {
			handler.sendEmptyMessage(1);

		} else {
			handler.sendEmptyMessage(2);
			flags = false;
		}
		return flags;
	}

	private void initData() {
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"user", getActivity().MODE_PRIVATE);
		// The badge refresh uses the uid from preferences rather than from the arguments; it is an
		// empty string when nothing is stored.
		String userid = preferences.getString("uid", "");
		final String str = "http://www.server.example/mobile_api/person_info.php?uid="
				+ userid;
		LogUtil.e("str=" + str);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doGet(str);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(obj.toString());
					int code = jsonObject.getInt("code");
					LogUtil.e("code=" + jsonObject);
					// Only code 1 updates the badge; other codes, and a JSONException, leave the
					// value set from the arguments.
					if (code == 1) {
						JSONObject object = jsonObject.getJSONObject("data");
						sixinNum = object.getString("msgcount");
						// A "null" count is turned into "0", so the check below hides the badge; a
						// count of "5" shows 5.
						if (sixinNum == null || "null".equals(sixinNum)) {
							sixinNum = "0";

						}
						if (sixinNum == null || sixinNum.equals("0")
								|| "null".equals(sixinNum)) {
							xiaoxi_tv.setVisibility(View.INVISIBLE);

						} else {
							xiaoxi_tv.setVisibility(View.VISIBLE);
							xiaoxi_tv.setText(sixinNum);

						}
						LogUtil.e("LoginSeccess+sixinNum=" + sixinNum);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String error) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

}
