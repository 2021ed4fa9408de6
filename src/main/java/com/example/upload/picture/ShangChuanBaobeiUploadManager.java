/*
 * Sends a picture or a video to the endpoint in interf as an xUtils multipart POST, showing a
 * LoadingDialog until the request ends. The constructor chosen decides which upload can run: the
 * picture constructors set imgUri and picListener, and the video constructor sets videoPath and
 * videolistener. Before sending, uploadPic passes the picture through createBitmap, which writes a
 * watermarked JPEG to a fixed cache file. Both uploads parse the reply with Gson and count code 1
 * as success. Any other code, a cancel or an error goes to the listener's onFailure.
 */
package com.example.upload.picture;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Environment;

import com.sylelix.utils.LogUtil;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.UploadVideoResult;
import com.example.zrtapp.R;
import com.google.gson.Gson;
import com.selvalio.common.logger.Log;

import dialog.LoadingDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Same flow as SymeVanUploadManager, except imgUri is a plain file path and the picture is sent
 * with a watermark drawn on it.
 */
public class ShangChuanBaobeiUploadManager {
	private Activity act;
	private String interf;
	private String imgUri;
	private UploadListener picListener;
	
	private String uid;
	/**
	 * Package-private and set only by the first constructor. A null value means uploadPic leaves
	 * that body field out.
	 */
	String shop_name ;
	String shop_type ;
	String baozj ;
	
	private String videoPath;
	private UploadVideoListener videolistener;
	private LoadingDialog loadingDialog;
	/**
	 * The only constructor that fills the three shop fields.
	 */
	public ShangChuanBaobeiUploadManager(Activity act,String uid,String interf,String imgUri,
			String shop_name, String shop_type, String baozj,UploadListener picListener) {
		this.act = act;
		this.imgUri = imgUri;
		this.picListener = picListener;
		this.interf = interf;
		this.uid = uid;
		this.shop_name = shop_name;
		this.shop_type = shop_type;
		this.baozj = baozj;
	}

	/**
	 * Leaves the shop fields null, so the request carries only userid and pic.
	 */
	public ShangChuanBaobeiUploadManager(Activity act,String uid, 
			String interf, String imgUri, UploadListener picListener) {
		this.act = act;
		this.imgUri = imgUri;
		this.interf = interf;
		this.picListener = picListener;
		this.uid = uid;
	}

	/**
	 * Takes interf before uid, unlike the picture constructors, so callers must mind the argument
	 * order. It leaves imgUri and picListener unset.
	 */
	public ShangChuanBaobeiUploadManager(Activity act,String interf,String uid, String videPath,
			UploadVideoListener videolistener) {
		this.act = act;
		this.videoPath = videPath;
		this.videolistener = videolistener;
		this.interf = interf;
		this.uid = uid;
	}

	/**
	 * The dialog is shown before the request starts and is dismissed only in onFinished, which
	 * xUtils calls after success, error or cancel.
	 */
	public void uploadPic() {
		loadingDialog = new LoadingDialog(act, "正在上传");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		params.addBodyParameter("userid", uid);
		if (shop_name != null) {
			params.addBodyParameter("shop_name", shop_name);
		}
		if (shop_type != null) {
			params.addBodyParameter("shop_type", shop_type);
		}
		if (baozj != null) {
			params.addBodyParameter("baozj ",baozj);
		}
		// The part sent as pic is the watermarked cache copy, not the file at imgUri. createBitmap
		// returns null when the image is missing, cannot be decoded or cannot be written.
		params.addBodyParameter("pic", createBitmap(imgUri));
		LogUtil.e("interf="+interf + "uid=" + uid);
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
				// getResult() gives the raw body string that Gson maps onto UploadImgResult.
				UploadImgResult result = new Gson().fromJson(arg0.getResult(), UploadImgResult.class);
				if (result.getCode() == 1) {
					LogUtil.i("code = 1");
					try {
						// No preview bitmap is made here, so the listener gets null. Anything the
						// listener throws is caught and printed.
						picListener.onSucceed(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// The listener receives the whole raw reply body, not only a message field.
					picListener.onFailure(arg0.getResult());
				}
			}
		});
	}
	

	/**
	 * Sends the owner as uid, where SymeVanUploadManager uses userid.
	 */
	public void uploadVideo() {
		loadingDialog = new LoadingDialog(act, "上传视频");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		params.addBodyParameter("uid", uid);
		
		LogUtil.i("视频上传请求uid=" + uid);
		LogUtil.i("视频上传请求videoPath=" + videoPath);
		
			try {
				// The part name is the file name without its folder or extension, so
				// /sdcard/DCIM/v1.3gp gives v1. If the file is missing, the dialog is closed, the
				// listener is told, and no request is made.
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
				loadingDialog.dismiss();
			}
			@Override
			public void onSuccess(String arg0) {
				LogUtil.i("视频：" + arg0);
				// The body is trimmed so that surrounding whitespace does not break Gson parsing.
				UploadVideoResult result = new Gson().fromJson(arg0.trim(), UploadVideoResult.class);
				if (result.getCode() == 1) {
					videolistener.onSucceed();
				} else {
					// On a non-1 code, the data string from the reply becomes the failure message.
					videolistener.onFailure(result.getData());
				}
			}
		});
	}
	/**
	 * Decodes the picture at imgurl, copies it at full size onto a new ARGB_8888 bitmap, and draws
	 * the water drawable over its top-left corner. It then writes the result as a JPEG to external
	 * storage and returns that file.
	 */
	private File createBitmap(String imgurl) {
	// The stream is closed as soon as decodeStream has read the whole watermark into memory.
	InputStream is = act.getResources().openRawResource(R.drawable.water);
	Bitmap icon = BitmapFactory.decodeStream(is);
	try {
		is.close();
	} catch (IOException e) {
		e.printStackTrace();
	}
	File bmf = null;

	Bitmap bmp = null;
	try {
		File pic = new File(imgurl);
		if (pic.exists()) {
			bmp = BitmapFactory.decodeFile(imgurl);
		}
	} catch (Exception e) {
		// an unreadable image leaves bmp null
	}
		Log.d("createBitmap", "create a new bitmap");
		// bmp stays null when the file does not exist or cannot be decoded, and the method then
		// returns null.
		if (bmp == null) {
			return bmf;
		}
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		int icw = icon.getWidth();
		int ich = icon.getHeight();
		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(newb);
		cv.drawBitmap(bmp, 0, 0, null);
		// The mark sits 5 px from the left and top edges at any image size, so a 1080x1920 photo
		// gets it at (5,5) with no scaling.
		float px = 5;
		float py = 5;
		cv.drawBitmap(icon, px, py, null);
		cv.save(Canvas.ALL_SAVE_FLAG);
		cv.restore();

		File sdCardDir = Environment.getExternalStorageDirectory();

		// Every call writes to this same path, so each upload overwrites the previous cached copy.
		String shareFile = sdCardDir.getPath() + "/csxs/cachefile.jpg";
		bmf = new File(shareFile);
		bmf.getParentFile().mkdirs();// csxs/ exists only after a photo was taken, not for a picture from the gallery
		// A write failure is logged and null is returned.
		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(bmf));
			// Quality 100 keeps JPEG loss as low as possible, so the upload may be larger than the
			// source file.
			newb.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
			bmf = null;
		}
		return bmf;
	}
}
