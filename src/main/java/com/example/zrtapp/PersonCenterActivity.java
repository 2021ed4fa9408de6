/*
 * Shows the signed-in user's uploaded videos in a grid and uploads new ones. onCreate reads uid
 * from the "user" preferences, builds the views and calls askNet, which fetches the list, parses
 * it with Gson into mList and messages mhandler so the adapter receives it. Tapping a cell opens
 * WebActivity on a detail URL built from that entry's id. Uploads start either from
 * onActivityResult, which copies the picked content into the app's files directory, or from a path
 * left in AppBean's data field and picked up in onResume. upLoad1 posts the file with uid, and a
 * successful upload calls askNet again to refresh the grid.
 */
package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sylelix.adapter.PersonAdapter;
import com.sylelix.bean.AppBean;
import com.sylelix.bean.UploadeImageBean;
import com.sylelix.bean.UploadeImageInfo;
import com.sylelix.load.ProgressDialogFactory;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.sylelix.utils.ImageUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * Screen for the current user's videos; uid must be loaded before askNet or upLoad1 run, because
 * both send it.
 */
@SuppressWarnings("deprecation")
/**
 * 个人中心页面
 */
public class PersonCenterActivity extends BaseActivity {
	ProgressBar bar;

	private GridView gv;
	private Button bt_upload;
	private LinearLayout left;

	private ProgressDialogFactory progressDialogFactory;
	private PersonAdapter adapter;
	private ArrayList<Integer> picturelist;
	/**
	 * Read from the "user" preferences in onCreate, defaulting to an empty string; it goes
	 * unchanged into both the list query and the upload body.
	 */
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefrences = getSharedPreferences("user",
				Activity.MODE_PRIVATE);
		uid = prefrences.getString("uid", "");
		Toast.makeText(this, uid, Toast.LENGTH_SHORT).show();
		// Order matters: the adapter must exist before askNet's callback updates it, and
		// progressDialogFactory must be set before any upload callback uses it.
		initView();
		initData();
		initEvent();
		askNet();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// AppBean's data field carries a video path from another screen; it is cleared before
		// uploading, so a later resume does not upload the same file again.
		if (AppBean.getInstance().data != null) {
			vedioPath = AppBean.getInstance().data;
			File f = new File(vedioPath);
			AppBean.getInstance().data = null;

			upLoad1(f);
		}

	}

	/**
	 * Set in onResume from AppBean and used to build the File handed to upLoad1.
	 */
	private String vedioPath;

	private void initView() {
		setContentView(R.layout.personcenter_layout);
		gv = (GridView) findViewById(R.id.gv_gview);
		bt_upload = (Button) findViewById(R.id.bt_upload);
		left = (LinearLayout) findViewById(R.id.left);
		adapter = new PersonAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(PersonCenterActivity.this,
						WebActivity.class);
				// The clicked position picks the matching entry of mList; its id is appended to
				// the detail page base URL, e.g. id 42 gives the base followed by 42.
				UploadeImageInfo originalityVideoBean = mList.get(position);
				System.out.println("id=========" + originalityVideoBean.id);
				String url = Contants.mydetaipagerslurl
						+ originalityVideoBean.id;
				intent.putExtra("URL", url);
				startActivity(intent);
			}
		});

	}

	private void initData() {
		progressDialogFactory = ProgressDialogFactory.getInstance();
	}

	private void initEvent() {
		bt_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showImagePickDialog();
			}
		});

		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
	}

	/**
	 * Choice 0 records a video through ImageUtils, whose result returns through onActivityResult;
	 * choice 1 opens VedioActivity.
	 */
	public void showImagePickDialog() {
		String title = "上传视频";
		String[] choices = new String[] { "拍视频", "本地视频(mp4格式)" };

		new AlertDialog.Builder(this)
				.setTitle(title)
				.setItems(choices, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						switch (which) {
						case 0:

							ImageUtils.openVideo(PersonCenterActivity.this);

							break;
						case 1:

							Intent intent = new Intent();
							intent.setClass(PersonCenterActivity.this, VedioActivity.class);
							startActivity(intent);
							break;
						}
					}
				}).setNegativeButton("返回", null).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result except cancel is processed; the 5002, 5005 and 5006 branches also require
		// RESULT_OK and non-null data, while 5001 and 5003 rely only on Uris kept statically in
		// ImageUtils.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 5001:// 拍照
				// A camera capture is not uploaded here; it is handed to ImageUtils for cropping.
				if (ImageUtils.imageUriFromCamera != null) {
					ImageUtils.cropImage(this, ImageUtils.imageUriFromCamera); // 裁剪
				}
				break;
			case 5002:// 读取本地
				if (data != null && data.getData() != null
						&& resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Log.e("uri", uri.toString());
					ContentResolver cr = this.getContentResolver();
					try {
						InputStream is = cr.openInputStream(uri);
						// The stream is read once for decoding and closed, then reopened for the
						// copy, because the first read consumed it.
						BitmapFactory.decodeStream(is);
						is.close();
						// The file name is the Uri path's last segment, e.g. a path ending in
						// /media/12 gives 12; the copy goes into the private files directory and
						// replaces any file of that name.
						int pos = uri.getPath().lastIndexOf("/");
						String filename = uri.getPath().substring(pos + 1);
						File f = new File(this.getFilesDir(), filename);
						inputstreamtofile(cr.openInputStream(uri), f);
						upLoad1(f);

					} catch (Exception e) {
						Log.e("Exception", e.getMessage(), e);
					}
				}
				break;
			case 5003:
				if (ImageUtils.cropImageUri != null) {
					ContentResolver cr = this.getContentResolver();
					try {
						InputStream is = cr.openInputStream(ImageUtils.cropImageUri);
						BitmapFactory.decodeStream(is);
						is.close();
						int pos = ImageUtils.cropImageUri.getPath().lastIndexOf(
								"/");
						String filename = ImageUtils.cropImageUri.getPath()
								.substring(pos + 1);
						File f = new File(this.getFilesDir(), filename);
						inputstreamtofile(
								cr.openInputStream(ImageUtils.cropImageUri), f);
						upLoad1(f);

					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				break;
			case 5005:
				if (data != null && data.getData() != null
						&& resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Log.e("uri", uri.toString());
					ContentResolver cr = this.getContentResolver();
					try {
						long time = System.currentTimeMillis();
						// Named by the current millisecond time, with no extension.
						File f = new File(this.getFilesDir(), time + "");
						inputstreamtofile(cr.openInputStream(uri), f);
						upLoad1(f);
					} catch (Exception e) {
						Log.e("Exception", e.getMessage(), e);
					}
				}
				break;
			case 5006:
				if (data != null && data.getData() != null
						&& resultCode == RESULT_OK) {
					Uri uri = data.getData();
					Log.e("uri", uri.toString());
					ContentResolver cr = this.getContentResolver();
					try {
						// Each pick is copied to the same 1.mp4, replacing the previous copy.
						File f = new File(this.getFilesDir(), "1.mp4");
						inputstreamtofile(cr.openInputStream(uri), f);
						upLoad1(f);
					} catch (Exception e) {

						Log.e("Exception", e.getMessage(), e);
					}
				}
				break;

			}
		}
	}

	// 上传地址
	String url = "http://203.0.113.10/mb/upload9.php";

	/**
	 * Sends the file as multipart field img, plus uid, through xUtils. The progress dialog is
	 * opened in onLoading rather than here and is closed on both success and failure. Resetting
	 * flg lets the next upload show it again, and success reloads the list through askNet.
	 */
	public void upLoad1(File file) {

		file.exists();

		HttpUtils http = new HttpUtils();

		RequestParams params = new RequestParams();

		params.addBodyParameter("img", file);

		params.addBodyParameter("uid", uid);

		http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String arg1) {

				String message = e.getMessage();

				progressDialogFactory.closeProgressDialog();

				Toast.makeText(PersonCenterActivity.this, "上传失败",
						Toast.LENGTH_SHORT).show();
				flg = false;

			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				progressDialogFactory.closeProgressDialog();
				Toast.makeText(PersonCenterActivity.this, "上传成功",
						Toast.LENGTH_SHORT).show();
				flg = false;
				askNet();

			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// onLoading fires repeatedly during the transfer; flg lets only the first
				// uploading callback of a request open the dialog.
				if (isUploading &&!flg) {
					flg = true;
					progressDialogFactory.showProgressDialog(PersonCenterActivity.this);
				}

			}
		});

	}

	/**
	 * True while an upload's progress dialog is showing; all three upLoad1 callbacks read or reset
	 * it.
	 */
	boolean flg = false;

	/**
	 * Fetches the user's video list by uid through AsyncHttpUtil. On code 1, mList is replaced by
	 * the server's data, and on any other code the old list stays. A parse error is only printed,
	 * and a request failure does nothing.
	 */
	protected void askNet() {

		String uplaod_url = "http://appserver.example/mobile_api/video_my.php?uid="
				+ uid;
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();

		AsyncHttpUtil.get(uplaod_url, new AsyncHttpResponseHandler() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] response) {
				if (response != null) {
					String data = new String(response);
					try {
						Gson gson = new Gson();
						UploadeImageBean upbean = gson.fromJson(data,
								UploadeImageBean.class);
						if (upbean.getCode() == 1) {
							mList = upbean.getData();
						}
						// The handler message passes mList to the adapter through appendToList,
						// and notifyDataSetChanged follows so the grid redraws.
						mhandler.sendEmptyMessage(0);
						adapter.notifyDataSetChanged();
					} catch (Exception e) {
						e.printStackTrace();
					}
					System.out.println("data" + data);
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}

		});
	}

	/**
	 * Replaced, not merged, on each successful query; read by grid clicks and by mhandler.
	 */
	private List<UploadeImageInfo> mList = new ArrayList<>();

	/**
	 * Copies the stream in 8192-byte chunks until read returns -1, e.g. a 20000-byte stream is
	 * read as 8192, 8192 and 3616. Both streams are closed again in finally, which also covers the
	 * error path. Errors are printed, not thrown.
	 */
	public void inputstreamtofile(InputStream ins, File file) {
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			int bytesRead = 0;
			byte[] buffer = new byte[8192];
			while ((bytesRead = ins.read(buffer, 0, 8192)) != -1) {
				os.write(buffer, 0, bytesRead);
			}
			os.close();
			ins.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				ins.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Message 0 is sent only from askNet's success path; it hands the current mList to the
	 * adapter.
	 */
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList);
				break;
			default:
				break;
			}
		}
	};
}
