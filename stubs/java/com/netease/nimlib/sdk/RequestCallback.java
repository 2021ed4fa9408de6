// Stand-in for the NetEase IM SDK's RequestCallback: the answer to one request (login, enter room, send).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {

	void onSuccess(T result);

	void onFailed(int code);

	void onException(Throwable exception);
}
