/*
 * Reads the string stored under "data", returning an empty string when the key is missing.
 */
package com.sylelix.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	
	public static String getDataMsg(JSONObject jsonObject){
		String data = "";
		try {
			// A value that is not a String makes this cast throw ClassCastException, which is not
			// caught here.
			data = (String) jsonObject.get("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
