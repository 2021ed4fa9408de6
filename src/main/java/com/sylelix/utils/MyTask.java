/*
 * onPostExecute picks one of the two callbacks on the main thread, so UI code can run inside them
 * directly. Each instance can run once, because AsyncTask throws IllegalStateException on a second
 * execute.
 */
package com.sylelix.utils;

import android.os.AsyncTask;

/**
 * 网络请求任务：doRequest 在后台线程执行，结果回到主线程。
 * 返回 null 或抛出异常时回调 error(msg)，否则回调 seccess(结果)。
 */
public class MyTask extends AsyncTask<Void, Void, Object> {

	private IRequest request;
	private IRequestCallBack callBack;
	/**
	 * Default text for a plain null result; it is replaced by the exception's text when doRequest
	 * throws.
	 */
	private String errorMsg = "请求网络失败";

	public MyTask(IRequest request, IRequestCallBack callBack) {
		this.request = request;
		this.callBack = callBack;
	}

	@Override
	protected Object doInBackground(Void... params) {
		try {
			return request.doRequest();
		} catch (Exception e) {
			LogUtil.e("MyTask: " + e);
			errorMsg = e.toString();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		// A request that returns null on purpose cannot be told apart from a failure.
		if (result == null) {
			callBack.error(errorMsg);
		} else {
			callBack.seccess(result);
		}
	}

	/** 在后台线程执行的请求 */
	public interface IRequest {
		Object doRequest();
	}

	/** 在主线程执行的回调 */
	public interface IRequestCallBack {
		void seccess(Object obj);

		void error(String msg);
	}
}
