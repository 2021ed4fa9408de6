/*
 * Runs an application form whose user enters name, job, phone, QQ and an introduction, and picks a
 * type from a list dialog. The list of types arrives in the launching intent under "data". On
 * submit, every field and the type must be non-empty, and the first empty one stops the submit
 * with a toast. The seven values are then posted with xUtils to a fixed server endpoint. The
 * endpoint answers with JSON, and a "code" of 1 closes the screen. Gallery picks fill up to three
 * image views in order, and each picked file is added to list and copied into files.
 */
package com.example.zrtapp;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.slidingmenu.SerializableList;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.ListDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class JingjirenApplyActivity extends com.example.zrtapp.person.BaseActivity implements View.OnClickListener {

	private EditText applyname_et;
	private String applyname;
	private EditText applyjob_et;
	private String applyjob;
	private EditText applyphone_et;
	private String applyphone;
	private EditText applyqq_et;
	private String applyqq;
	private EditText applyintroduce_et;
	private String applyintroduce;
	private TextView jingjirentype_tv;
	/**
	 * Holds the "id" of the entry chosen in the type dialog; it stays null until a choice is made,
	 * and while null the submit check blocks apply().
	 */
	private String type;
	private ListDialog listDialog;
	/**
	 * Each map supplies "name" as the label shown in jingjirentype_tv and "id" as the value sent
	 * as "type".
	 */
	private List<Map<String, String>> jingjirenTypes;
	private HashMap<String, String> params;
	private String uid;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv3;
	private Bitmap myBitmap;
	/**
	 * Files in the order their images were picked; files is rebuilt from this list after every
	 * successful pick.
	 */
	ArrayList<File> list = new ArrayList<File>();
	Intent data1;
	Intent data2;
	Intent data3;
	File[] files;
	// 下一张图片显示的位置（1~3）
	int i = 1;

	@Override
	public int getLayout() {
		return R.layout.activity_jingjirenapply;
	}

	@Override
	public void initView() {
		findViewById(R.id.apply_back).setOnClickListener(this);
		applyname_et = (EditText) findViewById(R.id.applyname_et);
		applyjob_et = (EditText) findViewById(R.id.applyjob_et);
		applyphone_et = (EditText) findViewById(R.id.applyphone_et);
		applyqq_et = (EditText) findViewById(R.id.applyqq_et);
		applyintroduce_et = (EditText) findViewById(R.id.applyintroduce_et);
		jingjirentype_tv = (TextView) findViewById(R.id.jingjirentype_tv);
		jingjirentype_tv.setOnClickListener(this);
		findViewById(R.id.applysubmit_bt).setOnClickListener(this);
		findViewById(R.id.apply_iv).setOnClickListener(this);
		iv1 = (ImageView) findViewById(R.id.applyshow_iv1);
		iv2 = (ImageView) findViewById(R.id.applyshow_iv2);
		iv3 = (ImageView) findViewById(R.id.applyshow_iv3);
	}

	/**
	 * 选择系统图库图片
	 */
	private void selectGallery() {
		Intent openAlbumIntent = new Intent(
				Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, 1);
	}

	/**
	 * 选择系统拍照图片
	 */
	private void takePicture() {
		Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Results that carry no data URI are logged and dropped by the guard at the top of
		// onActivityResult.
		startActivityForResult(openAlbumIntent, 2);
	}

	// 选择图片
	private void uploadPicture() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks and results without a URI return here before any slot or counter
		// changes.
		if (data == null || data.getData() == null) {
			Log.e("tag", "ActivityResult resultCode error");
			return;
		}
		Uri uri = data.getData();
		LogUtil.e("url=" + uri.toString());
		ContentResolver cr = this.getContentResolver();
		InputStream is;
		try {
			is = cr.openInputStream(Uri.parse(uri.toString()));
			byte[] b = readStream(is);
			myBitmap = getPicFromBytes(b, null);
			// i picks the slot: first pick goes to iv1, second to iv2, third to iv3; from the
			// fourth pick i is 4 or more, so no branch runs and nothing is shown or added.
			if (i == 1) {
				iv1.setScaleType(ImageView.ScaleType.FIT_XY);
				iv1.setImageBitmap(myBitmap);
				data1 = data;
				// PathHtil turns the content URI into a file path, and that File is what gets kept
				// in list.
				String path = PathHtil.getPath(this, data1.getData());
				File f1 = new File(path);
				list.add(f1);
			}
			else if (i == 2) {
				iv2.setScaleType(ImageView.ScaleType.FIT_XY);
				iv2.setImageBitmap(myBitmap);
				data2 = data;
				String path = PathHtil.getPath(this, data2.getData());
				File f2 = new File(path);
				list.add(f2);
			}
			else if (i == 3) {
				iv3.setScaleType(ImageView.ScaleType.FIT_XY);
				iv3.setImageBitmap(myBitmap);
				data3 = data;
				String path = PathHtil.getPath(this, data3.getData());
				File f3 = new File(path);
				list.add(f3);
			}
			// Reached only when no exception was thrown, so a failed read leaves i unchanged and
			// the next pick retries the same slot.
			i++;
			files=null;
			files = new File[list.size()];
			// This loop's i shadows the slot field, so copying does not move the counter; after
			// two picks files.length is 2.
			for (int i = 0; i < list.size(); i++) {
				files[i] = (File) list.get(i);
			}
			LogUtil.e("files.lenth=" + files.length);
			LogUtil.e("a");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// resultCode only decides the log line here; the handling above already ran for any result
		// that carried a URI.
		if (resultCode == RESULT_OK) {
		} else {
			Log.e("tag", "ActivityResult resultCode error");
		}
	}

	/**
	 * Copies the stream in 1024-byte chunks until read returns -1, then closes both the output
	 * buffer and the input.
	 */
	private byte[] readStream(InputStream in) throws IOException {
		byte[] buffer = new byte[1024];
		int len = -1;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = in.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		in.close();
		return data;
	}

	private Bitmap getPicFromBytes(byte[] bytes,
			BitmapFactory.Options opts) {
		// Null bytes give a null bitmap; null opts means default decoding.
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
						opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		}
		return null;
	}

	@Override
	public void initData() {
		// Needs extras holding a SerializableList under "data"; the unchecked cast assumes its
		// items are string maps.
		SerializableList list = (SerializableList) getIntent().getExtras()
				.getSerializable("data");
		jingjirenTypes = (List<Map<String, String>>) list.getList();
	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.apply_back:
			finish();
			break;
		case R.id.jingjirentype_tv:
			// A new dialog is built on every tap; setting its listener after show() still works
			// because item clicks arrive later.
			listDialog = new ListDialog(this, "选择类别", jingjirenTypes);
			listDialog.show();
			listDialog
					.setClicklistener(new ListDialog.ItemClickListenerInterface() {
						@Override
						public void doConfirm(Map<String, String> itemMap) {
							Log.e("选择经经纪人类型", itemMap.toString());
							listDialog.dismiss();
							jingjirentype_tv.setText(itemMap.get("name"));
							type = itemMap.get("id");
						}

						@Override
						public void doCancel() {
							listDialog.dismiss();
						}
					});
			break;
		case R.id.applysubmit_bt:
			// The checks run in field order with the type last, so only the first missing value is
			// reported per tap.
			applyname = applyname_et.getText().toString();
			applyjob = applyjob_et.getText().toString();
			applyphone = applyphone_et.getText().toString();
			applyqq = applyqq_et.getText().toString();
			applyintroduce = applyintroduce_et.getText().toString();
			if (TextUtils.isEmpty(applyname)) {
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "姓名不能为空", 0).show();
				return;
			}
			if (TextUtils.isEmpty(applyjob)) {
				Toast.makeText(this, "职业不能为空", 0).show();
				return;
			}
			if (TextUtils.isEmpty(applyphone)) {
				Toast.makeText(this, "手机号码不能为空", 0).show();
				return;
			}
			if (TextUtils.isEmpty(applyqq)) {
				Toast.makeText(this, "QQ号码不能为空", 0).show();
				return;
			}
			if (TextUtils.isEmpty(applyintroduce)) {
				Toast.makeText(this, "个人简介不能为空", 0).show();
				return;
			}
			if (TextUtils.isEmpty(type)) {
				Toast.makeText(this, "类别不能为空", 0).show();
				return;
			}
			apply();
			break;
		case R.id.apply_iv:
			selectGallery();
			break;
		}
	}

	//点击申请按钮的方法
	private void apply() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		// An empty uid is sent when nothing is stored under "uid" in the "user" preferences.
		uid = sp.getString("uid", "");
		RequestParams params = new RequestParams(
				"http://www.app-server.example/phone/web/index.php/Api/Script/Application");
		params.addBodyParameter("userid", uid);
		params.addBodyParameter("uname", applyname);
		params.addBodyParameter("job", applyjob);
		params.addBodyParameter("tel", applyphone);
		params.addBodyParameter("tencent", applyqq);
		params.addBodyParameter("intro", applyintroduce);
		params.addBodyParameter("type", type);
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				LogUtil.e("申请经纪人" + arg0);
				try {
					JSONObject resultJson = new JSONObject(arg0);
					// Only code 1 counts as success and closes the form; any other code or an
					// unparsable body shows the failure toast. onError shows it too.
					if (resultJson.getInt("code") == 1) {
						Toast.makeText(JingjirenApplyActivity.this, "申请成功", 0)
								.show();
						finish();
					} else {
						Toast.makeText(JingjirenApplyActivity.this, "申请失败", 0)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(JingjirenApplyActivity.this, "申请失败", 0).show();
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException arg0) {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Toast.makeText(JingjirenApplyActivity.this, "申请失败", 0).show();
			}

			@Override
			public void onFinished() {
			}
		});
	}
}
