/*
 * Exposes methods to page scripts in a WebView. getUserId returns the logged-in user's id, or an
 * empty string when Const.info is null. exit shows a toast and opens MainActivity with the extra
 * "TAB" set to 4.
 */
package com.sylelix.utils;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.sylelix.app.activity.MainActivity;
import com.example.zrtapp.person.Const;

public class JavaScriptObject {
	
	private Context context;
	
	public JavaScriptObject(Context context) {
		this.context = context;
	}
	/**
	 * 登录用户的ID，未登录时返回空串
	 * @return
	 */
	@JavascriptInterface
	public String getUserId(){
		return	Const.info == null ? "" : Const.info.getUid();
	}
	
	/**
	 * 由网页调用，退出后跳回主页面
	 */
	@JavascriptInterface
	public void exit(){
		Toast.makeText(context, "diaoyongl", Toast.LENGTH_SHORT).show();
		Intent intent=new Intent(context,MainActivity.class);
		// MainActivity reads this extra to choose which tab to open.
		intent.putExtra("TAB", 4);
		context.startActivity(intent);
	}
}
