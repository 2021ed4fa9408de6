package com.sylelix.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 使用指定主题的对话框，内容由调用者 setContentView
 */
public class MyDialog extends Dialog {

	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
}
