/*
 * Re-encodes a chosen video into a fixed cache file under a folder on external storage, then posts
 * that file with form fields to the URL given at construction and reports the outcome to an
 * UploadVideoListener. There are two parallel pipelines. compressVideo chains to uploadVideo,
 * which sends uid, jsid and title. compressVideoYuanChuang chains to uploadVideoYuanChuang, which
 * sends the same jsid value under the key remark. Each pipeline shows a loading dialog while the
 * compressor loads and runs, dismisses it, then shows a new dialog for the upload. The compress
 * step sets the compressed path that the upload step reads, so an upload depends on an earlier
 * compress in the same instance.
 */
package com.sylelix.app.util;

import android.app.Activity;
import android.os.Environment;
import android.widget.Toast;

import com.sylelix.app.compress.CompressListener;
import com.sylelix.app.compress.Compressor;
import com.sylelix.app.compress.InitListener;
import com.sylelix.utils.LogUtil;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.UploadVideoResult;
import com.google.gson.Gson;
import com.selvalio.common.logger.Log;

import dialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CompressAndUploadVideo {
    private File tempFile;
    private String title;
    private Activity act;
    private String uid;
    /**
     * Created anew by each compress call and used by that call's load callback, so a second
     * compress call replaces the instance.
     */
    public Compressor compressor;
    /**
     * Output path set by the compress methods and read by the upload methods. Both pipelines write
     * the same fixed file name, so each run overwrites the previous cache.
     */
    private String compressed;
    /**
     * Folder name under external storage that holds the cache video.
     */
    private String dir="csxs";
    private String filepath;
    private String cmd;
    private String url;
    private String jsid;
    /**
     * Reassigned for each phase. Callbacks dismiss whichever dialog the field holds at that
     * moment, so compress and upload each show and close their own.
     */
    private LoadingDialog loadingDialog;
    private UploadVideoListener uploadVideoListener;
    
    /**
     * Only stores its arguments; nothing runs until a compress or upload method is called.
     * uploadVideo sends jsid as jsid, while uploadVideoYuanChuang sends it as remark.
     */
    public CompressAndUploadVideo(final Activity act,final String url, final String uid,final String title,final String jsid, final String filepath,UploadVideoListener uploadVideoListener) {
        this.act=act;
        this.uid=uid;
        this.filepath=filepath;
        this.jsid=jsid;
        this.title=title;
        this.url=url;
        this.uploadVideoListener=uploadVideoListener;
    }
    
    public void compressVideo(){
        Log.e("compressed_add", filepath);
        // Makes sure the output folder exists before the compressor is asked to write into it.
        File file = new File(Environment.getExternalStorageDirectory(), File.separator + dir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // 原视频路径
        String key = filepath;
        // With external storage at /storage/emulated/0, this gives
        // /storage/emulated/0/csxs/cachevideo.mp4.
        compressed= sdcardPath + "/" + dir + "/" + "cachevideo" + ".mp4"; // 缓存的视频
        File cache=new File(compressed);
        // 压缩命令
        cmd = "-y -i " + key
                + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 " +compressed;
        // The command uses ffmpeg-style options. -y overwrites the cache file from an earlier run.
        // Video is re-encoded to H.264 with the ultrafast preset at CRF 24, and audio to stereo
        // AAC at 44100 Hz and 96k. Frames are scaled to 640x352 with a 16:9 display aspect, and
        // the input is the constructor's filepath.
        Log.e("compressed\u2014\u2014cmd", cmd);
        compressor = new Compressor(act);
        loadingDialog = new LoadingDialog(act, "\u538b\u7f29\u89c6\u9891\u4e2d");
        // The dialog stays up until one of the three terminal callbacks (exec success, exec fail
        // or load fail) dismisses it.
        loadingDialog.show();
        // execCommand is issued only from onLoadSuccess, so the compressor binary is loaded before
        // the command runs.
        compressor.loadBinary(new InitListener() {

            @Override
            public void onLoadSuccess() {
                // 压缩初始化成功，执行压缩操作
                compressor.execCommand(cmd, new CompressListener() {

                    @Override
                    public void onExecSuccess(String message) {
                        Log.e("compressed-sucess", message);
                        loadingDialog.dismiss();
                        // The upload starts only after compression reports success, so the cache
                        // file has been fully written when it is read.
                        uploadVideo();
                    }

                    @Override
                    public void onExecProgress(String message) {
                        Log.e("compressed_progress", message);
                    }

                    @Override
                    public void onExecFail(String message) {
                        Log.e("compressed_fail", message);
                        loadingDialog.dismiss();
                        // On compression failure the listener is never called and only a toast
                        // appears, so the caller hears of neither success nor failure.
                        Toast.makeText(act, "\u538b\u7f29\u5931\u8d25", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            @Override
            public void onLoadFail(String message) {
                Log.e("fail", message);
                loadingDialog.dismiss();
                Toast.makeText(act, "\u538b\u7f29\u5931\u8d25", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
    /**
     * Same folder, cache path, command and dialog as compressVideo, without the progress and
     * failure logging, and chaining to uploadVideoYuanChuang.
     */
    public void compressVideoYuanChuang(){
        Log.e("compressed_add", filepath);
        File file = new File(Environment.getExternalStorageDirectory(), File.separator + dir);
        if (!file.exists()) {
            try {
                file.mkdirs();
            } catch (Exception e) {

            }
        }
        String sdcardPath = Environment.getExternalStorageDirectory().getPath();
        // 原视频路径
        String key = filepath;
        compressed= sdcardPath + "/" + dir + "/" + "cachevideo" + ".mp4"; // 缓存的视频
        File cache=new File(compressed);
        // 压缩命令
        cmd = "-y -i " + key
                + " -strict -2 -vcodec libx264 -preset ultrafast -crf 24 -acodec aac -ar 44100 -ac 2 -b:a 96k -s 640x352 -aspect 16:9 " +compressed;
        Log.e("compressed\u2014\u2014cmd", cmd);
        compressor = new Compressor(act);
        loadingDialog = new LoadingDialog(act, "\u538b\u7f29\u89c6\u9891\u4e2d");
        loadingDialog.show();
        compressor.loadBinary(new InitListener() {

            @Override
            public void onLoadSuccess() {
                // 压缩初始化成功，执行压缩操作
                compressor.execCommand(cmd, new CompressListener() {

                    @Override
                    public void onExecSuccess(String message) {
                        loadingDialog.dismiss();
                        uploadVideoYuanChuang();
                    }

                    @Override
                    public void onExecProgress(String message) {
                    }

                    @Override
                    public void onExecFail(String message) {
                        loadingDialog.dismiss();
                        Toast.makeText(act, "\u538b\u7f29\u5931\u8d25", Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }

            @Override
            public void onLoadFail(String message) {
                loadingDialog.dismiss();
                Toast.makeText(act, "\u538b\u7f29\u5931\u8d25", Toast.LENGTH_SHORT)
                        .show();
            }
        });
    }
    
    //网络上传
    public void uploadVideo() {
        // The compress dialog has already been dismissed. This upload dialog is closed in
        // onFinished.
        loadingDialog = new LoadingDialog(act, "\u4e0a\u4f20\u89c6\u9891\u4e2d");
        loadingDialog.show();
        // 表单参数
        RequestParams params = new RequestParams(url);
        // Form fields go into the request body alongside the file part added below.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("jsid",jsid);
        params.addBodyParameter("title", title);
        LogUtil.i("\u89c6\u9891\u4e0a\u4f20\u8bf7\u6c42uid="+uid);
        // 视频缓存文件
        File file = new File(compressed);
        // The cache file is streamed under the field img with a name made of the uid followed by
        // the yyyyMMdd_HHmmss time, so the name changes every second.
        try {
            // 添加到请求体
            params.addBodyParameter("img", new FileInputStream(file), null,
                    uid + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date()));
        } catch (FileNotFoundException e1) {
            // If the cache file is missing, the exception is only printed and the post is still
            // sent without the file part.
            e1.printStackTrace();
        }

        // xUtils posts the form and calls onFinished after the outcome callback, so the dialog
        // closes whether the request succeeds, fails or is cancelled.
        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功
            @Override
            public void onSuccess(String arg0) {
                LogUtil.e("\u4e0a\u4f20 onSuccess");
                LogUtil.i("\u89c6\u9891\uff1a"+arg0);
                // The trimmed body is parsed with Gson. Code 1 calls onSucceed, and any other code
                // passes the result's data to onFailure as the message.
                UploadVideoResult result = new Gson().fromJson(arg0.trim(),
                        UploadVideoResult.class);
                if (result.getCode() == 1) {
                    uploadVideoListener.onSucceed();
                }else {
                    uploadVideoListener.onFailure(result.getData());
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.e("\u4e0a\u4f20 onError");
                LogUtil.i("\u89c6\u9891\uff1a"+"onError:" + arg0.getMessage());
                // Transport errors pass the exception's message, which can be null.
                uploadVideoListener.onFailure(arg0.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                // Cancellation reaches neither onSucceed nor onFailure, so the listener gets no
                // outcome.
                LogUtil.i("\u89c6\u9891\uff1a"+"onCancelled");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }

    //原创秀网络上传
    public void uploadVideoYuanChuang() {
        // Mirrors uploadVideo except that the form carries jsid under the key remark and has no
        // jsid field.
        loadingDialog = new LoadingDialog(act, "\u4e0a\u4f20\u89c6\u9891\u4e2d");
        loadingDialog.show();
        // 表单参数
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("title", title);
        params.addBodyParameter("remark",jsid);
        LogUtil.i("\u89c6\u9891\u4e0a\u4f20\u8bf7\u6c42uid="+uid);
        // 视频缓存文件
        File file = new File(compressed);
        try {
            // 添加到请求体
            params.addBodyParameter("img", new FileInputStream(file), null,
                    uid + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date()));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        x.http().post(params, new Callback.CommonCallback<String>() {
            // 请求成功
            @Override
            public void onSuccess(String arg0) {
                LogUtil.e("\u4e0a\u4f20 onSuccess");
                LogUtil.i("\u89c6\u9891\uff1a"+arg0);
                UploadVideoResult result = new Gson().fromJson(arg0.trim(),
                        UploadVideoResult.class);
                if (result.getCode() == 1) {
                    uploadVideoListener.onSucceed();
                }else {
                    uploadVideoListener.onFailure(result.getData());
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                LogUtil.e("\u4e0a\u4f20 onError");
                LogUtil.i("\u89c6\u9891\uff1a"+"onError:" + arg0.getMessage());
                uploadVideoListener.onFailure(arg0.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException arg0) {
                LogUtil.i("\u89c6\u9891\uff1a"+"onCancelled");
            }

            @Override
            public void onFinished() {
                loadingDialog.dismiss();
            }
        });
    }
}
