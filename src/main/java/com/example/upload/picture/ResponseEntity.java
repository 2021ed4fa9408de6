package com.example.upload.picture;

import org.xutils.http.annotation.HttpResponse;
import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

/**
 * xUtils3 result type: the response body as text, read with getResult(). Callers parse the JSON
 * themselves (Gson or JSONObject).
 */
@HttpResponse(parser = ResponseEntity.Parser.class)
public class ResponseEntity {

	private String result;

	public String getResult() {
		return result;
	}

	/**
	 * Hands the body text to a new ResponseEntity; the HTTP status is left to xUtils, which calls
	 * onError for failed requests.
	 */
	public static class Parser implements ResponseParser {

		@Override
		public void checkResponse(UriRequest request) throws Throwable {
		}

		@Override
		public Object parse(Type resultType, Class<?> resultClass, String result) throws Throwable {
			ResponseEntity entity = new ResponseEntity();
			entity.result = result;
			return entity;
		}
	}
}
