/*
 * Runs a login screen. The button posts the entered name and password to a login endpoint through
 * MyTask, and the JSON reply decides which numbered message goes to a Handler. Message 1 stores
 * profile fields and the uid, nickname, accid and token in the "user" preferences, then opens
 * MainActivity. Message 2 shows an error toast. Message 3 first asks a second endpoint for an
 * account id and token; its callback then sends message 1 on success, on a parse failure or on a
 * network error. The request callbacks and the Handler share the nickname, uid, accid, yuntoken
 * and userInfoBean fields, so a login reply must fill them before message 1 is handled.
 */
package com.sylelix.app.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.activity.MainActivity;
import com.sylelix.bean.UserInfoBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.ForgetActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.RegisteredActivity;
import com.example.zrtapp.person.Const;
import com.google.gson.Gson;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import dialog.LoadingDialog;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment implements View.OnClickListener {

	private CheckBox person_agree_cb;
	private TextView regist, forget;
	private Button button, back;
	private EditText person_name, person_password;
	private LoadingDialog loadingDialog;
	/**
	 * These are filled from the login reply; createRoom may replace accid and yuntoken before
	 * message 1 saves them.
	 */
	private String nickname, accid, uid, yuntoken;
	private HashMap<String, String> paramsdenglu, params;
	private UserInfoBean userInfoBean;
	private SharedPreferences prefrences;
	private Handler handler;
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.activity_personalcente, null);
		prefrences = getActivity().getSharedPreferences("user", 0);

		// The Handler is created with no Looper argument inside onCreateView, so it is bound to
		// the main thread and its branches may show toasts and start activities even when request
		// callbacks send the messages.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					loadingDialog.dismiss();
					SharedPreferences prefrences = getActivity().getSharedPreferences("user", 0);
					SharedPreferences.Editor editor = prefrences.edit();
					editor.putString("uid", uid);
					editor.putString("name", nickname);
					editor.putString("accid", accid);
					editor.putString("token", yuntoken);
					// The stored head image value is the server's relative imgurl with a fixed
					// host put in front of it.
					editor.putString("headimg", "http://203.0.113.10" + userInfoBean.getData().getImgurl());
					editor.putString("sex", userInfoBean.getData().getSex());
					editor.putString("room_num", userInfoBean.getData().getRoom_num());
					editor.putString("flag", userInfoBean.getData().getFlag());
					editor.putString("xx_count", userInfoBean.getData().getXx_count());
					editor.putString("channel", userInfoBean.getData().getChannel());
					editor.putString("game", userInfoBean.getData().getGame());
					editor.putString("VipNo", userInfoBean.getData().getVipNo());
					editor.putString("is_open", userInfoBean.getData().getIs_open());
					editor.putString("member", userInfoBean.getData().getMember());
					// commit writes synchronously, so the values are on disk before MainActivity
					// starts and reads them.
					editor.commit();
					Toast.makeText(getActivity(), "登陆成功！", 0).show();
					// Using NEW_TASK together with CLEAR_TASK drops the current task, so pressing
					// Back in MainActivity does not return to this screen.
					Intent intent = new Intent(getActivity(),MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
				} else if (msg.what == 2) {
					// no dialog exists yet when the fields were left empty
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					Toast.makeText(getActivity(), "账号或密码错误，请重新输入", 0).show();
				} else if (msg.what == 3) {
					// The uid is passed as the account id for createRoom, because the login reply
					// gave no usable token.
					createRoom(uid, nickname);
				}
			}
		};
		initView();
		return v;
	}

	/**
	 * Posts a name and accid to a second endpoint so the server can issue an account id and token,
	 * then continues the login through message 1.
	 */
	private void createRoom(String accid1, String name1) {
		params = new HashMap<String, String>();
		params.put("name", name1);
		params.put("accid", accid1);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost("http://www.app.example/phone/web/index.php/Live/Live/createUserId", params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				JSONObject root = null;
				try {
					LogUtil.e("创建直播房间请求成功" + obj.toString());
					root = new JSONObject(obj.toString());
					int code = root.getInt("code");
					LogUtil.e("请求成功" + root.toString());
					LogUtil.e("code=" + root);
					// A code of 0 keeps the accid and yuntoken from the login reply. Any other
					// code takes new ones from data; for example, data {accid:"a",token:"t"} sets
					// accid to "a" and yuntoken to "t".
					if (code == 0) {
						handler.sendEmptyMessage(1);
					} else {
						JSONObject jsonObject = root.getJSONObject("data");
						accid = jsonObject.getString("accid");
						yuntoken = jsonObject.getString("token");
						handler.sendEmptyMessage(1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse failure still sends message 1, so the profile is saved with whatever
					// accid and token are held at that point.
					handler.sendEmptyMessage(1);
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				// A network failure also ends in message 1, which saves the profile and closes the
				// dialog.
				handler.sendEmptyMessage(1);
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute(new Void[0]);
	}

	// 登陆
	public void doLogin() {

		// Logs in to the NIM service with the accid and yuntoken fields. Failure or an exception
		// routes to message 2; success opens MainActivity directly without writing preferences.
		LoginInfo info = new LoginInfo(accid, yuntoken);
		RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {

			@Override
			public void onException(Throwable arg0) {
				loadingDialog.dismiss();
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onFailed(int arg0) {
				loadingDialog.dismiss();
				handler.sendEmptyMessage(2);
			}

			@Override
			public void onSuccess(LoginInfo arg0) {
				loadingDialog.dismiss();
				LogUtil.e(arg0.toString());
				Toast.makeText(getActivity(), "登陆成功！", 0).show();
				Intent intent = new Intent(getActivity(),
				MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
			}
		};
		NIMClient.getService(AuthService.class).login(info)
				.setCallback(callback);

	}

	private void initView() {
		person_agree_cb = (CheckBox) v.findViewById(R.id.person_agree_cb);
		regist = (TextView) v.findViewById(R.id.person_registered);
		forget = (TextView) v.findViewById(R.id.person_forget);
		button = (Button) v.findViewById(R.id.person_login_bt);
		regist.setOnClickListener(this);
		forget.setOnClickListener(this);
		button.setOnClickListener(this);
		person_name = (EditText) v.findViewById(R.id.person_name);
		person_password = (EditText) v.findViewById(R.id.person_password);
	}

	@Override
	public void onClick(View arg0) {

		switch (arg0.getId()) {
		case R.id.person_login_bt:
			String name = person_name.getText().toString();
			String pwd = person_password.getText().toString();
			// An empty name or password sends message 2 without making any request.
			if (name.length() != 0 && pwd.length() != 0) {
				login(name, pwd);
			} else {
				handler.sendEmptyMessage(2);
			}
			break;
		case R.id.person_registered:
			startActivity(new Intent(getActivity(),RegisteredActivity.class));
			break;
		case R.id.person_forget:
			startActivity(new Intent(getActivity(), ForgetActivity.class));
			break;
		}
	}

	private void login(String name, String pwd) {
		// This dialog is dismissed by message 1, by message 2 or by the network error callback
		// below.
		loadingDialog = new LoadingDialog(getActivity(), "登录中");
		loadingDialog.show();
		paramsdenglu = new HashMap<String, String>();
		paramsdenglu.put("pwd", pwd);
		paramsdenglu.put("uname", name);
		String str = "http://www.app.example/mobile_api/login.php";
		LogUtil.e("str=" + str);
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost("http://www.app.example/mobile_api/login.php",
						paramsdenglu);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("PersonalcenterActivity请求成功");
				if (obj != null) {
					JSONObject root = null;

					try {
						root = new JSONObject(obj.toString());
						int code = root.getInt("code");
						LogUtil.e("code=" + root.toString());
						// Only code 1 counts as success. The whole reply is mapped to UserInfoBean
						// for message 1, while the four shared fields are read straight from data.
						if (code == 1) {
							Gson gson = new Gson();
							userInfoBean = gson.fromJson(obj.toString(),
									UserInfoBean.class);
							JSONObject data = root.getJSONObject("data");
							Const.info = userInfoBean.getData();
							nickname = data.getString("nickname");
							uid = data.getString("uid");
							accid = data.getString("accid");
							yuntoken = data.getString("yuntoken");
							LogUtil.e("nikeName=" + nickname + "uid=" + uid);
							// A missing token arrives as an empty value or the literal text
							// "null", and either case sends message 3 to get one through
							// createRoom. For example, yuntoken "null" leads to message 3, while
							// "abc" leads to message 1.
							if (TextUtils.isEmpty(yuntoken)
									|| yuntoken.equals("null")) {
								Log.e("login", "没有注册云信，重新注册");
								handler.sendEmptyMessage(3);
							} else {
								handler.sendEmptyMessage(1);
							}

						} else {
							handler.sendEmptyMessage(2);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(2);
					}
				}
			}

			@Override
			public void error(String msg) {
				// A network failure is handled here directly instead of through the Handler, so no
				// message is sent.
				loadingDialog.dismiss();
				Toast.makeText(getActivity(), "请求网络失败，请稍后重试。", 0).show();
				LogUtil.e("请求网络失败，请稍后重试。");

			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute(new Void[0]);
	}
}
