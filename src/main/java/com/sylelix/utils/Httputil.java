/*
 * doPost and doGet each open an HttpURLConnection with 15-second connect and read timeouts and
 * pass it to readBody, which copies the body into memory and decodes it as UTF-8.
 */
package com.sylelix.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步 HTTP 请求（须在后台线程调用，一般由 MyTask 调用）。
 * 返回响应体；网络出错或状态码不是 200 时返回 null，MyTask 据此回调 error。
 */
public class Httputil {

	private static final int TIMEOUT = 15000;

	/** 表单 POST（application/x-www-form-urlencoded，UTF-8） */
	public static String doPost(String url, HashMap<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// HashMap order is unspecified, so {userid=7, type=1} may be sent as userid=7&type=1
			// or as type=1&userid=7. A null key or value throws NullPointerException, which is not
			// caught here.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The declared length must equal the bytes written. URL-encoding leaves only ASCII, so
			// the UTF-8 byte count of the body equals its character count.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			return readBody(conn, url);
		} catch (IOException e) {
			LogUtil.e("doPost " + url + " 失败: " + e);
			return null;
		} finally {
			// Runs after readBody has copied the whole body, so disconnecting here loses nothing.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** GET 请求 */
	public static String doGet(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("GET");
			return readBody(conn, url);
		} catch (IOException e) {
			LogUtil.e("doGet " + url + " 失败: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readBody(HttpURLConnection conn, String url) throws IOException {
		int code = conn.getResponseCode();
		// Any other success code, such as 201 or 204, also yields null, and callers treat null as
		// a failure.
		if (code != HttpURLConnection.HTTP_OK) {
			LogUtil.e(url + " 返回状态码 " + code);
			return null;
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			bos.write(buf, 0, len);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
