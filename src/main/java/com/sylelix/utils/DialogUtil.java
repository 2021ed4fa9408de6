/*
 * Builds an alert dialog titled "please wait" for the context given at construction. alert() only
 * creates the dialog, so the caller must show and dismiss it.
 */
package com.sylelix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

public class DialogUtil {
  
   Context context;
   public DialogUtil(Context context) {
	super();
	this.context = context;
}   
	public Dialog alert() {
        Dialog alertDialog = new AlertDialog.Builder(context).
                setTitle("请稍后").                                     
                create();                                            //创建  
        return alertDialog;  
    }  
}
