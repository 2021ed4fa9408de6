/*
 * Sends GET or form-encoded POST requests through the shared client from HttpClientUtil and parses
 * the UTF-8 response body as a JSON object. A non-200 status or an I/O failure surfaces as a
 * RuntimeException. A body that is not valid JSON only prints the stack trace and returns null, so
 * callers must handle both outcomes.
 */
package com.sylelix.utils;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpConnUtil {

	public static JSONObject connHttpGet(String url) throws RuntimeException{
		HttpGet httpGet = new HttpGet(url);
		JSONObject resultJSON = null;
		try {
			HttpClient httpClient = HttpClientUtil.getHttpClient();

			HttpResponse resp = httpClient.execute(httpGet);

			// The RuntimeException thrown for a non-200 status is not caught by the IOException or
			// JSONException handlers below, so it reaches the caller.
			if (resp.getStatusLine().getStatusCode() == 200) {
				String result = EntityUtils.toString(resp.getEntity(),
						HTTP.UTF_8);
				resultJSON = new JSONObject(result);
			} else {
				throw new RuntimeException("连接失败");
			}
		} catch (IOException e) {
			throw new RuntimeException("连接失败",e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJSON;
	}

	/**
	 * 连接http ---post方式
	 * 
	 * @param url
	 * @param param
	 * @return
	 * @throws RuntimeException
	 */
	public static JSONObject connHttpPost(String url, List<NameValuePair> param) throws RuntimeException{
		
		JSONObject resultJsonObject = null;
		HttpPost httpPost = new HttpPost(url);
		try {
			// Parameters are sent as a UTF-8 form-encoded body.
			httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
			HttpClient httpClient = HttpClientUtil.getHttpClient();
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int stateCode = httpResponse.getStatusLine().getStatusCode();
			// Same status rule as connHttpGet, compared against the HttpStatus constant for 200.
			if(stateCode != HttpStatus.SC_OK){
				throw new RuntimeException("连接失败");
			}else{
				String result = EntityUtils.toString(httpResponse.getEntity(), HTTP.UTF_8);
				resultJsonObject = new JSONObject(result);
			}

		} catch (IOException e) {
			throw new RuntimeException("连接失败",e);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultJsonObject;
	}
	
}
