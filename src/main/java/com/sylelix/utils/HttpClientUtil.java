/*
 * Builds a new Apache DefaultHttpClient on every call, with 15-second connect and read timeouts,
 * so separate calls share no connection pool.
 */
package com.sylelix.utils;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Apache HttpClient 的创建（供 HttpConnUtil 使用）
 */
@SuppressWarnings("deprecation")
public class HttpClientUtil {

	private static final int TIMEOUT = 15000;

	public static HttpClient getHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		// The socket timeout limits each wait for incoming data, not the time for the whole
		// response.
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
