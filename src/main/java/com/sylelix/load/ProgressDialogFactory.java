/*
 * Keeps one shared instance that shows a blocking "uploading, please wait" message with either a
 * platform ProgressDialog or a CustomProgressDialog. The two kinds are tracked in separate fields,
 * so each show call must be paired with its own close method: closeProgressDialog for the platform
 * one, dismissProgress for the custom one. The single-argument show methods dismiss what they hold
 * and build a new dialog each time. The two-argument custom variant keeps the held dialog when
 * called again with the same context.
 */
package com.sylelix.load;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogFactory {

	private static ProgressDialogFactory instance = null;
	
	/**
	 * Creates the instance lazily; the null test is repeated inside the lock so two threads that
	 * both pass the outer test still build only one.
	 */
	public static ProgressDialogFactory getInstance(){
        if(instance == null){
            synchronized (ProgressDialogFactory.class) {
                if(instance == null){
                    instance = new ProgressDialogFactory();
                }
            }
        }
        return instance;
        
    }
	
	public void showProgressDialog(Context context){
		// Dismisses a dialog left by an earlier call first, so replacing the field never strands
		// one on screen.
		closeProgressDialog();
		// Indeterminate and not cancelable, so the back key cannot close it and only
		// closeProgressDialog removes it.
		mProgressDialog = ProgressDialog.show(context, null, "正在上传中，请稍等片刻", true, false);
	}
	public void closeProgressDialog(){
		if(mProgressDialog!=null && mProgressDialog.isShowing()){
			mProgressDialog.dismiss();
		}
	}
	
	public ProgressDialog mProgressDialog;
	
	 public CustomProgressDialog progressDialog;

	 private Context progressDialogContext;

     public void showDefaultProgress(Context context) {
             dismissProgress();
             progressDialog = CustomProgressDialog.createDialog(context);
             progressDialogContext = context;
             // Unlike the platform dialog, this one can be cancelled by the user.
             progressDialog.setCancelable(true);
             if (progressDialog != null && !progressDialog.isShowing()) {
            	 progressDialog.setMessage("正在上传中，请稍等片刻");
            	 
            	 progressDialog.show();
             }
     }
 
     public void showDefaultProgress(Context context,String shows) {
         // Reuses the dialog from an earlier call made with the same context.
         if (progressDialog == null || progressDialogContext != context) {
             dismissProgress();
             progressDialog = CustomProgressDialog.createDialog(context);
             progressDialogContext = context;
         }
         if (progressDialog != null && !progressDialog.isShowing()) {
           progressDialog.setMessage(shows);
           progressDialog.show();
        }
 }
     
     /**
      * Only hides the dialog and keeps the reference, which lets the two-argument
      * showDefaultProgress reuse it for the same context.
      */
     public void dismissProgress() {

             if (progressDialog != null && progressDialog.isShowing()) {
                     progressDialog.dismiss();
             }
     }
}
