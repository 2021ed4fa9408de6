package com.example.upload.picture;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.UploadVideoResult;
import com.google.gson.Gson;

import dialog.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Multipart uploads with xUtils3, each showing a LoadingDialog until the request ends.
 * <ul>
 * <li>uploadPic / uploadPicUrl: one picture ("pic") with "userid" and the optional jsid, disc,
 * type and title fields.</li>
 * <li>upLoadPics / upLoadPics_shiming: picture i of paths ("pic") with the caller's params; on
 * success the same params go to onSucceed, so the caller can send the next picture with them.</li>
 * <li>uploadVideo: one video ("img") with "uid" and the optional jsid/title or title/remark
 * fields.</li>
 * </ul>
 * A reply other than code 1, an error or a cancel goes to the listener's onFailure.
 */
public class UploadManager {
	private Activity act;
	private String interf;
	private String uid;
	private LoadingDialog loadingDialog;

	// 单张图片
	private Uri imgUri;
	private Bitmap bitmap;
	private UploadListener picListener;
	private String jsid;
	private String disc;
	private String type;
	private String title;

	// 多张图片
	private RequestParams params;
	private List<String> paths;
	private String filename;
	private UploadPicsListener picsListener;

	// 视频
	private String videoPath;
	private String remark;
	private UploadVideoListener videolistener;

	public UploadManager(Activity act, String uid, String interf, Uri imgUri,
			UploadListener picListener) {
		this.act = act;
		this.uid = uid;
		this.interf = interf;
		this.imgUri = imgUri;
		this.picListener = picListener;
	}

	/**
	 * imgUri is a plain file path (Uri.parse(path)); bitmap is what onSucceed hands back.
	 */
	public UploadManager(Activity act, String uid, String interf, Uri imgUri,
			UploadListener picListener, Bitmap bitmap) {
		this(act, uid, interf, imgUri, picListener);
		this.bitmap = bitmap;
	}

	public UploadManager(Activity act, String uid, String interf, Uri imgUri,
			UploadListener picListener, String jsid, String disc, String type, String title) {
		this(act, uid, interf, imgUri, picListener);
		this.jsid = jsid;
		this.disc = disc;
		this.type = type;
		this.title = title;
	}

	public UploadManager(Activity act, String uid, String interf, Uri imgUri,
			UploadListener picListener, Bitmap bitmap, String jsid, String disc, String type,
			String title) {
		this(act, uid, interf, imgUri, picListener, jsid, disc, type, title);
		this.bitmap = bitmap;
	}

	/**
	 * params already holds the form fields; filename, when not empty, is sent as "filename" (the
	 * server folder shared by the pictures of one submission).
	 */
	public UploadManager(Activity act, String interf, RequestParams params, List<String> paths,
			String filename, UploadPicsListener picsListener) {
		this.act = act;
		this.interf = interf;
		this.params = params;
		this.paths = paths;
		this.filename = filename;
		this.picsListener = picsListener;
	}

	/** Video constructor: interf comes before uid, the reverse of the picture constructors. */
	public UploadManager(Activity act, String interf, String uid, String videoPath,
			UploadVideoListener videolistener) {
		this.act = act;
		this.interf = interf;
		this.uid = uid;
		this.videoPath = videoPath;
		this.videolistener = videolistener;
	}

	public UploadManager(Activity act, String interf, String uid, String videoPath,
			UploadVideoListener videolistener, String jsid, String title) {
		this(act, interf, uid, videoPath, videolistener);
		this.jsid = jsid;
		this.title = title;
	}

	/** 原创视频: title and remark (the introduction). */
	public UploadManager(Activity act, String interf, String uid, String videoPath,
			String title, String remark, UploadVideoListener videolistener) {
		this(act, interf, uid, videoPath, videolistener);
		this.title = title;
		this.remark = remark;
	}

	/**
	 * Sends the picture of a content Uri; on success the listener gets it at half size.
	 */
	public void uploadPic() {
		postPic(new File(PathHtil.getPath(act, imgUri)), null);
	}

	/**
	 * Sends the picture at the file path imgUri; on success the listener gets the given bitmap.
	 */
	public void uploadPicUrl() {
		postPic(new File(imgUri.getPath()), bitmap);
	}

	private void postPic(File pic, final Bitmap result) {
		loadingDialog = new LoadingDialog(act, "正在上传");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		params.addBodyParameter("userid", uid);
		if (jsid != null) {
			params.addBodyParameter("jsid", jsid);
		}
		if (disc != null) {
			params.addBodyParameter("disc", disc);
		}
		if (type != null) {
			params.addBodyParameter("type", type);
		}
		if (title != null) {
			params.addBodyParameter("title", title);
		}
		params.addBodyParameter("pic", pic);
		LogUtil.e("interf=" + interf + "userid=" + uid);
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
				LogUtil.i("上传结果:" + arg0.getResult());
				UploadImgResult res = new Gson().fromJson(arg0.getResult(), UploadImgResult.class);
				if (res.getCode() != 1) {
					picListener.onFailure(arg0.getResult());
					return;
				}
				if (result != null) {
					picListener.onSucceed(result);
					return;
				}
				try {
					ContentResolver cr = act.getContentResolver();
					Bitmap bitmap = MediaStore.Images.Media.getBitmap(cr, imgUri);
					Bitmap newbitmap = ImageTools.zoomBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
					bitmap.recycle();
					picListener.onSucceed(newbitmap);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					picListener.onFailure(e.getMessage());
				} catch (IOException e) {
					e.printStackTrace();
					picListener.onFailure(e.getMessage());
				}
			}
		});
	}

	/**
	 * Sends picture i of paths with the caller's params to interf.
	 */
	public void upLoadPics(int i) {
		postPics(i);
	}

	/**
	 * 实名认证: the same request; the caller sets "typename" (Idcardimg, bodyimg, backimg) in
	 * params before each picture.
	 */
	public void upLoadPics_shiming(int i) {
		postPics(i);
	}

	private void postPics(int i) {
		final LoadingDialog dialog = new LoadingDialog(act, "正在上传");
		loadingDialog = dialog;
		dialog.show();
		// The same params object travels along the chain, so the address and the picture are
		// replaced on every call.
		params.setUri(interf);
		if (!TextUtils.isEmpty(filename)) {
			params.removeParameter("filename");
			params.addBodyParameter("filename", filename);
		}
		params.removeParameter("pic");
		params.addBodyParameter("pic", new File(paths.get(i)));
		LogUtil.e("interf=" + interf + " pic" + i + "=" + paths.get(i));
		x.http().post(params, new Callback.CommonCallback<ResponseEntity>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				picsListener.onFailure(arg0.getMessage());
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				picsListener.onFailure(arg0.getMessage());
			}

			@Override
			public void onFinished() {
				dialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseEntity arg0) {
				LogUtil.i("上传结果:" + arg0.getResult());
				UploadImgResult res = new Gson().fromJson(arg0.getResult(), UploadImgResult.class);
				if (res.getCode() == 1) {
					picsListener.onSucceed(params);
				} else {
					picsListener.onFailure(arg0.getResult());
				}
			}
		});
	}

	public void uploadVideo() {
		loadingDialog = new LoadingDialog(act, "上传视频");
		loadingDialog.show();
		RequestParams params = new RequestParams(interf);
		params.addBodyParameter("uid", uid);
		if (jsid != null) {
			params.addBodyParameter("jsid", jsid);
		}
		if (title != null) {
			params.addBodyParameter("title", title);
		}
		if (remark != null) {
			params.addBodyParameter("remark", remark);
		}
		params.addBodyParameter("img", new File(videoPath));
		LogUtil.i("视频上传请求uid=" + uid + " videoPath=" + videoPath);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {
				videolistener.onFailure(arg0.getMessage());
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				videolistener.onFailure(arg0.getMessage());
			}

			@Override
			public void onFinished() {
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(String arg0) {
				LogUtil.i("视频：" + arg0);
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
