// Stand-in for the Alipay SDK's PayTask (billing; no Alipay app, server, key or signature here).
// pay() answers in the old result format resultStatus={...};memo={...};result={...}. It answers unpaid
// (6001, the user cancelled) unless a test's own call to setPaid(true) makes it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paid = false;

	/** 只供测试调用：之后的支付答复为已支付 */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "}";
		}
		return "resultStatus={6001};memo={用户取消};result={}";
	}
}
