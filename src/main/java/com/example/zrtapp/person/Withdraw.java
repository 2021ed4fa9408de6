/*
 * Withdrawal form that caps the amount and submits it with the user's payout details. initData
 * reads "maxMoney" from the intent, shows it as the input hint and fetches the real name and
 * Alipay account for the stored "uid". Only a reply with code 1 fills the two text views and sets
 * payInfoLoaded. The TextWatcher registered in initEvents rewrites the input as it changes, and
 * the confirm button sends name, account and amount, disabling itself until a request fails.
 * initData uses withdrawmoney_et, so initView must have run first.
 */
package com.example.zrtapp.person;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Withdraw extends BaseActivity implements View.OnClickListener {

	/**
	 * Kept as the intent's string and parsed with Double.parseDouble on every edit, so it must
	 * hold a numeric string.
	 */
	private String maxMoney;
	private EditText withdrawmoney_et;
	private String url;
	private HashMap<String, String> params;
	private TextView truename_tv;
	private TextView alipayaccount_tv;
	/**
	 * Becomes true only after getInfo replies with code 1. Until then confirm refuses to submit,
	 * since the name and account views would still be blank.
	 */
	private boolean payInfoLoaded;

	@Override
	public int getLayout() {
		return R.layout.activity_withdraw;
	}

	@Override
	public void initView() {
		truename_tv = (TextView) findViewById(R.id.truename_tv);
		alipayaccount_tv = (TextView) findViewById(R.id.alipayaccount_tv);
		withdrawmoney_et = (EditText) findViewById(R.id.withdrawmoney_et);

	}

	@Override
	public void initData() {
		Intent intent = getIntent();
		maxMoney = intent.getStringExtra("maxMoney");
		withdrawmoney_et.setHint("最大提现金额：" + maxMoney);

		url = "http://www.app-server.example/phone/web/index.php/Api/YuanVideo/getInfo";
		params = new HashMap<String, String>();
		params.put("userid", getSharedPreferences("user", MODE_PRIVATE)
				.getString("uid", ""));
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object result) {
				LogUtil.e("提现参数请求成功");
				try {
					JSONObject obj = new JSONObject(result.toString());
					int code = obj.getInt("code");
					LogUtil.e("code=" + obj);
					if (code == 1) {
						JSONObject data = obj.getJSONObject("data");
						alipayaccount_tv.setText(data.getString("alipay"));
						truename_tv.setText(data.getString("uname"));
						payInfoLoaded = true;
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
		MyTask task = new MyTask(request, callBack);
		task.execute();
	}

	@Override
	public void initEvents() {
		findViewById(R.id.confirmwithdraw_bt).setOnClickListener(this);
		findViewById(R.id.withdraw_back_tv).setOnClickListener(this);
		withdrawmoney_et.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		withdrawmoney_et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.toString().contains(".")) {
					// Cuts more than two digits after the dot: "12.345" has its dot at index 2,
					// and 6 - 1 - 2 = 3 > 2, so it becomes "12.34". setText fires this watcher
					// again, and the second pass finds nothing to cut.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString().subSequence(0,
								s.toString().indexOf(".") + 3);
						withdrawmoney_et.setText(s);
						withdrawmoney_et.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", with the cursor placed after the dot.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					withdrawmoney_et.setText(s);
					withdrawmoney_et.setSelection(2);
				}

				// Collapses a leading zero that isn't followed by a dot: "05" becomes "0", while
				// "0.5" is left alone.
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					withdrawmoney_et.setText(s.subSequence(0, 1));
					withdrawmoney_et.setSelection(1);
				} else if (!TextUtils.isEmpty(s)
						&& Double.parseDouble(s.toString()) > Double
								.parseDouble(maxMoney)) {
					// Any amount above maxMoney is replaced by maxMoney itself; for example, "150"
					// with a maximum of "100" becomes "100".
					withdrawmoney_et.setText(maxMoney);
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮
		case R.id.withdraw_back_tv:
			this.finish();
			break;
		// 确定提现
		case R.id.confirmwithdraw_bt:
			if (TextUtils.isEmpty(withdrawmoney_et.getText())) {
				Toast.makeText(Withdraw.this, "提现金额不能为空", Toast.LENGTH_SHORT)
						.show();
			} else if (!payInfoLoaded) {
				Toast.makeText(Withdraw.this, "提现账户信息未获取，请稍后重试", Toast.LENGTH_SHORT)
						.show();
			} else {
				// Disabled before the request so repeated taps can't send a second withdrawal;
				// each failure path below enables it again.
				v.setEnabled(false);
				final String withdrawUrl = "http://www.app-server.example/phone/web/index.php/Api/YuanVideo/application";
				final HashMap<String, String> withdrawParams = new HashMap<String, String>();
				withdrawParams.put("userid", getSharedPreferences("user", MODE_PRIVATE)
						.getString("uid", ""));
				// Name and account come from the views filled by getInfo, which payInfoLoaded
				// guarantees were set.
				withdrawParams.put("name", truename_tv.getText().toString());
				withdrawParams.put("alipay", alipayaccount_tv.getText().toString());
				withdrawParams.put("total_fee", withdrawmoney_et.getText().toString());
				MyTask.IRequest request = new MyTask.IRequest() {

					@Override
					public Object doRequest() {
						return Httputil.doPost(withdrawUrl, withdrawParams);
					}
				};
				MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

					@Override
					public void seccess(Object result) {
						LogUtil.e("提现请求成功");
						try {
							JSONObject obj = new JSONObject(result.toString());
							// The value is not used, but getInt throws JSONException when "code"
							// is missing, which sends the reply to the catch branch.
							obj.getInt("code");
							LogUtil.e("code=" + obj);
							// Any JSON reply carrying "data" shows that text and closes the
							// screen, whatever its code.
							Toast.makeText(Withdraw.this, obj.getString("data"),
									Toast.LENGTH_SHORT).show();
							Withdraw.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
							// The request may have reached the server, so the toast asks the user
							// to check later instead of reporting a failure, and the button is
							// enabled again.
							Toast.makeText(Withdraw.this, "提现结果未知，请稍后查看",
									Toast.LENGTH_SHORT).show();
							findViewById(R.id.confirmwithdraw_bt).setEnabled(true);
						}

					}

					@Override
					public void error(String error) {

						findViewById(R.id.confirmwithdraw_bt).setEnabled(true);
						LogUtil.e("请求网络失败，请稍后重试。");
					}
				};
				MyTask task = new MyTask(request, callBack);
				task.execute();
			}

			break;
		default:
			break;
		}

	}

}
