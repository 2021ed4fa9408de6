// Stand-in for xUtils 2's RequestCallBack: hears a request's progress and its end, on the thread that
// made the request (the main thread).
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);

	public void onLoading(long total, long current, boolean isUploading) {
	}
}
