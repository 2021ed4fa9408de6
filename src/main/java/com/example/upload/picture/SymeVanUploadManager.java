/*
 * Sends a picture given as a content Uri, or a video given as a file path, to the endpoint in
 * interf as an xUtils multipart POST under a LoadingDialog. The constructor used decides which of
 * uploadPic and uploadVideo has the fields it needs. The picture is sent from the path that
 * PathHtil.getPath resolves. After code 1, the image is loaded again from the Uri, shrunk to half
 * size and handed to picListener as a preview. Replies are parsed with Gson, and code 1 is the
 * only success.
 */
package com.example.upload.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.UploadVideoResult;
import com.google.gson.Gson;

import dialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SymeVanUploadManager {
	private Activity act;
	private String interf;
	private Uri imgUri;
	private UploadListener picListener;
	
	private String userid;
	/**
	 * resume, works and reason are set only by the first constructor and are left out of the
	 * request while null.
	 */
	String resume;
	String works;
	String reason;
	
	private String videoPath;
	private UploadVideoListener videolistener;
	private LoadingDialog loadingDialog;
	public SymeVanUploadManager(Activity act,String userid,String interf,Uri imgUri,
			String resume, String works, String reason,UploadListener picListener) {
		this.act = act;
		this.imgUri = imgUri;
		this.picListener = picListener;
		this.interf = interf;
		this.userid = userid;
		this.resume = resume;
		this.works = works;
		this.reason = reason;
	}

	/**
	 * Leaves resume, works and reason null, so only userid and pic are posted.
	 */
	public SymeVanUploadManager(Activity act,String userid,
			String interf, Uri imgUri, UploadListener picListener) {
		this.act = act;
		this.imgUri = imgUri;
		this.interf = interf;
		this.picListener = picListener;
		this.userid = userid;
	}

	/**
	 * Takes interf before userid, the reverse of the picture constructors.
	 */
	public SymeVanUploadManager(Activity act,String interf,String userid, String videPath,
			UploadVideoListener videolistener) {
		this.act = act;
		this.videoPath = videPath;
		this.videolistener = videolistener;
		this.interf = interf;
		this.userid = userid;
	}

	public void uploadPic() {
		loadingDialog = new LoadingDialog(act, "正在上传");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		params.addBodyParameter("userid", userid);
		if (resume != null) {
			params.addBodyParameter("resume",resume);
		}
		if (works != null) {
			params.addBodyParameter("works",works);
		}
		if (reason != null) {
			params.addBodyParameter("reason",reason);
		}
		// The Uri is turned into a file path by PathHtil so that xUtils can attach the file
		// itself.
		params.addBodyParameter("pic", new File(PathHtil.getPath(act, imgUri)));
		LogUtil.e("interf="+interf + "userid=" + userid);
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				picListener.onFailure(arg0.getMessage());
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				picListener.onFailure(arg0.getMessage());
			}
			@Override
			public void onFinished() {
				loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.i("上传结果:"+arg0.getResult());
				// The reply body string is read into UploadImgResult, and only its code is
				// checked.
				UploadImgResult result = new Gson().fromJson(arg0.getResult(), UploadImgResult.class);
				if (result.getCode() == 1) {
					LogUtil.i("code = 1");
					try {
						// The preview is read back from imgUri through the ContentResolver. A
						// 4000x3000 image becomes 2000x1500 before the full-size original is
						// recycled.
						ContentResolver cr = act.getContentResolver();
							Bitmap bitmap=MediaStore.Images.Media.getBitmap(cr, imgUri);
							final Bitmap newbitmap=ImageTools.zoomBitmap(bitmap, bitmap.getWidth()/2,bitmap.getHeight()/2);
							bitmap.recycle();
							picListener.onSucceed(newbitmap);
						
					} catch (FileNotFoundException e) {
						// If reloading the image fails, the error is only printed, and picListener
						// gets neither onSucceed nor onFailure.
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else {
					// On a non-1 code the listener receives the raw body.
					picListener.onFailure(arg0.getResult());
				}
			}
		});
	}
	

	public void uploadVideo() {
		loadingDialog = new LoadingDialog(act, "上传视频");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		// The video request sends the owner as userid, where the ShangChuanBaobei manager uses
		// uid.
		params.addBodyParameter("userid", userid);
		
		LogUtil.i("视频上传请求uid=" + userid);
		LogUtil.i("视频上传请求videoPath=" + videoPath);
		
			try {
				// The part is named after the file with its directory and extension dropped, so
				// /a/b/clip.mp4 gives clip. If the file is missing, the listener is told of the
				// failure and no request is sent.
				params.addBodyParameter("img", 
						new 	FileInputStream(new File(videoPath)), null,
						videoPath.substring(videoPath.lastIndexOf("/")+1, videoPath.lastIndexOf(".")));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				loadingDialog.dismiss();
				videolistener.onFailure(e1.getMessage());
				return;
			}
			
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				// Cancel and error are logged and passed to videolistener's onFailure.
				LogUtil.i("视频：onCancelled");
				videolistener.onFailure(arg0.getMessage());
			}
			@Override
			public void onError(Throwable arg0, boolean arg1) {
				LogUtil.i("视频：onError:" + arg0.getMessage());
				videolistener.onFailure(arg0.getMessage());
			}
			@Override
			public void onFinished() {
				// Runs after success, error and cancel alike, so the dialog closes on every
				// outcome.
				loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(String arg0) {
				LogUtil.i("视频：" + arg0);
				// The body is trimmed before parsing, and on a non-1 code its data string becomes
				// the failure message.
				UploadVideoResult result = new Gson().fromJson(arg0.trim(), UploadVideoResult.class);
				if (result.getCode() == 1) {
					videolistener.onSucceed();
				} else {
					videolistener.onFailure(result.getData());
				}
			}
		});
	}
}
