// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils): send() makes the real multipart POST through the
// served loopj AsyncHttpClient and reports upload progress, the body as a String, or the failure to the
// RequestCallBack on the calling (main) thread. Like the JDK's clients it goes through the proxy named by
// the http.proxyHost/http.proxyPort system properties when they are set.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;

import org.apache.http.Header;

public class HttpUtils {

	private final AsyncHttpClient client = new AsyncHttpClient();

	public HttpUtils() {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}

	public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			final RequestCallBack<T> callBack) {
		com.loopj.android.http.RequestParams body = new com.loopj.android.http.RequestParams();
		try {
			for (Map.Entry<String, Object> e : params.getBodyParams().entrySet()) {
				if (e.getValue() instanceof File) {
					body.put(e.getKey(), (File) e.getValue());
				} else {
					body.put(e.getKey(), (String) e.getValue());
				}
			}
		} catch (FileNotFoundException e) {
			callBack.onFailure(new HttpException(e), e.getMessage());
			return;
		}
		client.post(url, body, new TextHttpResponseHandler() {
			@Override
			public void onProgress(long bytesWritten, long totalSize) {
				callBack.onLoading(totalSize, bytesWritten, true);
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				callBack.onSuccess(new ResponseInfo<T>((T) responseString));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				callBack.onFailure(new HttpException(throwable), responseString);
			}
		});
	}
}
