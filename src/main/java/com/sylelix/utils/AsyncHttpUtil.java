/*
 * Sends GET and POST requests through a fresh AsyncHttpClient built by client() for each call, and
 * delivers responses to the given handler.
 */
package com.sylelix.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步 HTTP 请求，每个请求一个 AsyncHttpClient（同一个 client 的并发请求共用一个 HttpContext，会拿到别的请求的连接）。
 * 设置了 JVM 属性 http.proxyHost / http.proxyPort 时，请求经由该代理发出。
 */
public class AsyncHttpUtil {

	private static AsyncHttpClient client() {
		AsyncHttpClient client = new AsyncHttpClient();
		String proxyHost = System.getProperty("http.proxyHost");
		String proxyPort = System.getProperty("http.proxyPort");
		if (proxyHost != null && proxyPort != null) {
			// The proxy applies only when both properties are set. A non-numeric port throws
			// NumberFormatException before any request is sent.
			client.setProxy(proxyHost, Integer.parseInt(proxyPort));
		}
		return client;
	}

	public static void get(String url, AsyncHttpResponseHandler handler) {
		client().get(url, handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client().post(url, params, handler);
	}
}
