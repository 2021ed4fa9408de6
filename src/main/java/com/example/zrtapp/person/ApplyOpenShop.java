/*
 * Runs the screen where a user applies to open a shop by entering a shop name, picking a logo from
 * the gallery or camera, choosing whether to pay a deposit, and picking a category. Category
 * picking is a chain driven through the handler: xuaneleixing fetches the top-level names, and
 * each handler message 1 or 2 triggers jiexierceng for the next second-level list until one list
 * exists per top-level name. Once that chain is done, the results go to XuanzeFenleiActivity,
 * whose reply sets shoptype_id. The request callbacks and the handler share state through fields,
 * and tijiao hands the logo path, name, category and deposit flag to an upload manager.
 */
package com.example.zrtapp.person;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.sylelix.utils.DialogUtil;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.MyTask.IRequest;
import com.sylelix.utils.MyTask.IRequestCallBack;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.sylelix.view.AddPictureDialog.ClickListenerInterface;
import com.example.upload.picture.ShangChuanBaobeiUploadManager;
import com.example.upload.picture.UploadListener;
import com.example.zrtapp.R;

import dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyOpenShop extends Activity implements OnClickListener {
	Button xuanze,queren;
	ImageView tubiao;
	EditText editText;
	RadioGroup baozhengjin;
	String name, uid;
	Dialog dialog,dialog1;
	/**
	 * Deposit flag: 0 while the "no" radio button is checked and 1 for any other choice; tijiao
	 * sends it to the uploader as the string "0" or "1".
	 */
	int isbaozhengjin = 0;
	private LoadingDialog loadingDialog;
	/**
	 * Request builders reassign params and httpUrl, and doRequest reads these fields rather than
	 * captured locals.
	 */
	HashMap<String, String> params, params1, paramstijiao;
	String httpUrl;
	ArrayList<String> xiangxi;
	ArrayList<Map<String, String>> xiangxi1;
	Handler handler;
	String tijiaouir = Const.URL_BASE1
			+ "/phone/web/index.php/Api/ChuangBao/shopOpne";
	byte[] imageBytes = null;
	/**
	 * Top-level category names, in server order; its size is the number of second-level requests
	 * the chain must complete.
	 */
	ArrayList<String> list = new ArrayList<String>();
	/**
	 * One second-level name list per completed request; entry i comes from the request sent with
	 * id i+1.
	 */
	ArrayList<ArrayList<String>> allxiangxiList = new ArrayList<ArrayList<String>>();
	/**
	 * Holds the same entries as allxiangxiList, but each item is a map with "name" and "id" keys.
	 */
	ArrayList<ArrayList<Map<String, String>>> allxiangxiList1 = new ArrayList<ArrayList<Map<String, String>>>();
	/**
	 * Id sent with the next second-level request; it restarts at 1 for each category pick and goes
	 * up by one per request.
	 */
	int nextTypeId = 1;
	private List<String> imgurls;
	private Bitmap myBitmap;
	/**
	 * Local path of the chosen logo; it stays null until a gallery or camera result is stored, and
	 * tijiao refuses to upload while it is null.
	 */
	String uri;
	String path;
	/**
	 * Category id returned by the chooser under request code 3.
	 */
	private String shoptype_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// User id from the launching intent, sent as "userid" in every category request and passed
		// to the uploader.
		uid = getIntent().getStringExtra("uid");
		initView();

	}

	private void initView() {
		setContentView(R.layout.activity_apply);
		this.imgurls = new ArrayList<String>();
		tubiao = (ImageView) findViewById(R.id.activity_apply_tubiao);
		tubiao.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.activity_apply_dianpuName);
		xuanze = (Button) findViewById(R.id.activity_apply_xuanze_bt);
		baozhengjin = (RadioGroup) findViewById(R.id.activity_apply_baozhengjin_rg);
		RadioButton buttonno = (RadioButton) findViewById(R.id.baozhengjinno);
		// Checking "no" by default matches the initial isbaozhengjin of 0.
		buttonno.setChecked(true);
		baozhengjin.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.baozhengjinno) {
					isbaozhengjin = 0;
				} else {
					isbaozhengjin = 1;
				}
			}
		});
		queren = (Button) findViewById(R.id.activity_apply_querenkaidian_bt);
		getIntent();
		findViewById(R.id.shenqingkaidian_back).setOnClickListener(this);
		xuanze.setOnClickListener(this);
		queren.setOnClickListener(this);
		// Runs on the main thread and sequences the category chain: 1 follows the top-level list,
		// 2 follows each second-level list, and 3 and 4 only show submit toasts.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					jiexierceng();
					break;
				case 2:
					// Example: three top-level names lead to requests with ids 1, 2 and 3, and
					// after the third reply both sizes are 3, so the chooser opens instead of
					// another request.
					if (list.size() == allxiangxiList.size()) {
						loadingDialog.dismiss();
						Intent intent = new Intent(ApplyOpenShop.this,
								XuanzeFenleiActivity.class);
						intent.putStringArrayListExtra("pname", list);
						Bundle bundle = new Bundle();
						bundle.putSerializable("jueseList", allxiangxiList);
						bundle.putSerializable("jueseList1", allxiangxiList1);
						intent.putExtras(bundle);
						dialog1.dismiss();
						// The chooser's reply arrives in onActivityResult under code 3.
						startActivityForResult(intent, 3);
					} else {
						jiexierceng();
					}
					break;
				case 3:
					Toast.makeText(ApplyOpenShop.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					Intent in = new Intent(ApplyOpenShop.this,
							ShangchuanChuangbao.class);
					in.putExtra("uid", uid);
					startActivity(in);
					break;
				case 4:
					Toast.makeText(ApplyOpenShop.this, "提交失败。请检查您的店铺名或您已创建店铺",
							Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			};
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shenqingkaidian_back:
			this.finish();
			break;
		case R.id.activity_apply_tubiao:
			// In this dialog, confirm opens the camera and cancel opens the gallery.
			final AddPictureDialog dia = new AddPictureDialog(this);
			dia.show();
			dia.setClicklistener(new ClickListenerInterface() {
				@Override
				public void doConfirm() {
					dia.dismiss();
					takePicture();
				}

				@Override
				public void doCancel() {
					dia.dismiss();
					selectGallery();
				}
			});
			break;
		case R.id.activity_apply_xuanze_bt:
			DialogUtil dialogUtil1 = new DialogUtil(this);
			// The dialog is closed when the chooser opens or when the top-level request fails.
			dialog1 = dialogUtil1.alert();
			xuaneleixing();

			break;
		case R.id.activity_apply_querenkaidian_bt:
			tijiao();
			break;
		}

	}

	private void selectGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		// Request codes: 1 is the gallery, 2 is the camera and 3 is the category chooser.
		startActivityForResult(openAlbumIntent, 1);
	}

	private void takePicture() {
		Intent openAlbumIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);

		startActivityForResult(openAlbumIntent, 2);
	}

	/**
	 * The name is checked before the logo, so with both missing only the shop-name toast shows.
	 */
	private void tijiao() {
		if (editText.getText().toString() == null
				|| editText.getText().toString().length() < 1) {

			Toast.makeText(this, "输入店名", Toast.LENGTH_SHORT).show();
		} else {
			if (uri == null) {
				Toast.makeText(this, "请选择店铺LOGO", Toast.LENGTH_SHORT).show();
			} else {
				String uploadHost = "http://203.0.113.10/mb/upload3.php";
				ShangChuanBaobeiUploadManager shangchuan = new ShangChuanBaobeiUploadManager(
						ApplyOpenShop.this, uid, uploadHost, uri, editText
								.getText().toString(), shoptype_id, isbaozhengjin
								+ "", new UploadListener() {

							@Override
							public void onSucceed(Bitmap imgBitmap) {
								// A duration of 0 is the value of Toast.LENGTH_SHORT.
								Toast.makeText(ApplyOpenShop.this, "上传成功", 0).show();
								Intent intent = new Intent(ApplyOpenShop.this,
										ShangchuanChuangbao.class);
								startActivity(intent);

							}

							@Override
							public void onFailure(String errString) {
								Toast.makeText(ApplyOpenShop.this, "上传失败", 0).show();
								Log.e("开店err", errString);
							}
						});
				shangchuan.uploadPic();
			}

		}
	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1 ) {
			// -1 is the value of Activity.RESULT_OK.
			if (resultCode == -1) {

				// The picked Uri is turned into a path string by PathHtil, and the preview is
				// loaded from that path.
				uri = PathHtil.getPath(this, data.getData());
				Log.e("tupian", uri.toString());
				tubiao.setScaleType(ScaleType.FIT_XY);
				tubiao.setImageBitmap(GerenCansaiActivity
						.getLoacalBitmap(uri.toString()));
			} else {
				Log.e("tag", "ActivityResult resultCode error");
				return;
			}
		}else if (requestCode == 2 ) {
			if (resultCode == -1) {
				
				// The camera result is written to disk first, because uri must be a file path for
				// the preview and the upload.
				boolean sdCardExist = Environment.getExternalStorageState()
				.equals(Environment.MEDIA_MOUNTED);
				if (!sdCardExist) {
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
					return;
				}
				DateFormat df = new DateFormat();
				String name = df.format("yyyyMMdd_hhmmss",
						Calendar.getInstance(Locale.CHINA))
						+ ".jpg";
				// No output file was given to the camera intent, so the image arrives as a small
				// bitmap in the "data" extra.
				Bitmap bm = (Bitmap) data.getExtras().get("data");
				FileOutputStream b = null;
				File file = Environment.getExternalStorageDirectory();
				String sdPath = file.getPath() + "/" + "csxs" + "/";
				File file2 = new File(sdPath);
				if (!file2.exists()) {
					// mkdir creates only the final folder, directly under the external storage
					// root.
					file2.mkdir();
				}
				String image = sdPath + name;
				try {
					b = new FileOutputStream(image);
					bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					// If the file cannot be opened, uri keeps its previous value.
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
				// uri changes only after the JPEG was written, at quality 100, to the folder plus
				// a time-based name.
				uri =image;
				Log.e("tupian", uri.toString());
				tubiao.setScaleType(ScaleType.FIT_XY);
				tubiao.setImageBitmap(GerenCansaiActivity
						.getLoacalBitmap(uri.toString()));
			}
		}else if (requestCode == 3 ) {
			if (resultCode == -1) {
				// The first returned name becomes the button label and the "id" extra becomes
				// shoptype_id; a null list keeps the earlier choice.
				ArrayList<String> xuanzefenlei = data.getStringArrayListExtra("xuanzefenlei");
				if (xuanzefenlei != null) {
					name = xuanzefenlei.get(0);
					xuanze.setText(name);
					shoptype_id  = data.getStringExtra("id");
				}
			}
		}

	}

	private void setImage() {
	}

	/**
	 * Decodes with the given options when present; null bytes give null.
	 */
	private Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null) {
			if (opts != null) {
				return BitmapFactory
						.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}

		}
		return null;
	}

	/**
	 * Copies the stream into memory in 1024-byte chunks until read returns -1, then closes both
	 * streams.
	 */
	private byte[] readStream(InputStream inStream) throws IOException {
		byte[] buffer = new byte[1024];
		int len = 0;
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		byte[] data = outStream.toByteArray();
		outStream.close();
		inStream.close();
		return data;

	}

	/*
	 * 选择分类
	 */
	private void xuaneleixing() {
		// Fresh lists replace the old ones, so the size check in handler case 2 starts from zero
		// on each pick.
		nextTypeId = 1;
		list = new ArrayList<String>();
		allxiangxiList = new ArrayList<ArrayList<String>>();
		allxiangxiList1 = new ArrayList<ArrayList<Map<String, String>>>();
		loadingDialog = new LoadingDialog(this, "加载中");
		loadingDialog.show();
		httpUrl = Const.URL_BASE1
				+ "/phone/web/index.php/Api/ChuangBao/openShop";

		params = new HashMap<String, String>();
		params.put("userid", uid);
		IRequest iRequest = new IRequest() {

			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl, params);
			}
		};
		IRequestCallBack iRCBack = new IRequestCallBack() {

			@Override
			public void seccess(Object result) {
				LogUtil.e("选择商品分类请求成功");
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					int code = jsonObject.getInt("code");
					LogUtil.e("选择分类 code=" + code);
					// The list is cleared before parsing, so only this reply's names count toward
					// the chain length.
					list.clear();
					if (code == 1) {

						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = (JSONObject) data.get(i);
							String pname_cn = object.getString("pname_cn");
							LogUtil.e("pname_cn=" + pname_cn);
							list.add(pname_cn);
						}
						// Starts the second-level chain only when code is 1; other codes and JSON
						// errors end the pick with the loading dialog dismissed.
						handler.sendEmptyMessage(1);
					} else {
						loadingDialog.dismiss();
					}
				} catch (JSONException e) {
					loadingDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void error(String error) {
				LogUtil.e("请求网络失败，请稍后重试。");
				loadingDialog.dismiss();
				dialog1.dismiss();
				Toast.makeText(ApplyOpenShop.this, "请求网络失败，请稍后重试。",
						Toast.LENGTH_SHORT).show();
			}
		};
		MyTask task = new MyTask(iRequest, iRCBack);
		task.execute();
	}

	/**
	 * 解析二层数据
	 */
	protected void jiexierceng() {
		LogUtil.e("开始解析二层");
		// New lists per call, so each reply is added to allxiangxiList as a separate entry.
		xiangxi = new ArrayList<String>();
		xiangxi1 = new ArrayList<Map<String, String>>();
		httpUrl = Const.URL_BASE1
				+ "/phone/web/index.php/Api/ChuangBao/get_towType";
		params = new HashMap<String, String>();
		params.put("id", nextTypeId + "");
		params.put("userid", uid);
		LogUtil.e("开始解析二层 id=" + nextTypeId + "userid=" + uid);
		// The increment happens before the request, so the next handler-triggered call asks for
		// the following id.
		nextTypeId++;
		IRequest iRequest = new IRequest() {

			@Override
			public Object doRequest() {

				return Httputil.doPost(httpUrl, params);
			}
		};
		IRequestCallBack iRCBack = new IRequestCallBack() {

			@Override
			public void seccess(Object result) {
				LogUtil.e("二级分类=请求成功");
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					int code = jsonObject.getInt("code");
					LogUtil.e("二级分类 code=" + jsonObject);
					if (code == 1) {
						JSONArray data = jsonObject.getJSONArray("data");
						for (int i = 0; i < data.length(); i++) {
							JSONObject object = (JSONObject) data.get(i);
							String pname_cn = object.getString("pname_cn");
							Map<String, String> map = new HashMap<String, String>();
							map.put("name", object.getString("pname_cn"));
							map.put("id", object.getString("id"));
							xiangxi.add(pname_cn);
							xiangxi1.add(map);
						}
						allxiangxiList.add(xiangxi);
						allxiangxiList1.add(xiangxi1);
						// Sends the handler the message that decides between another request and
						// opening the chooser.
						handler.sendEmptyMessage(2);
					} else {
						// A non-1 code stops the chain, and no further ids are requested.
						loadingDialog.dismiss();
					}
				} catch (JSONException e) {
					loadingDialog.dismiss();
					e.printStackTrace();
				}
			}

			@Override
			public void error(String error) {
				LogUtil.e("请求网络失败，请稍后重试。");
				loadingDialog.dismiss();
				Toast.makeText(ApplyOpenShop.this, "请求网络失败，请稍后重试。",
						Toast.LENGTH_SHORT).show();
			}
		};
		MyTask task = new MyTask(iRequest, iRCBack);
		task.execute();
	}
}
