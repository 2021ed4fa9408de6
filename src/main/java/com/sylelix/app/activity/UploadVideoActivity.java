/*
 * Collects a video name, a short introduction, one video and agreement to the upload terms, then
 * submits them. A video comes either from VideoListActivity, which returns a path and a preview
 * Bitmap, or from the system video camera, whose Uri is turned into a path and previewed with a
 * frame taken from the file. The submit button checks the fields in order and then builds an
 * UploadManager and a CompressAndUploadVideo with the same user id, path and texts; only
 * compressVideoYuanChuang is called here, and each has its own listener that closes the screen on
 * success.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.app.util.CompressAndUploadVideo;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.video.UploadVideoListener;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

import dialog.LoadingDialog;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 上传视频
 */
public class UploadVideoActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText videoname_et, videointroduce_et;// 视频名称、简介
	private ImageView iv1, iv2, iv3;// 显示视频截图用
	private CheckBox agreement_cb;// 同意上传视频须知
	/**
	 * videopath is the value the submit check relies on; it is set only in onActivityResult.
	 */
	private String videoname, videointroduce, filename, type, imgurl,
			videopath;//视频名称、内容、随机名称、类型、图片地址、视频地址
	
	private List<String> imgurls;// 接收作品图片地址列表

	private LoadingDialog loadingDialog;

	/**
	 * imgcount only grows, and setImage uses it modulo 3 to pick which of the three previews to
	 * fill.
	 */
	private int imgcount = 0, currentpic;// 展示图片计数，当前处理图片

	@Override
	public int getLayout() {
		return R.layout.activity_uploadvideo;
	}

	@Override
	public void initView() {
		findViewById(R.id.upload_back).setOnClickListener(this);// 返回按钮
		videoname_et = (EditText) findViewById(R.id.jubenname_et);// 视频名称编辑框初始化
		agreement_cb = (CheckBox) findViewById(R.id.agreement_cb);// 须知知晓选择框
		videointroduce_et = (EditText) findViewById(R.id.jubenintroduce_et);// 视频简介编辑框初始化
		iv1 = (ImageView) findViewById(R.id.uploadshow_iv1);// 显示视频截图
		iv2 = (ImageView) findViewById(R.id.uploadshow_iv2);// 显示视频截图
		iv3 = (ImageView) findViewById(R.id.uploadshow_iv3);// 显示视频截图
		findViewById(R.id.upload_iv).setOnClickListener(this);// 添加视频按钮
		findViewById(R.id.agreement_tv).setOnClickListener(this);// 查看须知按钮
		findViewById(R.id.uploadvideosubmit_bt).setOnClickListener(this);// 提交按钮
	}

	@Override
	public void initData() {
		imgurls = new ArrayList<String>();
	}

	@Override
	public void initEvents() {
	}

	/**
	 * 从视频列表选择视频
	 */
	private void selectGallery() {
		Intent intent = new Intent(UploadVideoActivity.this, VideoListActivity.class);
		// Request code 1; the result is accepted only with result code 100, not RESULT_OK, and
		// must carry the videopath and img extras.
		startActivityForResult(intent, 1);

	}

	/**
	 * 拍摄视频
	 */
	private void takePicture() {
		Intent openAlbumIntent = new Intent(
				MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(openAlbumIntent, 2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// When VideoListActivity closes without result code 100, videopath and the preview
			// keep their previous values.
			if (resultCode == 100) {
				videopath = data.getStringExtra("videopath");
				// The preview Bitmap comes ready in the Intent, so no frame is read from the file
				// on this path.
				Bitmap bitmap = data.getParcelableExtra("img"); 
				iv1.setImageBitmap(bitmap);

			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				Uri videoUri=data.getData();
				// The path, not the Uri, is what the thumbnail reader and the submit step use.
				videopath = PathHtil.getPath(this,videoUri);
				LogUtil.e("视频地址="+videopath);
				// getVideoThumbnail returns null on failure, and setImageBitmap with null just
				// clears the first preview.
				iv1.setImageBitmap(getVideoThumbnail(videopath));
			
			}
			break;
		}
	}

	/**
	 * 获取视频帧
	 * @param filePath 视频文件地址
	 * @return 视频帧，获取失败时为null
	 */
	 public Bitmap getVideoThumbnail(String filePath) {
		   Bitmap bitmap = null;
		   MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		   try {
		    // setDataSource throws IllegalArgumentException for a bad path; both catches only log,
		    // leaving bitmap null.
		    retriever.setDataSource(filePath);
		    bitmap = retriever.getFrameAtTime();
		   } catch(IllegalArgumentException e) {
		    e.printStackTrace();    
		   } catch (RuntimeException e) {
		    e.printStackTrace();
		   } finally {
		    try {
		     // Release runs in the finally block so the native retriever is freed whether or not a
		     // frame was read.
		     retriever.release();
		    } catch (Exception e) {
		     e.printStackTrace();
		    }    
		   }
		   return bitmap;
		  }
	/**
	 * 作品图片展示更新
	 * 
	 * @param imgurl
	 *            新增加图片的地址
	 */
	private void setImage(String imgurl) {

		imgcount++;
		Log.e("omgcount:", imgcount + "");
		// Cycles over the three previews: counts 1, 4, 7 fill iv1; 2, 5 fill iv2; 3, 6 fill iv3,
		// overwriting the oldest one.
		if (imgcount % 3 == 1) {
			iv1.setImageBitmap(getLoacalBitmap(imgurl));
		} else if (imgcount % 3 == 2) {
			iv2.setImageBitmap(getLoacalBitmap(imgurl));
		} else if (imgcount % 3 == 0) {
			iv3.setImageBitmap(getLoacalBitmap(imgurl));
		}

	}
	public static Bitmap getLoacalBitmap(String url) {
	    Bitmap bitmap = null;
	    FileInputStream fis = null;
			try {
				fis = new FileInputStream(url);
				BitmapFactory.Options opt = new BitmapFactory.Options();
			    // RGB_565 uses 2 bytes per pixel instead of 4, halving memory at the cost of alpha
			    // and color depth.
			    opt.inPreferredConfig = Bitmap.Config.RGB_565;
			    opt.inPurgeable = true;  
			    opt.inInputShareable = true; 
			    // Returns null when the file is missing or cannot be decoded; the stream is closed
			    // in finally either way.
			    bitmap = BitmapFactory.decodeStream(fis,null,opt);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
	    return bitmap;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_back:
			finish();
			break;
		case R.id.agreement_tv:
			Intent intent = new Intent(UploadVideoActivity.this,
					AgreementActivity.class);
			intent.putExtra("title", getResources().getString(
					R.string.agreement_title_uploadvideo));
			intent.putExtra("agreement",
					getResources().getString(R.string.agreement_uploadvideo));
			startActivity(intent);
			break;
		case R.id.upload_iv:

			final AddPictureDialog addPictureDialog = new AddPictureDialog(
					UploadVideoActivity.this,"选择视频","拍摄视频");
			addPictureDialog.show();
			addPictureDialog
					.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							addPictureDialog.dismiss();
							selectGallery();

						}

						@Override
						public void doCancel() {
							addPictureDialog.dismiss();
							takePicture();
						}
					});

			break;
		case R.id.uploadvideosubmit_bt:
			videoname = videoname_et.getText().toString();
			videointroduce = videointroduce_et.getText().toString();
			if (TextUtils.isEmpty(videoname)) {
				Toast.makeText(this, "视频标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(videointroduce)) {
				Toast.makeText(this, "视频简介不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if (TextUtils.isEmpty(videopath)) {
				Toast.makeText(this, "未添加视频", Toast.LENGTH_SHORT).show();
				return;
			}
			// Each check shows its own toast and returns, so the upload starts only with a name,
			// an introduction, a video and the agreement box ticked.
			if (!agreement_cb.isChecked()) {
				Toast.makeText(this, "上传视频须知未勾选", Toast.LENGTH_SHORT).show();
				return;
			}	
			// The user id falls back to an empty string when none is stored.
			String uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
			
			new UploadManager(this, "http://203.0.113.10/mb/upload9.php", uid, videopath, videoname, videointroduce, new UploadVideoListener() {
				
				@Override
				public void onSucceed() {
					LogUtil.e("提交成功");
					
					UploadVideoActivity.this.finish();
				}
				
				@Override
				public void onFailure(String error) {
					LogUtil.e("上传失败");
					Toast.makeText(UploadVideoActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
			});
			CompressAndUploadVideo compressAndUploadVideo=new CompressAndUploadVideo(this, "http://203.0.113.10/mb/upload9.php", uid, videoname, videointroduce, videopath, new UploadVideoListener() {
				
				@Override
				public void onSucceed() {
					LogUtil.e("上传成功");
					// This success path shows a toast saying the post is under review before
					// closing, which the UploadManager listener above does not.
					Toast.makeText(UploadVideoActivity.this, "提交成功，审核中...", Toast.LENGTH_LONG).show();
					UploadVideoActivity.this.finish();
				}
				
				@Override
				public void onFailure(String error) {
					LogUtil.e("上传失败");
					Toast.makeText(UploadVideoActivity.this, "提交失败", Toast.LENGTH_LONG).show();
				}
			});
			// This call starts the work; until it reports back, the screen stays open and can be
			// submitted again.
			compressAndUploadVideo.compressVideoYuanChuang();

			break;
		}
	}


}
