/*
 * Shows the signed-in user's profile page: onCreateView reads uid and name from the "user"
 * SharedPreferences, binds the header views and fills the lower container with the home-page child
 * fragment. Profile data arrives from a POST run through MyTask, and its success callback sets the
 * nickname, the follow and message counts, flag and the avatar, then queues a Handler message that
 * saves flag and the avatar URL back to preferences. onResume and notifyUpdate both re-run that
 * request; the listener registration with UpdateManager happens in onCreateView and is undone in
 * onDestroy. The radio group swaps one tab fragment at a time into the container. Camera or
 * gallery results are uploaded through UploadManager, whose listener puts the new bitmap in the
 * avatar view.
 */
package com.sylelix.app.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.browserphoto.ViewPagerActivity;
import com.sylelix.bean.UserInfo;
import com.sylelix.broadcast.UpdateListener;
import com.sylelix.broadcast.UpdateManager;
import com.sylelix.fragment.MyChuangBaoFragment;
import com.sylelix.fragment.MyXuanXiuFragment;
import com.sylelix.fragment.MyYuanChuangFragment;
import com.sylelix.fragment.MyZhuyeFragment;
import com.sylelix.fragment.MyZihuahuanwuFragment;
import com.sylelix.fragment.MyjuhuayuanFragment;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.RoundImageView;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadListener;
import com.example.upload.picture.UploadManager;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyGuanzhuActivity;
import com.example.zrtapp.person.MyMessageActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PersonFragment extends Fragment implements View.OnClickListener, UpdateListener {
	private View v;
	private RoundImageView login_seccess_head_iv;
	/**
	 * Request parameters, replaced by a fresh map holding only uid on each initData call.
	 */
	private HashMap<String, String> params;
	private RadioGroup rg, rg2;
	/**
	 * Empty string when preferences hold no uid; that value is still sent to every request and
	 * child fragment.
	 */
	private String uid;
	private String name;
	private TextView userName_tv;
	private TextView myGuanzhu_tv;
	private TextView mySixin_tv;
	/**
	 * Follow count as text; null until initData first succeeds.
	 */
	private String guanzhuNum;
	private LinearLayout linearLayout;
	private RadioButton rb1;// 原创
	private RadioButton rb2;// 创报
	private RadioButton rb3;// 选秀
	private RadioButton rb4;
	private RadioButton rb5;
	private TextView myZhuye_tv;
	private ImageView myguanzhu;
	private ImageView mysixin;
	private ImageView myzhuye;
	private SharedPreferences prefrences;
	/**
	 * Server-side "flag" value, saved to preferences by the handler and passed to three tab
	 * fragments; null before the first successful profile load.
	 */
	private String flag;
	private Handler handler;
	private String str2;
	/**
	 * Message count as text; a null or JSON null value from the server is normalized to "0" in
	 * initData.
	 */
	private String sixinNum;
	private HashMap<String, String> params2;
	/**
	 * Set to the number of entries in the talkList response's data array.
	 */
	private int iMessage;
	/**
	 * Full avatar URL, built from a fixed host prefix plus the server's imgurl path; null until
	 * initData succeeds.
	 */
	private String imagurl;

	@Override
	public void onResume() {
		super.onResume();
		initData(uid);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.activity_loginseccess, null);
		rg = (RadioGroup) v.findViewById(R.id.login_seccess_yuanchuang_rg);
		rg2 = (RadioGroup) v.findViewById(R.id.login_rg2);
		// Lets notifyUpdate trigger a profile refresh; the matching unregister is in onDestroy.
		UpdateManager.getInstance().registerListtener(this);
		prefrences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
		uid = prefrences.getString("uid", "");
		name = prefrences.getString("name", "");
		LogUtil.e("个人中心name = " + name + "uid=" + uid);
		initView();
		// The home-page fragment is shown first, before any tab in rg is checked.
		addzhuyefragment();
		return v;
	}

	private void initView() {
		Intent intent = getActivity().getIntent();
		UserInfo person = new UserInfo();
		person.setUid(uid);
		login_seccess_head_iv = (RoundImageView) v.findViewById(R.id.login_seccess_head_iv);
		userName_tv = (TextView) v.findViewById(R.id.login_seccess_username_tv);
		userName_tv.setText(name);
		myGuanzhu_tv = (TextView) v.findViewById(R.id.login_seccess_guanzhuNum_tv);
		mySixin_tv = (TextView) v.findViewById(R.id.login_seccess_messageNum_tv);
		myZhuye_tv = (TextView) v.findViewById(R.id.login_seccess_myzhuyeNum_tv);
		// guanzhuNum and flag are still unset here, so concatenating with "" shows the text null
		// for the count until initData replaces it.
		myGuanzhu_tv.setText(guanzhuNum + "");
		myZhuye_tv.setText(flag);

		linearLayout = (LinearLayout) v.findViewById(R.id.login_cessess_ll);
		rb1 = (RadioButton) v.findViewById(R.id.loginseccess_rb1);
		rb2 = (RadioButton) v.findViewById(R.id.loginseccess_rb2);
		rb3 = (RadioButton) v.findViewById(R.id.loginseccess_rb3);
		rb4 = (RadioButton) v.findViewById(R.id.loginseccess_rb4);
		rb5 = (RadioButton) v.findViewById(R.id.loginseccess_rb5);
		rb1.setChecked(false);
		myguanzhu = (ImageView) v.findViewById(R.id.login_seccess_myguanzhu_tv);
		mysixin = (ImageView) v.findViewById(R.id.login_seccess_mysixin_tv);
		myzhuye = (ImageView) v.findViewById(R.id.login_seccess_myzhuye_iv);

		login_seccess_head_iv.setOnClickListener(this);
		myguanzhu.setOnClickListener(this);
		mysixin.setOnClickListener(this);
		myzhuye.setOnClickListener(this);
		myzhuye.setOnClickListener(this);
		rgOnseleter();
		// Created without a Looper argument, so it binds to the thread running initView (the UI
		// thread). Message 10 comes from initData; commit writes the preferences synchronously.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 10:
					SharedPreferences.Editor editor = prefrences.edit();
					editor.putString("flag", flag);
					editor.putString("headimg", imagurl);
					editor.commit();
					break;
				default:
					break;
				}
			}

		};

		// Second request at view creation, posting the user id under the key userid rather than
		// uid.
		str2 = "http://www.appserver.example/phone/web/index.php/Api/XxPerson/talkList";
		params2 = new HashMap<String, String>();
		params2.put("userid", uid);
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(str2, params2);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				if (obj != null) {
					JSONObject root;
					try {
						root = new JSONObject(obj.toString());
						int code = root.getInt("code");
						LogUtil.e("aaaacode=" + code);
						// A code of 1 means success. The label is set from sixinNum, which
						// initData fills, so it stays unset if that request has not finished
						// first.
						if (code == 1) {
							JSONArray ary = root.getJSONArray("data");
							LogUtil.e("ary=" + ary.length());
							iMessage = ary.length();
							mySixin_tv.setText(sixinNum);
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

	private void rgOnseleter() {
		// On each check change the container is emptied, the five buttons are re-synced so only
		// the one matching the checked id is on, and the matching tab fragment replaces the
		// container content.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			String str;
			boolean istrue = false;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				linearLayout.removeAllViews();

				switch (checkedId) {
				case R.id.login_seccess_yuanchuang_rb:
					rb1.setChecked(true);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
					addYuanChuangFragment();

					break;
				case R.id.login_seccess_chuangbao_rb:
					rb1.setChecked(false);
					rb2.setChecked(true);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(false);
					addChuangBaoFragment();
					break;
				case R.id.login_seccess_xuanxiu_rb:
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(true);
					rb4.setChecked(false);
					rb5.setChecked(false);
					addxuanxiufragment();
					break;
				case R.id.login_seccess_symevan_rb:
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(true);
					rb5.setChecked(false);
					addjuhuayuanfragment();
					break;
				case R.id.login_seccess_zihuahuanwu_rb:
					rb1.setChecked(false);
					rb2.setChecked(false);
					rb3.setChecked(false);
					rb4.setChecked(false);
					rb5.setChecked(true);
					addzihuahuanwufragment();
					break;

				default:
					break;
				}
			}

			private boolean panduan() {
				str = "http://www.appserver.example/mobile_api/person_check_info.php";
				params = new HashMap<String, String>();
				params.put("uid", uid);
				MyTask.IRequest request = new MyTask.IRequest() {
					@Override
					public Object doRequest() {
						return Httputil.doPost(str, params);
					}
				};
				MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
					@Override
					public void seccess(Object obj) {
						LogUtil.e("请求成功");

						JSONObject root;
						try {
							root = new JSONObject(obj.toString());
							int code = root.getInt("code");
							LogUtil.e("code=" + code);
							if (code == 1) {
								istrue = true;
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
				return istrue;
			}
		});
	}

	// 会员中心的信息，个人信息
	private void initData(String uid) {
		// Posts uid to the profile endpoint. On code 1 it fills the nickname, counts, flag and
		// avatar; any other code leaves the header unchanged.
		String str = "http://www.appserver.example/mobile_api/person_info.php";
		LogUtil.e("str=" + str);
		params = new HashMap<String, String>();
		params.put("uid", uid);
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost("http://www.appserver.example/mobile_api/person_info.php", params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				JSONObject root;
				try {
					root = new JSONObject(obj.toString());
					int code = root.getInt("code");
					LogUtil.e("code=" + root);
					if (code == 1) {
						JSONObject data = root.getJSONObject("data");
						guanzhuNum = data.getString("guanzhu");
						sixinNum = data.getString("msgcount");
						// org.json's getString returns the text "null" for a JSON null, so both
						// that text and a Java null become "0".
						if (sixinNum == null || "null".equals(sixinNum)) {
							sixinNum = "0";
						}
						userName_tv.setText(data.getString("nickname"));
						myGuanzhu_tv.setText(guanzhuNum + "");
						mySixin_tv.setText(sixinNum + "");
						flag = data.getString("flag");
						LogUtil.e("LoginSeccess+sixinNum=" + sixinNum);
						LogUtil.e("LoginSeccess+flag=" + flag);
						// The message is queued, so the handler reads flag and imagurl when it
						// runs, not when it is sent.
						handler.sendEmptyMessage(10);

						// For example, an imgurl of /a.jpg yields the fixed host followed by
						// /a.jpg.
						imagurl = "http://203.0.113.10" + data.getString("imgurl");
						// Uses the launcher icon for loading, empty and failed states, and caches
						// in memory and on disk. RGB_565 uses 2 bytes per pixel instead of
						// ARGB_8888's 4.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.showImageOnLoading(R.drawable.ic_launcher) // 设置图片在下载期间显示的图片
								.showImageForEmptyUri(R.drawable.ic_launcher)// 设置图片Uri为空或是错误的时候显示的图片
								.showImageOnFail(R.drawable.ic_launcher) // 设置图片加载/解码过程中错误时候显示的图片
								.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
								.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
								.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
								.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片以如何的编码方式显示
								.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
								.resetViewBeforeLoading(true)// 设置图片在下载前是否重置，复位
								.displayer(new RoundedBitmapDisplayer(20))// 是否设置为圆角，弧度为多少
								.build();// 构建完成
						Log.e("头像地址", imagurl);
						ImageLoader.getInstance().displayImage(imagurl, login_seccess_head_iv, options);
					}
				} catch (JSONException e) {
					// A missing key aborts the rest of the update; for example, a missing imgurl
					// leaves the avatar unchanged although the counts were already set.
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

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_seccess_head_iv:
			Intent intent2 = new Intent(getActivity(), ViewPagerActivity.class);
			ArrayList<String> photourls = new ArrayList<String>();
			photourls.add(imagurl);
			intent2.putStringArrayListExtra("photos", photourls);
			// photourls always holds exactly one entry here, so the viewer always starts; that
			// entry is null if initData has not succeeded yet.
			if (photourls.size() > 0) {
				startActivity(intent2);
			}
			final AddPictureDialog addPictureDialog = new AddPictureDialog(getActivity());
			// Confirm leads to the camera (request code 2), cancel leads to the gallery (request
			// code 1).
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
		case R.id.login_seccess_myguanzhu_tv:
			Intent intent = new Intent(getActivity(), MyGuanzhuActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.login_seccess_mysixin_tv:
			Intent intent1 = new Intent(getActivity(), MyMessageActivity.class);
			intent1.putExtra("uid", uid);
			startActivity(intent1);
			break;
		case R.id.login_seccess_myzhuye_iv:

			addzhuyefragment();
			break;
		}
	}

	private void selectGallery() {
		// Request code 1; the result URI is handled in onActivityResult.
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		startActivityForResult(openAlbumIntent, 1);
	}

	private void takePicture() {
		// Request code 2. No output URI is given, so the camera returns only a thumbnail bitmap in
		// the result extras under "data".
		Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openAlbumIntent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {// 相册
			if (getActivity().RESULT_OK != resultCode) {
				Log.e("tag", "ActivityResult resultCode error");
				return;
			} else {
				String s = data.getData().toString();
				Log.e("个人参赛", s);
				UploadManager um = new UploadManager(getActivity(), uid, "http://203.0.113.10/mb/upload1.php",
						data.getData(), listener);
				um.uploadPic();
				return;
			}
		} else if (requestCode == 2) {// 相机
			if (getActivity().RESULT_OK != resultCode) {
				return;
			} else {
				String sdStatus = Environment.getExternalStorageState();
				// Returns without saving or uploading when external storage is not mounted.
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
					Log.i("TestFile", "SD card is not avaiable/writeable right now.");
					return;
				}
				new DateFormat();
				// The file name is a timestamp; hh is the 12-hour field, so it has no AM/PM
				// marker.
				String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
				Bundle bundle = data.getExtras();
				Bitmap bitmap = (Bitmap) bundle.get("data");// 获取相机返回的数据，并转换为Bitmap图片格式

				FileOutputStream b = null;
				File sd = Environment.getExternalStorageDirectory();
				// The csxs folder sits at the root of external storage; mkdir creates only this
				// one level.
				String path = sd.getPath() + "/csxs/";
				File file = new File(path);
				if (!file.exists()) {
					file.mkdir();// 创建文件夹
				}
				String fileName = path + name;

				try {
					b = new FileOutputStream(fileName);
					// Quality 100 is the highest JPEG quality setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

				} catch (FileNotFoundException e) {
					e.printStackTrace();
					return;
				} finally {
					// The stream is flushed and closed in finally whether compress succeeded or
					// not; a failed open returns before the upload.
					if (b != null) {
						try {
							b.flush();
							b.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					// Uri.parse on a plain file path gives a URI with no scheme.
					Log.e("个人头像", Uri.parse(fileName).toString());
					UploadManager um = new UploadManager(getActivity(), uid, "http://203.0.113.10/mb/upload1.php",
							Uri.parse(fileName), listener, bitmap);
					um.uploadPicUrl();
				} catch (Exception e) {
					Log.e("error", String.valueOf(e.getMessage()));
				}

			}

		}

	}

	/**
	 * Shared by both upload paths: success shows a toast and puts the uploaded bitmap in the
	 * avatar view; failure is only logged.
	 */
	private UploadListener listener = new UploadListener() {
		@Override
		public void onSucceed(Bitmap imgBitmap) {
			Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
			login_seccess_head_iv.setImageBitmap(imgBitmap);
		}

		@Override
		public void onFailure(String error) {
			Log.e("上传失败:", error);
		}
	};

	/**
	 * Empties the container and clears rg2 so no tab looks selected. The message count text goes
	 * to the child fragment under the key iMessage.
	 */
	private void addzhuyefragment() {
		Log.e("personfragment", "add zhu ye");
		if (linearLayout.getChildCount() > 0) {
			linearLayout.removeAllViews();
		}
		rg2.clearCheck();
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyZhuyeFragment yc = new MyZhuyeFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		b.putString("iMessage", sixinNum);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();
	}

	private void addxuanxiufragment() {

		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyXuanXiuFragment yc = new MyXuanXiuFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		b.putString("flag", flag);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();
	}

	protected void addjuhuayuanfragment() {
		// Same pattern as the other tab methods: a new fragment with uid and flag replaces the
		// container content.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyjuhuayuanFragment yc = new MyjuhuayuanFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		b.putString("flag", flag);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();
	}

	/**
	 * Decodes the whole array, using opts only when given; null bytes give null.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes, BitmapFactory.Options opts) {
		if (bytes != null)
			if (opts != null) {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
			} else {
				return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			}
		return null;
	}

	public static byte[] readStream(InputStream in) throws Exception {
		// Reads 1024-byte chunks until read returns -1, then closes both streams. For example,
		// 2500 bytes arrive as 1024, 1024 and 452.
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

	private void addzihuahuanwufragment() {
		// Only uid is passed; this tab gets no flag.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyZihuahuanwuFragment yc = new MyZihuahuanwuFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();
	}

	private void addChuangBaoFragment() {
		// Passes uid and flag like the other flag-dependent tabs.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyChuangBaoFragment yc = new MyChuangBaoFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		b.putString("flag", flag);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();

	}

	private void addYuanChuangFragment() {
		// Only uid is passed to this tab fragment.
		FragmentManager fragmentManager = getFragmentManager();
		FragmentTransaction t = fragmentManager.beginTransaction();
		MyYuanChuangFragment yc = new MyYuanChuangFragment();
		Bundle b = new Bundle();
		b.putString("uid", uid);
		yc.setArguments(b);
		t.replace(R.id.login_cessess_ll, yc);
		t.commit();
	}

	@Override
	public void notifyUpdate() {
		initData(uid);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so UpdateManager no longer holds or calls this fragment after it is
		// destroyed.
		UpdateManager.getInstance().unRegisterListener(this);
	}
}
