/*
 * Collects three text entries and a list of local image paths, then submits them as one
 * application. Pictures come from the gallery or the camera via onActivityResult and are added to
 * imgurls by setImage, which rebuilds the horizontal strip. Tapping a strip item can remove that
 * path. On confirm, onClick checks the input, builds the form parameters and uploads picture 0.
 * uploadPicsListener then uploads one picture per success, with currentpic as the shared index,
 * and finishes the activity after the last one.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.SymeVanUploadManager;
import com.example.upload.picture.UploadListener;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.person.BaseActivity;

import dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class JiaRuSymeVanActivity extends BaseActivity implements View.OnClickListener {

	private ImageView tianjia_iv, xianshi_iv1, xianshi_iv2, xianshi_iv3;
	private TextView jianli_tv, zuoping_tv, liyou_tv;

	private MyHorizontalScrollView mHorizontalScrollView;
	private HorizontalScrollViewAdapter mAdapter;
	private int imgcount = 0;
	private Bitmap myBitmap;
	private Intent data;

	private Handler handler;
	private LoadingDialog loadingDialog;
	/**
	 * Ordered local file paths; an index here is both the strip position and the upload index held
	 * in currentpic.
	 */
	private List<String> imgurls;
	private String userid;

	/**
	 * Index of the picture being uploaded; reset to 0 on each submit and advanced only in
	 * uploadPicsListener.onSucceed.
	 */
	private int currentpic = 0;

	private String urla = "http://203.0.113.10/mb/upload12.php";

	@Override
	public int getLayout() {
		return R.layout.activity_jiarujuhuayuan;
	}

	@Override
	public void initView() {
		// Created here, so initView must run before setImage or a submit touches the list.
		imgurls = new ArrayList<String>();
		// Only stored; the submit reads uid from the "user" preferences instead.
		userid = this.getIntent().getStringExtra("userid");
		findViewById(R.id.jiarujuhuayuan_back).setOnClickListener(this);
		findViewById(R.id.jiarujuhuayuan_queren).setOnClickListener(this);
		jianli_tv = (TextView) findViewById(R.id.jiarujuhuayuan_jianli);
		zuoping_tv = (TextView) findViewById(R.id.jiarujuhuayuan_zuoping);
		liyou_tv = (TextView) findViewById(R.id.jiarujuhuayuan_liyou);
		tianjia_iv = (ImageView) findViewById(R.id.jiarujuhuayuan_tianjiatupian);
		xianshi_iv1 = (ImageView) findViewById(R.id.jiarujuhuayuan_xianshitupian1);
		xianshi_iv2 = (ImageView) findViewById(R.id.jiarujuhuayuan_xianshitupian2);
		xianshi_iv3 = (ImageView) findViewById(R.id.jiarujuhuayuan_xianshitupian3);

		tianjia_iv.setOnClickListener(this);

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
		 * 添加点击回调
		 */
		mHorizontalScrollView
				.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
					@Override
					public void onClick(View view, final int position) {
						// position matches the imgurls index because setImage builds the adapter
						// from this same list.
						final ShowImageDialog dialog = new ShowImageDialog(
								JiaRuSymeVanActivity.this,
								imgurls.get(position), 1);
						dialog.show();
						dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {

							@Override
							public void doConfirm() {
								dialog.dismiss();
								// Removing shifts every later path down by one; setImage("") then
								// rebuilds the strip without adding anything.
								imgurls.remove(position);
								setImage("");
							}

							@Override
							public void doCancel() {
								dialog.dismiss();

							}
						});
					}
				});

		// what 1 shows the success toast and closes the activity; what 2 shows the failure toast
		// and keeps it open.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					Toast.makeText(JiaRuSymeVanActivity.this, "恭喜您提交成功，请等待审核",
							Toast.LENGTH_SHORT).show();
					finish();
					break;

				case 2:
					Toast.makeText(JiaRuSymeVanActivity.this, "提交失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
		};

	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvents() {
	}

	/**
	 * Chains the picture uploads. With 3 pictures, the submit sends index 0; a success sets
	 * currentpic to 1 (below 3) and sends 1, then 2, and the third success makes it 3, so the
	 * activity finishes. Later uploads reuse the params passed back to this callback, with an
	 * empty extra.
	 */
	private UploadPicsListener uploadPicsListener = new UploadPicsListener() {

		@Override
		public void onSucceed(RequestParams params) {
			currentpic++;
			if (currentpic < imgurls.size()) {
				List<String> imgs = imgurls;
				String extra = "";
				String url = "http://203.0.113.10/mb/upload_chuangbao.php";
				UploadManager uploadManager = new UploadManager(
						JiaRuSymeVanActivity.this, url, params, imgs, extra,
						uploadPicsListener);
				uploadManager.upLoadPics(currentpic);
			} else {

				Toast.makeText(JiaRuSymeVanActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
				JiaRuSymeVanActivity.this.finish();

			}
		}

		@Override
		public void onFailure(String error) {
			Toast.makeText(JiaRuSymeVanActivity.this, "上传失败，您已提交审核",
					Toast.LENGTH_SHORT).show();
		}
	};

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.jiarujuhuayuan_back:
			finish();
			break;
		case R.id.jiarujuhuayuan_tianjiatupian:
			// The dialog's confirm button opens the camera and its cancel button opens the
			// gallery.
			final AddPictureDialog addPictureDialog = new AddPictureDialog(this);
			addPictureDialog.show();
			addPictureDialog.setClicklistener(new AddPictureDialog.ClickListenerInterface() {
				@Override
				public void doConfirm() {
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
		case R.id.jiarujuhuayuan_queren:
			String jianli = jianli_tv.getText().toString();
			String zuoping = zuoping_tv.getText().toString();
			String liyou = liyou_tv.getText().toString();
			// Only a zero-length field is rejected, so whitespace passes the check.
			if (jianli.length() < 1 || zuoping.length() < 1
					|| liyou.length() < 1) {
				Toast.makeText(JiaRuSymeVanActivity.this, "请输入完整的数据",
						Toast.LENGTH_SHORT).show();
				break;
			}
			if (imgurls.size() < 1) {
				Toast.makeText(JiaRuSymeVanActivity.this, "至少上传一张照片",
						Toast.LENGTH_SHORT).show();
				break;
			}
			// The random id is sent as "filename" and as the extra of the first upload only.
			String creatid = UUID.randomUUID().toString();

			String url = "http://203.0.113.10/mb/upload_gether.php";
			RequestParams params = new RequestParams(url);
			SharedPreferences mSharedPreferences = getSharedPreferences("user",
					Activity.MODE_PRIVATE);
			// Falls back to an empty uid when the preference was never saved.
			params.addBodyParameter("userid", mSharedPreferences.getString("uid", ""));
			params.addBodyParameter("resume", jianli);
			params.addBodyParameter("works", zuoping);
			params.addBodyParameter("reason", liyou);
			params.addBodyParameter("filename", creatid);
			params.addBodyParameter("count", imgurls.size() + "");

			// Restart from the first picture, so a resubmit after a failure sends every picture
			// again.
			currentpic = 0;
			UploadManager uploadManager = new UploadManager(this, url, params,
					imgurls, creatid, uploadPicsListener);
			uploadManager.upLoadPics(currentpic);
			break;
		default:
			break;
		}
	}

	/**
	 * 本地相册选择图片
	 */
	private void selectGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		// Request code 1 is handled in onActivityResult as a gallery pick.
		startActivityForResult(openAlbumIntent, 1);
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		Intent openAlbumIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// No output URI is given, so the result comes back as a small Bitmap in the "data" extra,
		// which case 2 reads.
		startActivityForResult(openAlbumIntent, 2);
	}

	/**
	 * Uses the same request code as selectGallery, so its result goes through the same gallery
	 * branch.
	 */
	private void uploadPicture() {
		Intent openAlbumIntent = new Intent();
		openAlbumIntent.setType("image/*");
		openAlbumIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(openAlbumIntent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				// setImage ignores a null or empty path, so a URI that PathHtil cannot resolve
				// adds nothing.
				setImage(PathHtil.getPath(this, data.getData()));
			} else {
				Log.e("tag", "ActivityResult resultCode error");
			}
			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState(); // 检测sd是否可用
				// Without mounted external storage the photo is dropped and nothing is added.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				// The capture time to the second plus ".jpg", so names are unique only per second.
				String name = new DateFormat().format("yyyyMMdd_HHmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";

				Bitmap bitmap = (Bitmap) data.getExtras().get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

				FileOutputStream b = null;
				File file = Environment.getExternalStorageDirectory(); // 获取跟目录
				// Only the single csxs folder is created, directly under the storage root.
				String csxsPath = file.getPath() + "/csxs/";
				File createFile = new File(csxsPath);
				if (!createFile.exists()) {
					createFile.mkdir();
				}
				String fileName = csxsPath + name;// 图片名字

				try {
					b = new FileOutputStream(fileName);
					// Quality 100 is the highest JPEG setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// Leaves before setImage, so a file that cannot be opened is never listed; the
					// finally block still runs.
					return;
				} finally {
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				setImage(fileName);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 添加图片至imgurls，并显示
	 */
	private void setImage(String imgurl) {
		// A non-empty path is appended. In both cases the adapter is rebuilt from the whole list,
		// so an empty string acts as a refresh after a removal.
		if (!TextUtils.isEmpty(imgurl)) {

			imgurls.add(imgurl);

			Log.e("omgcount:", imgurls.size() + "");
			Log.e("imgurls:", imgurls.toString());
			mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		} else {
			mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}
	}

	/**
	 * Decodes the file at a path using RGB_565, which takes 2 bytes per pixel instead of 4 with
	 * ARGB_8888. Returns null when the file is missing or cannot be decoded.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(url);
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			bitmap = BitmapFactory.decodeStream(fis, null, opt);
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

	/**
	 * Returns null for null bytes; with null opts the default decode settings are used.
	 */
	private Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams, so
	 * the caller's stream cannot be reused.
	 */
	private byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

	private HashMap<String, String> params;

	/**
	 * Needs data to hold a picked image and otherwise stops with a toast. It sends that image's
	 * URI and the three texts, with the stored uid, through SymeVanUploadManager. A success is
	 * only logged, and a failure closes the activity.
	 */
	private void shenqing(String jianli, String zuoping, String liyou) {
		if (data == null) {
			Toast.makeText(this, "请上传图片", Toast.LENGTH_SHORT).show();
			return;
		}
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "");

		LogUtil.e("PathHtil.getPath(act, imgUri)="
				+ PathHtil.getPath(this , data.getData()));
		LogUtil.e("File"
				+ new File(PathHtil.getPath(this , data.getData())));
		SymeVanUploadManager manager = new SymeVanUploadManager(this, uid,
				urla, data.getData(), jianli, zuoping, liyou,
				new UploadListener() {
					@Override
					public void onSucceed(Bitmap imgBitmap) {
						LogUtil.e("onSucceed");
					}

					@Override
					public void onFailure(String error) {
						LogUtil.e("onFailure");
						JiaRuSymeVanActivity.this.finish();
					}
				});
		manager.uploadPic();

	}

}
