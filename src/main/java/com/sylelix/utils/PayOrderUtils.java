/*
 * PayTask.pay blocks, so pay runs it on a new thread; the handler then receives the raw result
 * string as msg.obj on its own thread.
 */
package com.sylelix.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付：由订单信息拼出 orderInfo，在后台线程调用 PayTask.pay，
 * 结果字符串以 what=999 发给 handler（成功时含 "resultStatus={9000}"）。
 */
public class PayOrderUtils {

	private static final int SDK_PAY_FLAG = 999;

	private Activity activity;
	private Handler handler;

	public PayOrderUtils(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * @param price     金额（元）
	 * @param subject   商品名称
	 * @param body      商品描述
	 * @param orderNo   服务端生成的订单号
	 * @param notifyUrl 服务端的支付结果通知地址
	 */
	public void pay(String price, String subject, String body, String orderNo, String notifyUrl) {
		final String orderInfo = getOrderInfo(price, subject, body, orderNo, notifyUrl);
		LogUtil.e("orderInfo=" + orderInfo);
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(activity);
				// Blocks until the payment flow returns, which is why this runs off the main
				// thread.
				String result = payTask.pay(orderInfo, true);
				Message msg = handler.obtainMessage(SDK_PAY_FLAG, result);
				handler.sendMessage(msg);
			}
		}).start();
	}

	private String getOrderInfo(String price, String subject, String body, String orderNo, String notifyUrl) {
		// Values are inserted verbatim inside double quotes. For example, orderNo 123 and price
		// 0.01 give out_trade_no="123" … &total_fee="0.01", and the fixed service, payment_type
		// and charset fields come last.
		return "out_trade_no=\"" + orderNo + "\""
				+ "&subject=\"" + subject + "\""
				+ "&body=\"" + body + "\""
				+ "&total_fee=\"" + price + "\""
				+ "&notify_url=\"" + notifyUrl + "\""
				+ "&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
	}
}
