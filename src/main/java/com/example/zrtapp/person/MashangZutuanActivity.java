/*
 * Form for creating a group. It checks the group name and the mobile number, POSTs them with type
 * 1 to the tuantuan endpoint, and reports every outcome through one Handler. Message codes 1 to 4
 * stand for success, bad name, bad phone and failure. The uid comes from the "user" shared
 * preferences. On success, the group number from the server is saved there under VipNo and the
 * screen closes.
 */
package com.example.zrtapp.person;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class MashangZutuanActivity extends BaseActivity implements View.OnClickListener {
	EditText tuanNum_et, userName_et, tel_et;
	/**
	 * tuanhao is written by the success callback just before it sends message 1, and the handler
	 * reads it when that message is handled.
	 */
	String tuanNum, userName, tel, uid, url, tuanhao;
	HashMap<String, String> params;
	Handler handler;

	@Override
	public int getLayout() {
		return R.layout.activity_mashangzutuan;
	}

	@Override
	public void initView() {
		findViewById(R.id.mashangzutuan_back).setOnClickListener(this);
		tuanNum_et = (EditText) findViewById(R.id.mashangzutuan_tuanNum_et);
		userName_et = (EditText) findViewById(R.id.mashangzutuan_username_et);
		tel_et = (EditText) findViewById(R.id.mashangzutuan_tel_et);
		findViewById(R.id.mashangzutuan_queding).setOnClickListener(this);
		// 取出参数
		SharedPreferences sp = getSharedPreferences("user", 0);
		// If no uid was saved, this is an empty string, and that empty value is sent to the
		// server.
		uid = sp.getString("uid", "");

		// A Handler built with no Looper binds to the thread that creates it, so the toasts and
		// finish run on that thread no matter which thread sends the codes.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:// 创建组团成功
					Toast.makeText(MashangZutuanActivity.this, "恭喜，您创建的团号为：" + tuanhao,
							Toast.LENGTH_SHORT).show();
					SharedPreferences sharedpreferences = getSharedPreferences("user", 0);
					// commit writes the group number synchronously before finish closes the
					// screen.
					sharedpreferences.edit().putString("VipNo", tuanhao).commit();
					finish();
					break;
				case 2:// 输入正确的团名
					Toast.makeText(MashangZutuanActivity.this, "请输入正确的团名!",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:// 输入正确的手机号
					Toast.makeText(MashangZutuanActivity.this, "请输入正确的手机号码!",
							Toast.LENGTH_SHORT).show();
					break;
				case 4:// 组团失败
					Toast.makeText(MashangZutuanActivity.this, "组团失败",
							Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}

		};
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mashangzutuan_back:
			finish();
			break;
		case R.id.mashangzutuan_queding:
			tuanNum = tuanNum_et.getText().toString();
			userName = userName_et.getText().toString();
			tel = tel_et.getText().toString();
			// Only emptiness is checked, so a name made of spaces gets through. The user name is
			// never checked at all.
			if (tuanNum.length() < 1) {
				handler.sendEmptyMessage(2);
			} else {
				// 填写用户组团信息
				Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
				Matcher m = p.matcher(tel);
				if (!m.matches()) {
					handler.sendEmptyMessage(3);
					// break leaves the switch, so no request is sent for a bad number.
					break;
				}

				url = "http://www.api-server.example/mobile_api/xx_tuantuan.php";
				params = new HashMap<>();
				params.put("type", "1");
				params.put("name", userName);
				params.put("tel", tel);
				params.put("tuan_num", tuanNum);
				params.put("uid", uid);
				params.put("tuan", "");
				MyTask.IRequest iRequest= new MyTask.IRequest() {
					
					@Override
					public Object doRequest() {
						
						return Httputil.doPost(url, params);
					}
				};
				MyTask.IRequestCallBack iRequestCallBack= new MyTask.IRequestCallBack() {
					
					@Override
					public void seccess(Object obj) {
						LogUtil.e("MashangZutuanActivity请求成功");
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(obj.toString());
							LogUtil.e("MashangZutuanActivity请求成功"+jsonObject);
							int code = jsonObject.getInt("code");
							if (code == 1) {
								String data = jsonObject.getString("data");
								// tuanhao is set before the message is posted, so the handler's
								// toast and the saved preference both get this value.
								tuanhao = data;
								handler.sendEmptyMessage(1);

								
							}else{
								// Any code other than 1 shows the same failure message as a parse
								// error or a network error.
								handler.sendEmptyMessage(4);
							}
						} catch (JSONException e) {
							
							e.printStackTrace();
							handler.sendEmptyMessage(4);
						}
						
					}
					
					@Override
					public void error(String string) {
						LogUtil.e("请求网络失败，请稍后重试。");
						handler.sendEmptyMessage(4);
					}
				};
				MyTask task= new MyTask(iRequest, iRequestCallBack);
				task.execute();
			}
			break;
		default:
			break;
		}
	}
}
