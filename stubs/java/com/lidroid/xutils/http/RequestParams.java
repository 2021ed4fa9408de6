// Stand-in for xUtils 2's RequestParams: the form fields and files of a multipart request body.
package com.lidroid.xutils.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	/** 字段名 -> String 或 File */
	private final Map<String, Object> bodyParams = new LinkedHashMap<String, Object>();

	public void addBodyParameter(String name, String value) {
		bodyParams.put(name, value);
	}

	public void addBodyParameter(String name, File file) {
		bodyParams.put(name, file);
	}

	public Map<String, Object> getBodyParams() {
		return bodyParams;
	}
}
