/*
 * Process-wide holder for one data string and one Bitmap, created lazily on the first getInstance
 * call.
 */
package com.sylelix.bean;

import android.graphics.Bitmap;

public class AppBean {
	public String data;
	public Bitmap bitmap;
	
	private static AppBean instance = null;
    public static AppBean getInstance(){
		if (instance == null) {
			instance = new AppBean();
		}
		return instance;
		
	}
    
}
