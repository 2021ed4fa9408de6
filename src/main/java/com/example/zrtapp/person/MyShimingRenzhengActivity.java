/*
 * Runs a real-name verification screen: the user types a name, an ID number and the account in
 * shimingrenz_zhifubao, and attaches three photos, each taken by camera or picked from the
 * gallery. Each photo slot owns a pair of request codes, and onActivityResult uses them to store a
 * file path in imgurl1, imgurl2 or imgurl3 and show a preview. Submitting checks the text, posts
 * the fields through MyTask and, when all three paths are set, uploads the photos one by one
 * through UploadManager. uploadPicsListener moves the shared currentpic counter forward after each
 * upload. Either a server code of 1 or the last photo succeeding sends a message to handler, which
 * sets the user flag in preferences and closes the screen.
 */
package com.example.zrtapp.person;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class MyShimingRenzhengActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * shimingrenz_phone is checked with isIDCard in renzheng and sent as tel; shimingrenz_zhifubao
	 * is sent as banknum.
	 */
	private EditText shimingrenz_name, shimingrenz_phone, shimingrenz_zhifubao;
	private HashMap<String, String> params;
	/**
	 * imgurl1, imgurl2 and imgurl3 hold the local paths of the three photos. They are set in
	 * onActivityResult and read in that order by renzheng; null means the photo was never chosen
	 * or the camera save failed.
	 */
	private String url, uid,imgurl1,imgurl2,imgurl3;
	private TextView shenfengz_tv, shenfengz_tv1, shouchi_tv;
	private ImageView xianshishenfz_iv,xianshishenfz_iv1,xianshishouchi_iv;
	private List<String> imgurls;  //上传图片地址
	private Handler handler;
	/**
	 * Index of the photo now uploading: renzheng resets it to 0 and uploadPicsListener adds one
	 * after each success, so it runs from 0 up to imgurls.size().
	 */
	private int currentpic = 0;
	private UploadManager uploadManager;
	/**
	 * 用户输入身份证，判断正则；
	 */
	public static final String REGEX_ID_CARD="(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])";
	
	/**
	 * Matches the whole string, in one of two lengths: 15 characters (14 digits, then a letter or
	 * digit) or 18 characters (17 digits, then a letter or digit). For example, 17 digits followed
	 * by X passes, while a 16-character entry fails both branches.
	 */
	public static boolean isIDCard(String idCard) {
		return Pattern.matches(REGEX_ID_CARD, idCard);
	}

	@Override
	public int getLayout() {
		return R.layout.activity_myshimingrenzheng;
	}

	@Override
	public void initView() {
		findViewById(R.id.himingrenzheng_back).setOnClickListener(this);
		// The message's what value is never read, so any message shows the success toast, writes
		// flag "1" to the user preferences and finishes the activity.
		handler=new Handler(){
			public void handleMessage(Message msg) {
				 Toast.makeText(MyShimingRenzhengActivity.this, "恭喜您，提交成功！", Toast.LENGTH_SHORT).show();
					SharedPreferences prefrences = getSharedPreferences("user",
							MODE_PRIVATE);
					SharedPreferences.Editor editor = prefrences.edit();
					editor.putString("flag", "1");
					// 提交所有数据
					editor.commit();
					finish();
			};
		};
		findViewById(R.id.shimingrenzheng_queding).setOnClickListener(this);
		shimingrenz_name = (EditText) findViewById(R.id.shimingrenz_name);
		shimingrenz_zhifubao = (EditText) findViewById(R.id.shimingrenz_zhifubao);
		shimingrenz_phone = (EditText) findViewById(R.id.shimingrenz_phone);

		getIntent();
	SharedPreferences	sp = getSharedPreferences("user", MODE_PRIVATE);
		// uid falls back to an empty string when the user preferences hold none; it is sent with
		// both the form and every photo upload.
		uid = sp.getString("uid", "");

		shenfengz_tv = (TextView) findViewById(R.id.shimingrenz_shenfenzheng_tv);
		shenfengz_tv1 = (TextView) findViewById(R.id.shimingrenz_shenfenzheng_tv1);
		shouchi_tv = (TextView) findViewById(R.id.shimingrenz_shangchuanshouchi_tv);
		// Each picker opens a dialog whose confirm takes a photo and whose cancel picks from the
		// gallery. The request codes pair up as 1/2 for imgurl1, 3/4 for imgurl2 and 5/6 for
		// imgurl3.
		shenfengz_tv.setOnClickListener(this);
		shenfengz_tv1.setOnClickListener(this);
		shouchi_tv.setOnClickListener(this);
		
		xianshishenfz_iv=(ImageView) findViewById(R.id.shimingrenz_xianshishenfengzhenf_iv);
		xianshishenfz_iv1=(ImageView) findViewById(R.id.shimingrenz_xianshishenfengzhenf_iv1);
		xianshishouchi_iv=(ImageView) findViewById(R.id.shimingrenz_xianshishouchi_iv);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {

	}
	/**
	 * 选择系统相册
	 */
	private void selectGallery(int deng) {
		// The request code passed in comes back to onActivityResult, which uses it to pick the
		// slot to fill; gallery picks use the odd codes.
		Intent openAlbumIntent = new Intent(
				Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, deng);
	}
	/**
	 * 调用系统照相
	 */
	private void takePicture(int deng) {
		// Without an output extra the camera returns only a small bitmap in the result's data
		// extra, which onActivityResult saves itself; camera shots use the even codes.
		Intent openAlbumIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openAlbumIntent, deng);
	}

	@Override
	public void onClick(View v) {
		final AddPictureDialog addPictureDialog2 ;
		final AddPictureDialog addPictureDialog3 ;
		switch (v.getId()) {
		case R.id.himingrenzheng_back:
			finish();
			break;
		case R.id.shimingrenz_shenfenzheng_tv:
			uploadPicture();
			// First slot: results land in imgurl1 and xianshishenfz_iv and go up first, with
			// typename Idcardimg.
			final AddPictureDialog addPictureDialog1 = new AddPictureDialog(
					MyShimingRenzhengActivity.this);
			addPictureDialog1.show();
			addPictureDialog1
					.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							addPictureDialog1.dismiss();
							takePicture(2);
							// 调用相机拍照
						}

						@Override
						public void doCancel() {
							addPictureDialog1.dismiss();
							selectGallery(1);
							// 从相册中选取
						}
					});
			break;
		case R.id.shimingrenz_shenfenzheng_tv1:
			// Results from this slot go to imgurl3 and xianshishenfz_iv1 and go up last, with
			// typename backimg.
			addPictureDialog3 = new AddPictureDialog(
					MyShimingRenzhengActivity.this);
			addPictureDialog3.show();
			addPictureDialog3
					.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							addPictureDialog3.dismiss();
							takePicture(6);
							// 调用相机拍照
						}

						@Override
						public void doCancel() {
							addPictureDialog3.dismiss();
							selectGallery(5);
							// 从相册中选取
						}
					});
			break;
		case R.id.shimingrenz_shangchuanshouchi_tv:
			uploadPicture();
			 // Second slot: results go to imgurl2 and xianshishouchi_iv and go up second, with
			 // typename bodyimg.
			 addPictureDialog2 = new AddPictureDialog(
					MyShimingRenzhengActivity.this);
			addPictureDialog2.show();
			addPictureDialog2
					.setClicklistener(new AddPictureDialog.ClickListenerInterface() {

						@Override
						public void doConfirm() {
							addPictureDialog2.dismiss();
							takePicture(4);
							// 调用相机拍照
						}

						@Override
						public void doCancel() {
							addPictureDialog2.dismiss();
							selectGallery(3);
							// 从相册中选取
						}
					});
			break;
		case R.id.shimingrenzheng_queding:
			renzheng();
			break;
		}

	}
	private void uploadPicture() {
	}

	/**
	 * Decodes with RGB_565, two bytes per pixel instead of four for ARGB_8888, so a 1000×1000
	 * image takes about 2 MB rather than 4 MB. It returns null when the file can't be opened or
	 * decoded, and the finally block closes the stream either way.
	 */
	public static Bitmap getLoacalBitmap(String url) {
		FileInputStream fis = null;
		Bitmap bitmap = null; 
		try {
			fis = new FileInputStream(url);
			BitmapFactory.Options opt = new BitmapFactory.Options();//解析每个像素时所使用的内存  ARGB_8888(默认)


			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;//如果系统内存不足，是否回收图片,true 表示回收
			opt.inInputShareable = true;//表示多个进程之间是否可以共享该图片的字节数组。
			bitmap= BitmapFactory.decodeStream(fis, null, opt);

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

	private void setImage(ImageView  iv ,String imgurl) {
		iv.setImageBitmap(getLoacalBitmap(imgurl));
	}

	private ImageView iv;

	/*
	 * 接收返回的处理结果，显示选取或拍摄的图片
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A gallery result that is not OK only logs, and the slot keeps its earlier path.
		switch (requestCode) {

		case 1:
			if (resultCode == RESULT_OK) {
			// Turns the returned content URI into a file path through PathHtil, because both
			// getLoacalBitmap and the upload work from paths.
			imgurl1 = PathHtil.getPath(
						MyShimingRenzhengActivity.this, data.getData()); 
				setImage(xianshishenfz_iv,imgurl1);

			} else {
				Log.e("tag", "ActivityResult resultCode error");
			}
			break;
		case 2:
			if (resultCode == RESULT_OK) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Saves the camera bitmap as a full-quality JPEG under csxs on external
					// storage, named by the current time to the second. Two shots within the same
					// second get the same name, and the later one overwrites the earlier.
					DateFormat df = new DateFormat();
					String name = df.format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream b = null;
					File file = Environment.getExternalStorageDirectory();
					String PHOTO_PATH = file.getPath()
							+ "/csxs/";
					File dir = new File(PHOTO_PATH);
					if (!dir.exists()) {
						// mkdir makes a single directory level, csxs under the storage root.
						dir.mkdir();
					}
					imgurl1 = PHOTO_PATH + name;
					try {
						b = new FileOutputStream(imgurl1);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						// Clearing the path after a failed open keeps renzheng from starting the
						// upload chain, which needs imgurls to hold no null; the finally block
						// still runs before the return.
						imgurl1 = null;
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
					// The preview is read back from the saved file, so it shows exactly what will
					// be uploaded.
					setImage(xianshishenfz_iv,imgurl1);
				} else
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
			}
			break;
		case 3:
			if (resultCode == RESULT_OK) {
				imgurl2 = PathHtil.getPath(
						MyShimingRenzhengActivity.this, data.getData()); 
				setImage(xianshishouchi_iv,imgurl2);
			} else {
				Log.e("tag", "ActivityResult resultCode error");
			}
			break;
		case 4:
			if (resultCode == RESULT_OK) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Same save as code 2, stored in imgurl2 for the second slot.
					DateFormat df = new DateFormat();
					String name = df.format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream b = null;
					File file = Environment.getExternalStorageDirectory();
					String PHOTO_PATH = file.getPath()
							+ "/csxs/";
					File dir = new File(PHOTO_PATH);
					if (!dir.exists()) {
						dir.mkdir();
					}
					imgurl2 = PHOTO_PATH + name;
					try {
						b = new FileOutputStream(imgurl2);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						imgurl2 = null;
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
					setImage(xianshishouchi_iv,imgurl2);
				} else
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
			}
			break;
			//身份证
		case 5:
			if (resultCode == RESULT_OK) {
				imgurl3 = PathHtil.getPath(
						MyShimingRenzhengActivity.this, data.getData()); 
				iv=xianshishenfz_iv1;
				setImage(xianshishenfz_iv1,imgurl3);

			} else {
				Log.e("tag", "ActivityResult resultCode error");
			}
			break;
		case 6:
			if (resultCode == RESULT_OK) {
				// 判断存储卡是否可以用，可用进行存储
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// Same save as code 2, stored in imgurl3 for the third slot.
					DateFormat df = new DateFormat();
					String name = df.format("yyyyMMdd_HHmmss",
							Calendar.getInstance(Locale.CHINA)) + ".jpg";
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					FileOutputStream b = null;
					File file = Environment.getExternalStorageDirectory();
					String PHOTO_PATH = file.getPath()
							+ "/csxs/";
					File dir = new File(PHOTO_PATH);
					if (!dir.exists()) {
						dir.mkdir();
					}
					imgurl3 = PHOTO_PATH + name;
					try {
						b = new FileOutputStream(imgurl3);
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						imgurl3 = null;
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
					iv=xianshishenfz_iv1;
					setImage(xianshishenfz_iv1,imgurl3);
				} else
					Log.i("TestFile",
							"SD card is not avaiable/writeable right now.");
			}
			break;
		}
	}
	/**
	 * Checks run in this order: a non-empty ID that fails isIDCard stops with a toast, while an
	 * empty one passes and is sent empty. After that, the name and the shimingrenz_zhifubao text
	 * must both be non-empty.
	 */
	private void renzheng() {
		params = new HashMap<String, String>();
		String name = shimingrenz_name.getText().toString();
		params.put("name", name);
		String tel = shimingrenz_phone.getText().toString();
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0-9]))\\d{8}$");
		p.matcher(tel);
		if(!TextUtils.isEmpty(tel) &&  !isIDCard(tel)){
			Toast.makeText(MyShimingRenzhengActivity.this, "请输入正确的身份证号码",
					Toast.LENGTH_SHORT).show();
		}else{
		String zhifubao = shimingrenz_zhifubao.getText().toString();
		params.put("name", name);
		params.put("tel", tel);
		params.put("banknum", zhifubao);
		params.put("uid", uid);
		Log.e("实名认证：", url+params.toString());
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(MyShimingRenzhengActivity.this, "姓名不能为空",
					Toast.LENGTH_LONG).show();
		} else if (TextUtils.isEmpty(zhifubao)) {
			Toast.makeText(MyShimingRenzhengActivity.this, "支付宝账号不能为空",
					Toast.LENGTH_LONG).show();
		} else{		
			// doRequest reads the params field, so it posts whatever map that field holds when the
			// task runs.
			MyTask.IRequest iRequest = new MyTask.IRequest() {

				@Override
				public Object doRequest() {

					return Httputil
							.doPost("http://www.api.example/mobile_api/person_check_submit.php",
									params);
				}
			};

			MyTask.IRequestCallBack iRequestCallBack = new MyTask.IRequestCallBack() {

				@Override
				public void seccess(Object result) {
					
					LogUtil.e("请求成功");
                  JSONObject obj;
					try {
					
						obj = new JSONObject(result.toString());
						int code = obj.getInt("code");
						LogUtil.e("code=" + code);
						// Only code 1 counts as success; other codes and unparsable replies are
						// only logged.
						if(code==1){
							handler.sendEmptyMessage(1);
							
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void error(String error) {
					LogUtil.e("请求网络失败，请稍后重试。");
				}
			};

			// The form POST and the photo uploads below start together, with no order between
			// them, and each can reach handler on its own.
			MyTask myTask = new MyTask(iRequest, iRequestCallBack);
			myTask.execute();
			// List order fixes both the upload order and each photo's typename: index 0 is
			// imgurl1, index 1 is imgurl2 and index 2 is imgurl3.
			imgurls = new ArrayList<String>();
			imgurls.add(imgurl1);
			imgurls.add(imgurl2);
			imgurls.add(imgurl3);
			RequestParams params1 = new RequestParams(
					"http://203.0.113.10/mb/upload2.php");// 创建网络请求参数对象，传入上传地址
			params1.addBodyParameter("uid",uid);
			params1.addBodyParameter("name",name);
			params1.addBodyParameter("tel",tel);
			params1.addBodyParameter("banknum",zhifubao);
			// Starts as Idcardimg for index 0; uploadPicsListener swaps it on the same
			// RequestParams for the later indexes.
			params1.addBodyParameter("typename","Idcardimg");
			uploadManager=new UploadManager(this, "http://203.0.113.10/mb/upload2.php", params1, imgurls, "",
			uploadPicsListener);
			// the three photos go one after the other (uploadPicsListener sends the next); only when all were chosen
			if (!imgurls.contains(null)) {
				currentpic = 0;
				uploadManager.upLoadPics_shiming(0);
			}
			}
		}
	}
	 
	private UploadPicsListener uploadPicsListener=new UploadPicsListener() {

		@Override
		public void onSucceed(RequestParams requestParams) {
			// Trace: the first success moves 0 to 1 and sends imgurl2 as bodyimg, and the second
			// moves 1 to 2 and sends imgurl3 as backimg. The third moves 2 to 3, which is not
			// below size 3, so handler gets the finish message.
			currentpic++;
			if(currentpic < imgurls.size()){
				if(currentpic==1){
					// The same RequestParams instance carries uid, name, tel and banknum forward;
					// only typename is changed for each photo.
					requestParams.removeParameter("typename");
					requestParams.addBodyParameter("typename","bodyimg");
			// A new UploadManager is built for each photo around the same list and params, and it
			// is given the index to send.
			uploadManager=new UploadManager(MyShimingRenzhengActivity.this, "http://203.0.113.10/mb/upload2.php", requestParams, imgurls,"",
			uploadPicsListener);
			uploadManager.upLoadPics_shiming(currentpic);
				}else if(currentpic==2){
					requestParams.removeParameter("typename");
					requestParams.addBodyParameter("typename","backimg");
			uploadManager=new UploadManager(MyShimingRenzhengActivity.this, "http://203.0.113.10/mb/upload2.php", requestParams, imgurls, "",
			uploadPicsListener);
			uploadManager.upLoadPics_shiming(currentpic);
				}
				
			}else{
				 handler.sendEmptyMessage(1);
			}
		}

		@Override
		public void onFailure(String error) {			
			// A failure ends the chain with currentpic left at the failed index; the next submit
			// resets it to 0 and sends all three photos again.
			Toast.makeText(MyShimingRenzhengActivity.this, "上传失败", Toast.LENGTH_SHORT).show();

		}
	};
}
