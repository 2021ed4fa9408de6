/*
 * Keeps two independent dialogs in one lazily created singleton: a platform ProgressDialog driven
 * by showProgressDialog and closeProgressDialog, and a CustomProgressDialog driven by the
 * showDefaultProgress overloads and dismissProgress. Each show method first closes its own kind of
 * dialog. The close methods only dismiss a dialog that is showing and keep the reference.
 */
package com.sylelix.fractory;

import android.app.ProgressDialog;
import android.content.Context;

import com.sylelix.load.CustomProgressDialog;

public class ProgressDialogFactory {


    public ProgressDialog mProgressDialog;

    public CustomProgressDialog progressDialog;

    private Context progressContext;

    private static ProgressDialogFactory instance=null;

    public static ProgressDialogFactory getInstance(){

        if (instance==null){

            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (ProgressDialogFactory.class){
                if (instance==null){

                    instance=new ProgressDialogFactory();

                }


            }



        }
        return instance;
    }


    /**
     * Indeterminate and not cancelable; closes any earlier dialog before replacing the
     * reference.
     */
    public void showProgressDialog(Context context) {
        closeProgressDialog();
        mProgressDialog = ProgressDialog.show(context, null,
                "正在上传中。。。", true, false);
    }


    public void closeProgressDialog() {

        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }


    public void showDefaultProgress(Context context) {

        // A new dialog replaces the old one on every call, even for the same context, unlike the
        // two-argument overload.
        dismissProgress();
        progressDialog = CustomProgressDialog.createDialog(context);
        progressContext = context;
        progressDialog.setCancelable(true);
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("正在上传中。。。");
            progressDialog.show();
        }
    }

    /**
     * Reuses the existing dialog while the context is the same; a later call with another
     * context gets a new dialog.
     */
    public void showDefaultProgress(Context context, String msg) {

        if (progressDialog == null || progressContext != context) {
            dismissProgress();
            progressDialog = CustomProgressDialog.createDialog(context);
            progressContext = context;
        }
        // A dialog that is already showing keeps its old text: calling with the same context and
        // msg "b" after "a" leaves "a" on screen.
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
