/*
 * Shows the details of a script passed in the starting intent and offers three actions:
 * favouriting it, opening a private chat with its author, and tipping. Tipping runs as a chain of
 * handler messages. The pay dialog stores the amount in price and calls payUtils.payScript. A
 * reply with code 99 stores orderNo and starts payOrderUtils.pay. The payment result arrives as
 * 999, and on success payUtils.payScriptState reports orderNo; that reply arrives as 1000. The
 * later steps read price and orderNo, so the earlier steps must set them first.
 */
package com.example.zrtapp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.bean.JubenBean;
import com.sylelix.contans.UrlConstant;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.PayOrderUtils;
import com.sylelix.utils.PayUtils;
import com.sylelix.view.PayDialog;
import com.example.zrtapp.person.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class JubenDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView title;
	private TextView bianju;
	private TextView daoyan;
	private TextView juese;
	private TextView jianjie;
	private ImageView iv;
	private HashMap<String, String> params;
	private String uid;
	private ImageView pay_iv;
	private ImageView attention_iv;
	private ImageView sixin_iv;
	private JubenBean bean;
	private String orderNo, price;
	private PayUtils payUtils;
	private PayOrderUtils payOrderUtils;
	/**
	 * Both PayUtils and PayOrderUtils get this handler in initData, so it receives the messages of
	 * every tipping step. Each case is chosen by msg.what and reads msg.obj as a String.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 999:
				// 打赏剧本
				if (((String) msg.obj).contains("resultStatus={9000}")) {// 支付成功
					Log.e("payresult", (String) msg.obj);
					payUtils.payScriptState(orderNo);
				} else {// 支付错误
					Toast.makeText(JubenDetailActivity.this, "打赏失败", 1).show();
				}
				break;
			case 1000:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					int code = json.getInt("code");
					// Only code 1 in the reply means the tip was recorded. Any other code, a
					// missing code or malformed JSON all end in the same failure toast.
					if (code == 1) {
						Toast.makeText(JubenDetailActivity.this, "打赏成功", 1)
								.show();
					} else {
						Toast.makeText(JubenDetailActivity.this, "打赏失败", 1)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JubenDetailActivity.this, "打赏失败", 1).show();
				}
				break;
			// 最终生成订单
			case 99:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					int code = json.getInt("code");
					if (code == 1) {
						// orderNo is kept in the field because case 999 later reports the payment
						// state with it. price is the amount stored by doConfirm.
						orderNo = json.getJSONObject("data")
								.getString("orderNo");// 获取订单号
						String url = json.getJSONObject("data").getString("url");// 获取通知地址
						payOrderUtils.pay(price, "打赏剧本", "描述", orderNo, url);
					} else {
						Toast.makeText(JubenDetailActivity.this, "生成订单失败", 1)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JubenDetailActivity.this, "生成订单失败", 1)
							.show();
				}
				break;
			// 生成订单失败
			case 100:
				Toast.makeText(JubenDetailActivity.this, "生成订单失败", 1).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	public int getLayout() {
		return R.layout.activity_jubendetail;
	}

	@Override
	public void initView() {
		title = (TextView) findViewById(R.id.title);
		bianju = (TextView) findViewById(R.id.bianju);
		daoyan = (TextView) findViewById(R.id.daoyan);
		juese = (TextView) findViewById(R.id.juese);
		iv = (ImageView) findViewById(R.id.iv);
		jianjie = (TextView) findViewById(R.id.jianjie);
		pay_iv = (ImageView) findViewById(R.id.pay_iv);
		attention_iv = (ImageView) findViewById(R.id.attention_iv);
		sixin_iv = (ImageView) findViewById(R.id.sixin_iv);
	}

	@Override
	public void initData() {
		payUtils = new PayUtils(this, handler);
		payOrderUtils = new PayOrderUtils(this, handler);
		// The starting intent must carry a JubenBean under the key "data". Without it, the setText
		// calls below fail.
		bean = (JubenBean) getIntent().getExtras().get("data");
		uid = getSharedPreferences("user", 0).getString("uid", "");
		title.setText(bean.getTitle());
		bianju.setText(bean.getSwriter());
		daoyan.setText(bean.getDirector());
		juese.setText(bean.getRole());
		jianjie.setText(bean.getIntro());
		ImageLoader.getInstance().displayImage(
				UrlConstant.URL_MAIN + bean.getPic(), iv);
	}

	@Override
	public void initEvents() {
		findViewById(R.id.jubendetail_back).setOnClickListener(this);
		findViewById(R.id.hezuo_ll).setOnClickListener(this);// 私信
		findViewById(R.id.save_ll).setOnClickListener(this);// 收藏
		findViewById(R.id.pay_ll).setOnClickListener(this);// 打赏
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.jubendetail_back:// 返回
			finish();
			break;
		case R.id.hezuo_ll:// 合作
			whisper();
			break;
		case R.id.save_ll:// 收藏
			saveScript();
			break;
		case R.id.pay_ll:// 支付
			final PayDialog payDialog = new PayDialog(this);
			payDialog.show();
			payDialog
					.setClicklistener(new PayDialog.ClickListenerInterfacePay() {

						@Override
						public void doConfirm(String price1) {
							// Only an empty string or exactly "0" is rejected. Other inputs, such
							// as "0.0", go on to payScript.
							if (TextUtils.equals(price1, "0")
									|| TextUtils.isEmpty(price1)) {
								Toast.makeText(JubenDetailActivity.this, "请输入金额",
										1).show();
							} else {
								price = price1;
								payDialog.dismiss();
								payUtils.payScript(price, bean.getUser_id(),
										bean.getId());
							}
						}

						@Override
						public void doCancel() {
							payDialog.dismiss();
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * 收藏剧本
	 */
	private void saveScript() {
		// The parameters are rebuilt on every call and read later by doRequest, so the field holds
		// the most recent favourite request.
		params = new HashMap<String, String>();
		params.put("userid", uid);
		params.put("script_id", bean.getId());
		params.put("suser_id", bean.getUser_id());
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost("http://www.app.example/phone/web/index.php/Api/Script/scriptCang", params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功--收藏剧本" + obj);
				if (obj != null) {
					try {
						JSONObject root = new JSONObject(obj.toString());
						int code = root.getInt("code");
						LogUtil.e("aaaa" + "code=" + root);
						// With code 1, the data string is shown as a toast and also picks the
						// icon. Exactly "收藏成功" shows the filled heart and any other text shows the
						// plain heart, so the button follows whatever state the server reports.
						// Other codes change nothing.
						if (code == 1) {
							Toast.makeText(JubenDetailActivity.this,
									root.getString("data"), 0).show();
							if (root.getString("data").equals("收藏成功")) {
								attention_iv
										.setImageResource(R.drawable.heart_yishoucang);
							} else {
								attention_iv.setImageResource(R.drawable.heart);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void error(String msg) {
				// Network failures are only logged. The user sees no message and the icon stays as
				// it was.
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();

	}

	/**
	 * 开启私信活动
	 */
	private void whisper() {
		// The chat screen gets the author as recipient and the saved uid as sender. It also gets
		// two endpoint URLs: one loads the conversation and one joins it.
		Intent intent = new Intent(JubenDetailActivity.this,
				SiLiaoJiemian.class);
		intent.putExtra("to_user_id", bean.getUser_id());// 对方的id
		intent.putExtra("from_user_id", uid);// 自己的id
		intent.putExtra("url", "http://www.app.example/phone/web/index.php/Api/Script/personTalk");// 加载会话的url
		intent.putExtra("joinurl", "http://www.app.example/phone/web/index.php/Api/Script/talkContent");// 加入回话的url
		startActivity(intent);
	}

}
