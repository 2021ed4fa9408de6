/*
 * Shows the user's stored profile (avatar, nickname, live room number and gender) from the "user"
 * preferences and lets the user change the avatar, nickname and gender. The nickname comes back
 * from EditActivity under request code 1. The avatar comes from the gallery (code 2) or the camera
 * (code 3) and is sent through UploadManager, with listener receiving the outcome. Gender is
 * picked in a SelectDialog. changeNick and changeGender post to the server, and only a response
 * code of 1 updates both the view and the cached preference through the shared editor. initData
 * fills the views that initView looks up, so it relies on initView having run first.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.MyTask.IRequest;
import com.sylelix.utils.MyTask.IRequestCallBack;
import com.sylelix.utils.RoundImageView;
import com.sylelix.view.AddPictureDialog;
import com.sylelix.view.SelectDialog;
import com.example.upload.picture.UploadListener;
import com.example.upload.picture.UploadManager;
import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :个人信息
 */
public class MyInfo extends BaseActivity implements OnClickListener {

	private RoundImageView personicon_iv;// 用户头像
	private TextView nickname_tv;// 用户昵称
	private TextView liveid_tv;// 直播ID
	private TextView gender_tv;// 性别
	private String uid;
	/**
	 * Shared by changeGender and changeNick. Each call overwrites url and params before starting
	 * its request, and doRequest reads these fields, not locals.
	 */
	private String url;
	private HashMap<String, String> params;
	/**
	 * Opened in initData; both change callbacks write accepted values through it so that the
	 * preferences match what is displayed.
	 */
	private SharedPreferences.Editor editor;
	/**
	 * On success the returned bitmap replaces the avatar at once; failures are only logged.
	 */
	private UploadListener listener = new UploadListener() {
		@Override
		public void onSucceed(Bitmap imgBitmap) {
			Toast.makeText(MyInfo.this, "上传成功", Toast.LENGTH_SHORT).show();
			personicon_iv.setImageBitmap(imgBitmap);
		}

		@Override
		public void onFailure(String error) {
			Log.e("上传失败:", error);
		}
	};

	@Override
	public int getLayout() {
		return R.layout.activity_myinfo;
	}

	@Override
	public void initView() {
		nickname_tv = (TextView) findViewById(R.id.nickname_tv);
		gender_tv = (TextView) findViewById(R.id.gender_tv);
		liveid_tv = (TextView) findViewById(R.id.liveid_tv);
		personicon_iv = (RoundImageView) findViewById(R.id.personicon_iv);
		findViewById(R.id.nickname_rl).setOnClickListener(this);
		findViewById(R.id.gender_rl).setOnClickListener(this);
		findViewById(R.id.liveid_rl).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		personicon_iv.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Every display value comes from the "user" preferences, so the screen reflects whatever
		// the change callbacks last committed.
		editor = getSharedPreferences("user", MODE_PRIVATE).edit();
		uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
		String imgUrl = getSharedPreferences("user", MODE_PRIVATE).getString("headimg", "");
		ImageLoader.getInstance().displayImage(imgUrl, personicon_iv);// 头像
		nickname_tv.setText(getSharedPreferences("user", MODE_PRIVATE).getString("name", ""));// 昵称
		gender_tv.setText(getSharedPreferences("user", MODE_PRIVATE).getString("sex", ""));
		liveid_tv.setText(getSharedPreferences("user", MODE_PRIVATE).getString("room_num", ""));

	}

	@Override
	public void initEvents() {

	}

	// 动态调用方式获取图片
	private void selectGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		// Request code 2 sends the picked content Uri to the gallery branch of onActivityResult.
		startActivityForResult(openAlbumIntent, 2);
	}

	// 动态调用方式获取图片
	private void takePicture() {
		Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// No output Uri is supplied, so the camera returns a small bitmap in the "data" extra,
		// which the code-3 branch reads.
		startActivityForResult(openAlbumIntent, 3);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.personicon_iv:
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
		case R.id.nickname_rl:
			Intent intent = new Intent(this, EditActivity.class);
			intent.putExtra("title", "修改昵称");
			// Code 1 expects EditActivity to return the new nickname in the "content" extra.
			this.startActivityForResult(intent, 1);
			break;
		case R.id.gender_rl:
			// Ids sent to the server are "1" for female and "2" for male; changeGender maps "1"
			// back to female and any other id to male.
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			Map<String, String> map = new HashMap<String, String>();
			map.put("id", "1");
			map.put("name", "女");
			list.add(map);
			Map<String, String> map1 = new HashMap<String, String>();
			map1.put("id", "2");
			map1.put("name", "男");
			list.add(map1);
			final SelectDialog selectDialog = new SelectDialog(this, list);
			selectDialog.show();
			selectDialog.setClicklistener(new SelectDialog.ClickListenerInterfaceSelect() {
				@Override
				public void doConfirm(Map<String, String> map) {
					selectDialog.dismiss();
					changeGender(map.get("id"));
				}

				@Override
				public void doCancel() {
					selectDialog.dismiss();
				}
			});
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Only RESULT_OK is handled, so a cancelled edit changes nothing.
			if (resultCode == RESULT_OK) {
				Log.e("sdd", data.getStringExtra("content"));
				changeNick(data.getStringExtra("content"));
			}
			break;
		case 2:// 获取Uri形式的图片
			if (resultCode == RESULT_OK) {
				String fileStr = data.getData().toString();
				Log.e("个人参赛", fileStr);

				// Uploads the picked content Uri directly, tagged with the uid, without copying it
				// to a file first.
				UploadManager um = new UploadManager(this, uid, "http://203.0.113.10/mb/upload1.php", data.getData(), listener);
				um.uploadPic();
			}
			break;
		case 3:// 拍照返回的图片

			if (resultCode == RESULT_OK) {
				String sdStatus = Environment.getExternalStorageState();
				// Without mounted external storage the photo is neither saved nor uploaded.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					Log.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}

				// The file name is the current time plus ".jpg", so each capture normally gets its
				// own file.
				String name = new DateFormat().format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

				Bitmap bitmap = (Bitmap) data.getExtras().get("data");

				FileOutputStream b = null;
				// 这里放在根目录下的csxs目录下 另外 不要忘记在配置文件添加访问SD读写的权限
				File file = null;
				File sd = Environment.getExternalStorageDirectory();
				// mkdir creates only this single folder under the external storage root.
				String path = sd.getPath() + "/csxs/";
				file = new File(path);
				if (!file.exists()) {
					file.mkdir();// 创建文件夹
				}

				String fileName = path + name;

				try {
					// Writes the bitmap as JPEG at full quality; the finally block flushes and
					// closes the stream on every path.
					b = new FileOutputStream(fileName);

					// 把数据写入文件
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// If the file cannot be opened, the method returns and skips the upload.
					return;
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

				try {
					Log.e("个人头像", Uri.parse(fileName).toString());
					// This path passes both the saved file's Uri and the bitmap, and uses
					// uploadPicUrl rather than uploadPic.
					UploadManager um = new UploadManager(this, uid, "http://203.0.113.10/mb/upload1.php", Uri.parse(fileName), listener,
							bitmap);
					um.uploadPicUrl();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
				}
			}
			break;
		}

	}

	/**
	 * sex is the id chosen in the SelectDialog: "1" or "2".
	 */
	private void changeGender(final String sex) {
		url = "http://www.shop.example/phone/web/index.php/Api/Recover/changSex";
		params = new HashMap<String, String>();
		params.put("userid", uid);
		params.put("sex", sex);
		IRequest request = new IRequest() {
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		IRequestCallBack callBack = new IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				// A null response is ignored, which leaves the view and the preferences unchanged.
				if (obj != null) {
					try {
						JSONObject root = new JSONObject(obj.toString());
						int code = root.getInt("code");
						LogUtil.e("code=" + root);
						// Only code 1 updates the label and the cached "sex"; any other code keeps
						// the old value.
						if (code == 1) {
							if (sex.equals("1")) {
								gender_tv.setText("女");
								editor.putString("sex", "女");
								editor.commit();
							} else {
								gender_tv.setText("男");
								editor.putString("sex", "男");
								editor.commit();
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	/**
	 * The nickname is sent exactly as EditActivity returned it.
	 */
	private void changeNick(final String nickname) {
		url = "http://www.shop.example/phone/web/index.php/Api/Recover/changeInfo";
		params = new HashMap<String, String>();
		params.put("userid", uid);
		params.put("nickname", nickname);
		IRequest request = new IRequest() {
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		IRequestCallBack callBack = new IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				try {
					JSONObject root = new JSONObject(obj.toString());
					int code = root.getInt("code");
					LogUtil.e("code=" + root);
					// Only code 1 updates the label and the cached "name"; otherwise the old
					// nickname stays on screen.
					if (code == 1) {
						nickname_tv.setText(nickname);
						editor.putString("name", nickname);
						editor.commit();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

}
