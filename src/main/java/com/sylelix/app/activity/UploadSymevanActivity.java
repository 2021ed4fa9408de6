/*
 * Lets the user pick or shoot pictures, preview them in a horizontal strip, and submit them with a
 * title and text as one post. The imgurls list is shared by the strip, the delete dialog, the form
 * check and the upload chain. Submitting starts an UploadManager on picture 0, and each success
 * callback starts the next picture until all are sent, so currentpic must be reset before the
 * first call.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class UploadSymevanActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText uploadjuhuayuan_title, uploadjuhuayuan_content;// 作品标题、内容
	private String title, content;// 接收标题、内容
	private List<String> imgurls;// 接收作品图片地址列表
	/**
	 * Shared between onClick and uploadPicsListener: it holds the index passed to the running
	 * upload and is advanced only on success.
	 */
	private int currentpic = 0;// 当前正在上传第currentpic张图片
	private HorizontalScrollViewAdapter mAdapter;// 图片用适配器
	private MyHorizontalScrollView mHorizontalScrollView;// 设置图片的scrollview

	@Override
	public int getLayout() {
		return R.layout.activity_uploadjuhuayuan;
	}

	@Override
	public void initView() {
		// 内容编辑框初始化
		uploadjuhuayuan_title = (EditText) findViewById(R.id.uploadjuhuayuan_title);
		uploadjuhuayuan_content = (EditText) findViewById(R.id.uploadjuhuayuan_content);
	}

	@Override
	public void initData() {
		imgurls = new ArrayList<String>();
	}

	@Override
	public void initEvents() {
		findViewById(R.id.uploadjuhuayuan_addimg).setOnClickListener(this);
		findViewById(R.id.uploadjuhuayuan_back).setOnClickListener(this);
		findViewById(R.id.uploadjuhuayuan_submit).setOnClickListener(this);

		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		/**
		 * 添加滚动回调
		 */
		mHorizontalScrollView
				.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
					@Override
					public void onCurrentImgChanged(int position,
							View viewIndicator) {
					}
				});
		/**
		 * 添加点击事件
		 */
		mHorizontalScrollView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, final int position) {
						// position is the index in imgurls of the tapped picture, so confirming in
						// this dialog removes exactly that entry.
						final ShowImageDialog dialog = new ShowImageDialog(
								UploadSymevanActivity.this,
								imgurls.get(position), 1);
						dialog.show();
						dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {
							@Override
							public void doConfirm() {
								dialog.dismiss();
								imgurls.remove(position);
								// An empty path takes the refresh branch of setImage, which
								// rebuilds the strip from the shortened list; with three pictures,
								// deleting position 1 leaves two and redraws both.
								setImage("");
							}

							@Override
							public void doCancel() {
								dialog.dismiss();
							}
						});
					}
				});
	}

	/**
	 * 作品图片展示更新
	 * 
	 * @param imgurl
	 *            新增加图片的地址
	 */
	private void setImage(String imgurl) {
		// Both branches rebuild the adapter from the whole list; only a non-empty path is appended
		// first, so an empty or null path just refreshes the strip after a deletion.
		if (!TextUtils.isEmpty(imgurl)) {
			imgurls.add(imgurl);
			Log.e("omgcount:", imgurls.size() + "");
			Log.e("imgurls:", imgurls.toString());
			mAdapter = new HorizontalScrollViewAdapter(
					UploadSymevanActivity.this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		} else {
			mAdapter = new HorizontalScrollViewAdapter(
					UploadSymevanActivity.this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadjuhuayuan_back:
			finish();
			break;
		case R.id.uploadjuhuayuan_addimg:

			final AddPictureDialog addPictureDialog = new AddPictureDialog(
					UploadSymevanActivity.this);
			addPictureDialog.show();
			addPictureDialog
					.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							// Confirm leads to the camera and cancel to the gallery; the dialog is
							// dismissed before the other activity starts.
							addPictureDialog.dismiss();
							takePicture();
						}

						@Override
						public void doCancel() {
							addPictureDialog.dismiss();
							selectGallery();
						}
					});

			break;
		case R.id.uploadjuhuayuan_submit:
			title = uploadjuhuayuan_title.getText().toString();
			content = uploadjuhuayuan_content.getText().toString();
			// Checks run in order title, content, pictures; the first one that fails shows its
			// toast and stops the submit, so nothing is sent.
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, "请给作品添加标题", Toast.LENGTH_SHORT).show();
				return;
			} 
			else if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			} else if (imgurls.size() < 1) {
				Toast.makeText(this, "未添加图片", Toast.LENGTH_SHORT).show();
				return;
			}
			// A random UUID sent as the filename body parameter, together with count, so every
			// picture of this post is tied to one name.
			String filename = UUID.randomUUID().toString();
			RequestParams requestParams = new RequestParams(
					"http://203.0.113.10/mb/upload_gether_product.php");
			requestParams
					.addBodyParameter(
							"userid",
							getSharedPreferences("user", MODE_PRIVATE)
									.getString("uid", ""));// 用户id
			requestParams.addBodyParameter("title", title);// 作品标题
			requestParams.addBodyParameter("disc", content);// 作品内容
			requestParams.addBodyParameter("filename", filename);//随机名称
			requestParams.addBodyParameter("count", imgurls.size() + "");
			UploadManager uploadManager = new UploadManager(this,
					"http://203.0.113.10/mb/upload_gether_product.php", requestParams, imgurls,
					"", uploadPicsListener);
			// Starting at 0 makes the first upload send imgurls[0]; the listener then walks the
			// rest of the list.
			currentpic = 0;
			uploadManager.upLoadPics(currentpic);

			break;
		}
	}

	/**
	 * 从相册选择图片
	 */
	private void selectGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		// Request code 1 is matched in onActivityResult, which turns the returned content Uri into
		// a file path.
		startActivityForResult(openAlbumIntent, 1);

	}

	/**
	 * 拍摄图片
	 */
	private void takePicture() {
		Intent openAlbumIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// No output Uri is given, so the camera returns only a small Bitmap in the data extra,
		// which case 2 below writes to a file.
		startActivityForResult(openAlbumIntent, 2);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				// The Uri is turned into a filesystem path because the strip and the uploader work
				// on path strings.
				String imgurl = PathHtil.getPath(this, data.getData());
				setImage(imgurl);

			} else {
				Log.e("tag", "ActivityResult resultCode error");
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage the photo is dropped and nothing is added to
				// the list.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}

				// Name has the form yyyyMMdd_HHmmss.jpg from the current time, so two shots within
				// the same second share a file name.
				String name = new DateFormat().format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				Bundle bundle = data.getExtras();
				// 获取相机返回的数据，并转换为图片格式
				Bitmap bitmap = (Bitmap) bundle.get("data");
				FileOutputStream fout = null;

				File sdDir = Environment.getExternalStorageDirectory();
				String path = sdDir.getPath() + "/csxs/";
				File file = new File(path);
				// mkdir creates only the last directory, csxs, under the external storage root.
				if (!file.exists())
					file.mkdir();
				String filename = path + name;
				try {
					fout = new FileOutputStream(filename);
					// Quality 100 is the highest JPEG quality.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// On failure to open the file, the finally block still runs, but the return
					// skips setImage, so no path is added.
					return;
				} finally {

					try {
						if (fout != null) {
							fout.flush();
							fout.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Only reached when the write succeeded, so the list never holds the path of a
				// file that could not be opened.
				setImage(filename);
			}
			break;
		}
	}

	
	/**
	 * 发送作品时上传图片监听
	 */
	private UploadPicsListener uploadPicsListener = new UploadPicsListener() {

		@Override
		public void onSucceed(RequestParams params) {
			// With three pictures: success on 0 gives 1 and uploads it, then 2, then 3 equals the
			// size, so the success toast shows and the activity closes.
			currentpic = currentpic + 1;
			if (currentpic < imgurls.size()) {
				// Later pictures go to a different endpoint and reuse the params handed back by
				// the previous upload, not the ones built in onClick.
				UploadManager uploadManager = new UploadManager(
						UploadSymevanActivity.this,
						"http://203.0.113.10/mb/upload_chuangbao.php", params, imgurls, "",
						uploadPicsListener);
				uploadManager.upLoadPics(currentpic);
			} else {
				Toast.makeText(UploadSymevanActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
				finish();
			}

		}

		@Override
		public void onFailure(String error) {
			// Only a toast is shown: the chain stops here, currentpic keeps the failed index and
			// the activity stays open, so a new submit starts again from 0.
			Toast.makeText(UploadSymevanActivity.this, "上传失败",
					Toast.LENGTH_SHORT).show();
		}
	};
}
