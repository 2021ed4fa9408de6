package com.sylelix.fractory;

import android.app.ProgressDialog;
import android.content.Context;

import com.sylelix.load.CustomProgressDialog;

public class ProgressDialogFactory {


    public ProgressDialog mProgressDialog;

    public CustomProgressDialog progressDialog;

    /**
     * Lazily created shared instance; the inner check stops two threads that both saw null from
     * each creating one.
     */
    private static ProgressDialogFactory instance=null;

    public static ProgressDialogFactory getInstance(){

        if (instance==null){

            synchronized (ProgressDialogFactory.class){
                if (instance==null){

                    instance=new ProgressDialogFactory();

                }


            }



        }
        return instance;
    }


    /**
     * Indeterminate and not cancelable; replaces the reference, so closeProgressDialog only
     * reaches the latest dialog.
     */
    public void showProgressDialog(Context context) {
        mProgressDialog = ProgressDialog.show(context, null,
                "正在上传中。。。", true, false);
    }


    public void closeProgressDialog() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    /**
     * Builds a fresh dialog on every call, unlike the two-argument overload, which reuses the
     * existing one.
     */
    public void showDefaultProgress(Context context) {

        progressDialog = CustomProgressDialog.createDialog(context);
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("正在上传中。。。");
            progressDialog.show();
        }
    }

    /**
     * Reuses the dialog created for the first context; a later call with another context still
     * shows that old dialog.
     */
    public void showDefaultProgress(Context context, String msg) {

        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createDialog(context);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
