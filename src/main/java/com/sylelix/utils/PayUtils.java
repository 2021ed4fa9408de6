/*
 * Sends payment and order-state requests to a server as asynchronous xUtils HTTP POSTs and reports
 * outcomes through the Handler given to the constructor. Each paid call (video, script, vote and
 * gift) posts a price, the buyer uid from the "user" preferences and a payee userid, and on
 * success sends a Message with what 99 whose obj is the response's getResult(). Each state call
 * posts only an orderNo and on success sends what 1000 in the same way. Only payScript and payVote
 * tell the handler about errors, with empty message 100; cancellations are only logged everywhere.
 */
package com.sylelix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.example.upload.picture.ResponseEntity;

import dialog.LoadingDialog;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayUtils {

	/**
	 * Read on every paid call, so the buyer uid reflects whatever is stored at that moment, not at
	 * construction.
	 */
	private Context context;
	/**
	 * All outcome messages are queued to this handler, so its Looper thread runs the handling code
	 * rather than the network thread.
	 */
	private Handler handler;

	/**
	 * TelephonyManager.getDeviceId requires the READ_PHONE_STATE permission and throws
	 * SecurityException without it, so construction fails in that case.
	 */
	public PayUtils(Context context, Handler handler) {
		super();
		this.context = context;
		this.handler = handler;

		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		DEVICE_ID = tm.getDeviceId();
	}

	private LoadingDialog loadingDialog;

	private String DEVICE_ID;

	// 视频支付
	public void payVedio(String price, String userid, String id) {
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/HotVideo/paid");
		params.addBodyParameter("price", price);
		// If no "uid" is stored, an empty string is posted as the buyer rather than the request
		// being skipped.
		params.addBodyParameter("buyuserid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("id", id);
		// post returns at once; exactly one of onSuccess, onError or onCancelled runs later, and
		// onFinished follows it.
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("打赏视频onSuccess");
				LogUtil.e("打赏视频:" + arg0.getResult());
				// obj holds getResult() unchanged, so the handler must cast it to whatever type
				// ResponseEntity returns.
				Message msg = new Message();
				msg.what = 99;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("打赏视频 onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				// The handler gets no message for a failed or cancelled video payment, so a caller
				// waiting on it hears nothing.
				LogUtil.e("打赏视频onError");
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e("打赏视频onCancelled");
			}
		});

	}

	// 剧本支付
	public void payScript(String price, String userid, String id) {
		// Same request shape as payVedio, sent to the script endpoint.
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/Script/paid");
		params.addBodyParameter("price", price);
		params.addBodyParameter("buyuserid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("id", id);
		// Logs every parameter, the buyer uid included, before the request goes out.
		Log.e("pay", params.toJSONString());
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e(" 打赏剧本onSuccess");
				LogUtil.e(" 打赏剧本:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 99;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e(" 打赏剧本 onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e(" 打赏剧本onError" + arg0);
				// Unlike payVedio, a failed script payment reaches the handler as empty message
				// 100.
				handler.sendEmptyMessage(100);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e(" 打赏剧本onCancelled");
			}
		});
	}

	/**
	 * Success arrives as what 1000, so a handler shared with a paid call can tell the two replies
	 * apart; failures are only logged.
	 */
	public void payScriptState(String orderNo) {
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/Script/changeState");
		params.addBodyParameter("orderNo", orderNo);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("打赏剧本状态onSuccess");
				LogUtil.e("打赏剧本状态:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("打赏剧本状态onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e("打赏剧本状态onError" + arg0);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e("打赏剧本状态onCancelled");
			}
		});
	}

	// 投票支付
	public void payVote(String price, String userid, String type) {
		// Sends a type where the other paid calls send an item id; errors, as in payScript, also
		// send empty message 100.
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/XxPerson/paid");
		params.addBodyParameter("price", price);
		params.addBodyParameter("buyuserid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("type", type);
		Log.e("pay", params.toJSONString());
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e(" 投票onSuccess");
				LogUtil.e(" 投票:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 99;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e(" 投票 onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e(" 投票onError" + arg0);
				handler.sendEmptyMessage(100);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e(" 投票onCancelled");
			}
		});

	}

	// 视频打赏状态
	public void payVideoState(String orderNo) {
		// Same 1000 success code and log-only failure as the other state calls, sent to the video
		// endpoint.
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/HotVideo/changeState");
		params.addBodyParameter("orderNo", orderNo);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("  打赏状态onSuccess");
				LogUtil.e("  打赏状态:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("  打赏状态onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e(" 打赏状态onError" + arg0);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e(" 打赏状态onCancelled");
			}
		});
	}

	// 投票状态
	public void payVoteState(String orderNo) {
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Api/XxPerson/changeState");
		params.addBodyParameter("orderNo", orderNo);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("投票状态onSuccess");
				LogUtil.e("投票状态:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("投票状态onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e("投票状态onError" + arg0);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e("投票状态onCancelled");
			}
		});
	}

	// 礼物
	public void payGift(String price, String userid) {
		// Carries no item id, only price, buyer and payee; errors are logged without any message
		// to the handler.
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Live/Live/paid");
		params.addBodyParameter("price", price);
		params.addBodyParameter("buyuserid", context.getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
		params.addBodyParameter("userid", userid);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("礼物onSuccess");
				LogUtil.e("礼物:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 99;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("礼物 onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e("礼物onError" + arg0);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e("礼物onCancelled");
			}
		});
	}

	/**
	 * Gift state update; what 1000 with the result on success.
	 */
	public void payGiftState(String orderNo) {
		RequestParams params = new RequestParams("http://www.payserver.example/phone/web/index.php/Live/Live/changeState");
		params.addBodyParameter("orderNo", orderNo);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.e("礼物状态onSuccess");
				LogUtil.e("礼物状态:" + arg0.getResult());
				Message msg = new Message();
				msg.what = 1000;
				msg.obj = arg0.getResult();
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
				LogUtil.e("礼物状态onFinished");
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.e("礼物状态onError" + arg0);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
				LogUtil.e("礼物状态onCancelled");
			}
		});
	}
}
