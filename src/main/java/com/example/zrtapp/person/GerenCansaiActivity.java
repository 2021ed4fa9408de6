/*
 * Runs an Android screen for an individual contest entry: the user picks a role through a
 * two-stage server lookup, adds photos from the camera or gallery, attaches a video by picking one
 * or recording one, and then submits. Network callbacks report back by sending message codes to
 * the Handler built in initView, which updates views and dialogs on the thread that created it.
 * The fields httpUrl and params are shared by every request and are read inside doRequest, so each
 * request sets them just before its task is created. A role must be chosen first, because jueseId
 * gates adding photos, adding video and submitting. Submission uploads imgurls one at a time, and
 * uploadPicsListener advances currentpic until the whole list is sent, then records a preference
 * flag and closes the screen.
 */
package com.example.zrtapp.person;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.util.CompressAndUploadVideo;
import com.sylelix.app.util.PersonStateUtil;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.MyHorizontalScrollView.CurrentImageChangeListener;
import com.sylelix.app.view.MyHorizontalScrollView.OnItemClickListener;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.bean.JueseBean;
import com.sylelix.utils.DialogUtil;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.MyTask.IRequest;
import com.sylelix.utils.MyTask.IRequestCallBack;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadListener;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.upload.video.UploadVideoListener;
import com.example.upload.video.VideoListActivity;
import com.example.zrtapp.R;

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
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;

public class GerenCansaiActivity extends BaseActivity implements
		OnClickListener {

	/* 用来标识请求照相功能的activity */
	private static final int TAKE_PICTURE = 0x000002;
	/* 用来标识请求gallery的activity */
	private static final int CHOOSE_PICTURE = 0x000001;
	/**
	 * The picker reports success for this request with result code 100 rather than RESULT_OK.
	 */
	private static final int CHOOSE_VEDIO = 0x000003;
	/**
	 * A result for this request starts compression and upload of the recorded video.
	 */
	private static final int RECORD_VEDIO = 0x000005;
	/**
	 * The role chooser returns a string list whose items 0, 1 and 2 are the role name, its detail
	 * text and its id.
	 */
	private static final int XUANZEJUESE = 0x000004;
	private HorizontalScrollViewAdapter mAdapter;
	private MyHorizontalScrollView mHorizontalScrollView; 
	
	private ImageView xianshishipin;
	private ImageView xianshitupian;
	private ImageView xianshitupian1;
	private ImageView xianshitupian2;
	private ImageView tianjiashiping;
	private ImageView jianjiaTupian;
	private Button queding;

	/**
	 * Category names from the type-1 lookup, in response order; its size decides how many type-2
	 * requests jiexierceng makes.
	 */
	private ArrayList<String> list=new ArrayList<String>();
	/**
	 * One role list per category, appended in request order; once its size equals list's size, the
	 * chooser screen opens.
	 */
	private ArrayList<ArrayList<JueseBean>> allJueseList=new ArrayList<ArrayList<JueseBean>>();
	/**
	 * Rebuilt by each jiexierceng call and filled by that call's callback, which reads the field;
	 * the next call only starts after message 2, so the callback always fills the list it was made
	 * for.
	 */
	private ArrayList<JueseBean> jueseList;
	/**
	 * jueseId stays null until a role is chosen; the photo, video and submit actions all check it
	 * first.
	 */
	private String uid,jueseId;
	
	Dialog dialog;
	/**
	 * Shared request target and body: each doRequest reads these fields when the task runs, not
	 * when the request object is built.
	 */
	String httpUrl;
	private  String imgAddress;
	/**
	 * Local file paths of the added photos, in display order; thumbnail clicks index into it by
	 * position, and submission uploads it.
	 */
	private List<String> imgurls;
	private EditText videotitle_et;
	
	private TextView name_iv;
	private EditText gerencansai_disc;
	private TextView gerencansai_disc_tv;
	
	
	private Handler handler;
	private TextView xiangxi_iv;
	/**
	 * Path of the recorded video; message 99 builds its thumbnail from here.
	 */
	private String vediopath;
	
	HashMap<String, String> params;
	private LoadingDialog loadingDialog;
	private UploadManager uploadManager;
	
	private String [] filePaths =null;
	
	/**
	 * Index of the next photo to upload; reset to 0 on submit and advanced by uploadPicsListener.
	 */
	private int currentpic=0;
	private PersonStateUtil personStateUtil=new PersonStateUtil(this);
	/**
	 * Listener given to single-photo uploads: a success bumps imgcount and closes the screen, and
	 * a failure is only logged.
	 */
	private UploadListener listener=new UploadListener() {
		
		@Override
		public void onSucceed(Bitmap imgBitmap) {
			Toast.makeText(GerenCansaiActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
			imgcount++;
			finish();
		}
		
		@Override
		public void onFailure(String error) {
			Log.e("上传失败:", error);
		}
	};
	
	
	
	
	@Override
	public int getLayout() {
		return R.layout.activity_gerencansai;
	}

	@Override
	public void initView() {
		// Created before the listeners that read it are attached.
		imgurls=new ArrayList<String>();
		videotitle_et=(EditText) findViewById(R.id.videotitle_et);
		findViewById(R.id.gerencansai_back).setOnClickListener(this);
		findViewById(R.id.gerencansai_xuanzejuese).setOnClickListener(this);
		
		xianshitupian = (ImageView) findViewById(R.id.gerencansai_xianshitupian);
		xianshitupian1 = (ImageView) findViewById(R.id.gerencansai_xianshitupian1);
		xianshitupian2 = (ImageView) findViewById(R.id.gerencansai_xianshitupian2);
		queding=(Button) findViewById(R.id.gerencansai_queding);
		jianjiaTupian=(ImageView) findViewById(R.id.gerencansai_tianjiatupian);
		tianjiashiping=(ImageView) findViewById(R.id.gerencansai_tianjiashiping);
		xianshishipin=(ImageView) findViewById(R.id.gerencansai_xianshishipin);
		gerencansai_disc=(EditText) findViewById(R.id.gerencansai_disc);
		gerencansai_disc_tv=(TextView) findViewById(R.id.gerencansai_disc_tv);
		
		// When PersonGameState returns true the description input and its label are hidden, but
		// submission still sends whatever text the field holds.
		if(personStateUtil.PersonGameState()){
			gerencansai_disc.setVisibility(View.GONE);
			gerencansai_disc_tv.setVisibility(View.GONE);
		}
		jianjiaTupian.setOnClickListener(this);
		tianjiashiping.setOnClickListener(this);
		queding.setOnClickListener(this);
		SharedPreferences sharedPreferences=getSharedPreferences("user", Context.MODE_PRIVATE);
		// uid falls back to an empty string when nothing is stored under "uid".
		uid=sharedPreferences.getString("uid","");
		 name_iv=(TextView)findViewById(R.id.gerencansai_name);
		 xiangxi_iv=(TextView)findViewById(R.id.gerencansai_xiangxi);
		mHorizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.id_horizontalScrollView);
		/**
		 * 设置滚动监听
		 */
		mHorizontalScrollView.setCurrentImageChangeListener( new CurrentImageChangeListener()
		{
			@Override public void onCurrentImgChanged(int position , View viewIndicator)
			{
				
			}
		});
		
		///// 添加点击图片事件
		mHorizontalScrollView.setOnItemClickListener( new OnItemClickListener()
		{
			// Tapping a thumbnail opens a preview; confirming removes that path by position and
			// calls setImage with an empty string, which only rebuilds the strip.
			@Override public void onClick(View view , final int position)
			{
				final ShowImageDialog dialog=new ShowImageDialog(GerenCansaiActivity.this, imgurls.get(position),1);
				dialog.show();
				dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {
					
					@Override
					public void doConfirm() {
						dialog.dismiss();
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
		
		// The Handler is built with no looper argument, so it binds to the thread that runs
		// initView; it must exist before any request can post to it.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// imgcount picks which of the three preview images shows imgAddress: count 1 fills
				// the first, 2 the second, 3 the third, and 4 wraps back to the first.
				case 1000:
					Toast.makeText(GerenCansaiActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					imgcount++;
					String str=String.valueOf(imgcount);
					Log.e("omgcount:", str);
					if(imgcount%3==1){
						xianshitupian.setImageBitmap(getLoacalBitmap(imgAddress));
					}else{
						if(imgcount%3==2){
							xianshitupian1.setImageBitmap(getLoacalBitmap(imgAddress));
						}else if(imgcount%3==0){
							xianshitupian2.setImageBitmap(getLoacalBitmap(imgAddress));
						}
					}
					break;
				case 1001:
					Toast.makeText(GerenCansaiActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
					break;
				case 99:
					xianshishipin.setImageBitmap(getVideoThumbnail(vediopath));
					break;
				
				// Any failure in either stage of the role lookup ends here and dismisses the
				// loading dialog.
				case 100:
					loadingDialog.dismiss();
					Toast.makeText(GerenCansaiActivity.this, "获取角色失败", Toast.LENGTH_SHORT).show();
					break;
				// Messages 5 and 6 carry the result of the submit request; only success closes the
				// screen.
				case 5:
					loadingDialog.dismiss();
					Toast.makeText(GerenCansaiActivity.this, "参赛成功", Toast.LENGTH_SHORT).show();
					finish();
					break;
				case 6:
					loadingDialog.dismiss();
					Toast.makeText(GerenCansaiActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
					break;
				// Category names are loaded, so fetching the role list for the first category
				// begins.
				case 1:
					jiexierceng();
					break;
				// One category's roles have arrived; with three names, jiexierceng runs again
				// until allJueseList also holds three lists, then the chooser opens with the names
				// and the lists.
				case 2:
					String str2=String.valueOf(list.size());
					Log.e("list.size", str2);
					if(allJueseList.size()==list.size()){
						Intent intent=new Intent(GerenCansaiActivity.this, XuanzeJueseActivity.class);
						intent.putStringArrayListExtra("pname", list);
						Bundle bundle=new Bundle();
						bundle.putSerializable("jueseList", allJueseList);
						intent.putExtras(bundle);
						// Both the DialogUtil dialog and the loading dialog from showxuanzejuese
						// are closed before the chooser starts.
						dialog.dismiss();
						loadingDialog.dismiss();
						startActivityForResult(intent,XUANZEJUESE);
					}else{
						jiexierceng();
					}
					
					break;
				case 3:
					Toast.makeText(GerenCansaiActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
					break;
				case 4:
					Toast.makeText(GerenCansaiActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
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
	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.gerencansai_back:
			finish();
			break;
		// Submission checks, in order, for at least one photo, a shown video thumbnail and a
		// chosen role, and stops at the first one that fails.
		case R.id.gerencansai_queding:
			if(imgurls.size()<1){
				Toast.makeText(this, "未添加照片", 1).show();
				return;
			}
			
			// A video counts as attached once the thumbnail view holds a drawable, which message
			// 99 or the CHOOSE_VEDIO result sets.
			if(xianshishipin.getDrawable()==null){
				Toast.makeText(this, "未上传视频", 1).show();
				return;
			}
			if(TextUtils.isEmpty(jueseId)){
				Toast.makeText(this, "未选择角色", 1).show();
				return;
			}
			RequestParams pa=new RequestParams("http://203.0.113.10/mb/upload_game.php");
			pa.addBodyParameter("uid", uid);
			pa.addBodyParameter("jsid", jueseId);
			pa.addBodyParameter("disc", gerencansai_disc.getText().toString());
			pa.addBodyParameter("type", "1");
			pa.addBodyParameter("title", videotitle_et.getText().toString());
			// One random name is made per submission and passed with the photo count in the
			// parameters given to the first upload.
			String filename=UUID.randomUUID().toString();
			pa.addBodyParameter("count", imgurls.size()+"");
			pa.addBodyParameter("filename", filename);
			UploadManager up=new UploadManager(this, "http://203.0.113.10/mb/upload_game.php", pa, imgurls, filename, uploadPicsListener);
			// Uploading starts at index 0; uploadPicsListener continues the chain for the
			// remaining photos.
			currentpic=0;
			up.upLoadPics(currentpic);
			
			loadingDialog = new LoadingDialog(GerenCansaiActivity.this, "提交参赛中");
			
			// A separate save request carries uid, description and role id; its callback posts 5
			// when the code is 1, and 6 for any other code or an unparsable body.
			httpUrl="http://www.app-server.example/mobile_api/xx_single_save.php";
			params = new HashMap<String,String>();
			params.put("uid",uid);
			params.put("disc",gerencansai_disc.getText().toString());
			params.put("jsid",jueseId);
			IRequest request = new IRequest() {
				@Override
				public Object doRequest() {
					return Httputil.doPost(httpUrl, params);
				}
			};
			IRequestCallBack callBack = new IRequestCallBack() {
				
				@Override
				public void seccess(Object obj) {
					LogUtil.e("个人参赛确定=请求成功");
					LogUtil.e("个人参赛确定=请求结果" + obj);
					try {
						JSONObject jsonObject = new JSONObject(obj.toString());
						int code = jsonObject.getInt("code");
						LogUtil.e("XuanzeJueseActivity code=" + code);
						if (code == 1) {
							handler.sendEmptyMessage(5);
						} else {
							handler.sendEmptyMessage(6);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						handler.sendEmptyMessage(6);
					}
				}

				@Override
				public void error(String msg) {
					LogUtil.e("请求网络失败，请稍后重试。");
				}
			};

			// 任务只创建，不执行
			new MyTask(request, callBack);
			
			
			break;
		case R.id.gerencansai_xuanzejuese:
			showxuanzejuese();
			break;
		case R.id.gerencansai_tianjiatupian:
            // Photos can only be added after a role is chosen.
            if(TextUtils.isEmpty(jueseId)){
            	Toast.makeText(this, "请先选择角色", Toast.LENGTH_LONG).show();
				return;
            }
			final AddPictureDialog addPictureDialog=new AddPictureDialog(this);
			addPictureDialog.show();
			// In this dialog, confirm opens the camera and cancel opens the gallery.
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
		case R.id.gerencansai_tianjiashiping:
			 // A video needs both a chosen role and a non-empty title, since both go to the picker
			 // and to the uploader.
			 if(TextUtils.isEmpty(jueseId)){
	            	Toast.makeText(this, "请先选择角色", Toast.LENGTH_LONG).show();
					return;
	            }
            if(TextUtils.isEmpty(videotitle_et.getText().toString())){
            	Toast.makeText(this, "视频名称不能为空", Toast.LENGTH_LONG).show();
				return;
            }
			final AddPictureDialog addVedioDialog=new AddPictureDialog(this,"选择视频","拍摄视频");
			addVedioDialog.show();
			// Here confirm picks an existing video and cancel records a new one.
			addVedioDialog.setClicklistener(new AddPictureDialog.ClickListenerInterface() {
				
				@Override
				public void doConfirm() {
					addVedioDialog.dismiss();
					selectVedio();
					
				}
				
				@Override
				public void doCancel() {
					addVedioDialog.dismiss();
					recordVedio();
				}
			});
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Hands uid, the upload endpoint, role id and title to VideoListActivity; its result is
	 * handled under CHOOSE_VEDIO.
	 */
	private void selectVedio(){
		Intent intent=new Intent(GerenCansaiActivity.this, VideoListActivity.class);
		intent.putExtra("uid", uid);
		intent.putExtra("interface", "http://203.0.113.10/mb/upload10.php");
		intent.putExtra("jsid", jueseId);
		intent.putExtra("title", videotitle_et.getText().toString());
		startActivityForResult(intent, CHOOSE_VEDIO);
	}
	/**
	 * Opens the system video recorder; the returned content Uri is handled under RECORD_VEDIO.
	 */
	private void recordVedio(){
		Intent openAlbumIntent = new Intent( 
				MediaStore.ACTION_VIDEO_CAPTURE);
		startActivityForResult(openAlbumIntent, RECORD_VEDIO);
	}
	/**
	 * Opens a content picker limited to images; the chosen Uri is handled under CHOOSE_PICTURE.
	 */
	private void selectGallery(){
		/*定义选择类型为图片 */
		
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*"); 
		/* 取得相片后返回本画面 */
		startActivityForResult(openAlbumIntent, CHOOSE_PICTURE);
	}
	/**
	 * No output Uri is supplied, so the camera returns only a small bitmap in the "data" extra,
	 * which onActivityResult saves to a file.
	 */
	private void takePicture(){
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**
	 * A non-empty path is appended first; in both branches a new adapter is built over imgurls, so
	 * the strip always mirrors the list, including after a removal.
	 */
	private void setImage(String imgurl){
		
		
		if(!TextUtils.isEmpty(imgurl)){
			imgurls.add(imgurl);
			String str=String.valueOf(imgurls.size());
			Log.e("omgcount:", str);
			Log.e("imgurls:", imgurls.toString());
			mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}else{
			mAdapter = new HorizontalScrollViewAdapter(this, imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}
		
	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A gallery pick is turned into a file path by PathHtil, added to the strip and stored in
		// imgAddress.
		if (requestCode == CHOOSE_PICTURE) {
			if (resultCode != RESULT_OK) {
				Log.e("tag", "ActivityResult resultCode error");
				return;
			}
			setImage(PathHtil.getPath(this, data.getData()));
			String pa=data.getData().toString();
			Log.e("个人参赛", pa);
			UploadManager upload=new UploadManager(this, uid, "http://203.0.113.10/mb/upload20.php", data.getData(), listener, "5074", "dax", "2","title");
			Map<String, String> params=new HashMap<String, String>();
			params.put("uid", uid);
			params.put("jsid", jueseId);
			params.put("disc", "da");
			params.put("type", "2");
			params.put("title", "33");
			List<String> fileList=new ArrayList<String>();
			fileList.add(PathHtil.getPath(this, data.getData()));
			imgAddress=PathHtil.getPath(this, data.getData());
			File[] files={new File(imgAddress)};
			List<File> list=new ArrayList<File>();
			list.add(new File(imgAddress));
		} else if (requestCode == TAKE_PICTURE) {
			if (resultCode != RESULT_OK) {
				return;
			}
			// A camera photo is saved only when external storage is mounted; otherwise the result
			// is dropped.
			String sdStatus = Environment.getExternalStorageState();
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用 
				Log.i("TestFile",
						"SD card is not avaiable/writeable right now."); 
				return;
			}
			// The file name is the current time as yyyyMMdd_HHmmss plus .jpg, so two captures
			// within the same second map to the same file.
			DateFormat df = new DateFormat();
			String name = df.format("yyyyMMdd_HHmmss",
					Calendar.getInstance(Locale.CHINA))
					+ ".jpg"; 
			Bundle bundle = data.getExtras();
			Bitmap bm = (Bitmap) bundle.get("data");
			FileOutputStream fos = null;
			File sdDir = Environment.getExternalStorageDirectory();// 获取根目录 
			//获取当前文件目录路径 
			String pathString = sdDir.getPath() + "/csxs/";
			File file = new File(pathString);
			//判断文件目录是否存在 
			if (!file.exists()) {
				// mkdir creates only the last folder level, under the storage root.
				file.mkdir();
			}
			String fileName = pathString + name; 
			// If the file cannot be opened the photo is not added; the finally block flushes and
			// closes only a stream that was opened.
			try {
				fos = new FileOutputStream(fileName);
				if (null != fos) {
					bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return;
			} finally {
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// The path is added to the strip only after the JPEG has been written.
			setImage(fileName);
			try {
				Log.e("个人参赛1", Uri.parse(fileName).toString());
				UploadManager upload1=new UploadManager(this, uid, "http://203.0.113.10/mb/upload20.php", Uri.parse(fileName), listener, bm,jueseId,gerencansai_disc.getText().toString(),"2","title");
				imgAddress=fileName;
			
				File[] files1={new File(imgAddress)};
				List<File> list1=new ArrayList<File>();
				list1.add(new File(imgAddress));
			} catch (Exception e) {
				Log.e("error", String.valueOf(e.getMessage()));
			}

		} else if(requestCode==CHOOSE_VEDIO){
			// Any code other than 100 is ignored; the thumbnail comes from the picker's "img"
			// extra.
			if(resultCode!=100){
				return;
			}
			
			
			
			Log.e("返回个人参赛：", data.getExtras().toString());
			xianshishipin.setImageBitmap((Bitmap)data.getParcelableExtra("img"));
		}else if(requestCode==XUANZEJUESE){
			// The chooser's list gives name, detail and id; resetting i makes the next lookup
			// start again from category id 1.
			if(resultCode==RESULT_OK){
				Log.e("选择角色返回个人参赛：", data.getStringArrayListExtra("xuanzeJuese").toString());
				ArrayList<String> xingxi=data.getStringArrayListExtra("xuanzeJuese");
				i = 1;
				 if(xingxi!=null){
				 name_iv.setText(xingxi.get(0));
				 xiangxi_iv.setText(xingxi.get(1));
				 jueseId=xingxi.get(2);
				 }
			}
			
		}else if(requestCode==RECORD_VEDIO){
			// The recorded video's path is resolved and its thumbnail shown at once through
			// message 99, then the file is compressed and uploaded with uid, title and role id.
			if(resultCode==RESULT_OK){
				Uri uri = data.getData(); 
				vediopath=PathHtil.getPath(this, uri);
				handler.sendEmptyMessage(99);
				LogUtil.e("视频地址="+vediopath);
				
				UploadManager upLoadVedio=new UploadManager(this, "http://203.0.113.10/mb/upload10.php", uid, vediopath, new UploadVideoListener() {
					
					@Override
					public void onSucceed() {
						LogUtil.e("上传成功");
						handler.sendEmptyMessage(99);
					}
					
					@Override
					public void onFailure(String error) {
						LogUtil.e("上传失败");
					}
				},jueseId, videotitle_et.getText().toString());
				CompressAndUploadVideo compressAndUploadVideo=new CompressAndUploadVideo(GerenCansaiActivity.this, "http://203.0.113.10/mb/upload10.php", uid, videotitle_et.getText().toString(), jueseId, vediopath, new UploadVideoListener() {
					
					@Override
					public void onSucceed() {
						LogUtil.e("上传成功");
						handler.sendEmptyMessage(99);
					}
					
					@Override
					public void onFailure(String error) {
						LogUtil.e("上传失败");
						Toast.makeText(GerenCansaiActivity.this, error, 0).show();
					}
				});
				compressAndUploadVideo.compressVideo();
			}
		}
	
	}
	
	
	/**
	 * Returns null for null bytes; decoding options are applied only when given.
	 */
	public static Bitmap getPicFromBytes(byte[] bytes,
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
	 * 将一个InputStream里面的数据读出来并且写到一个byte数组里Stream to byte array
	 */
	public static byte[] readStream(InputStream inStream) throws Exception {
		// Copies the stream in 1 KB chunks until read returns -1, then closes both the buffer and
		// the caller's stream.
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
	
	/**
	 * 1-based category id for the next type-2 request, sent as 1, 2, 3 in request order; reset in
	 * showxuanzejuese and after a choice, advanced in jiexierceng.
	 */
	int i = 1;
	private ArrayList<String> renwuNameList;
	
	/**
	 * First stage of the role lookup: a type-1 request whose names fill list and which posts
	 * message 1 on code 1, or 100 on failure.
	 */
	public void showxuanzejuese(){
		i = 1;
		//获取角色
		final DialogUtil dialogUtil = new DialogUtil(GerenCansaiActivity.this);
		dialog = dialogUtil.alert();
		loadingDialog = new LoadingDialog(GerenCansaiActivity.this, "加载中");
		loadingDialog.show();
		httpUrl="http://www.app-server.example/mobile_api/xx_gettype.php";
		params = new HashMap<String,String>();
		params.put("type", "1");
		IRequest request = new IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl, params);
			}
		};
		IRequestCallBack callBack = new IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("XuanzeJueseActivity=请求成功");
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					int code= jsonObject.getInt("code");
					LogUtil.e("XuanzeJueseActivity code=" + code);
					// Both lists are cleared on every response, so a repeated lookup never mixes
					// in old categories.
					list.clear();
					allJueseList.clear();
					if(code==1){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						
						for(int i=0; i<jsonArray.length();i++){
							
							JSONObject jsonObject2 = (JSONObject)jsonArray.get(i);
							String id = jsonObject2.getString("id");
							String pname = jsonObject2.getString("pname");
							LogUtil.e("pname=" + pname);
							list.add(pname);
							
						}						
						handler.sendEmptyMessage(1);
					}else{
						handler.sendEmptyMessage(100);
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}


			@Override
			public void error(String msg) {
				LogUtil.e( "请求网络失败，请稍后重试。");
				handler.sendEmptyMessage(100);
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	
		
	}
	/**
	 * Second stage: asks for the roles of category i and advances i before the request runs, so
	 * consecutive calls walk through the categories.
	 */
	private void jiexierceng() {
		jueseList=new ArrayList<JueseBean>();
		httpUrl="http://www.app-server.example/mobile_api/xx_gettype.php";
		params = new HashMap<String,String>();
		params.put("id", i+"");
		params.put("type", "2");
		i++;
		IRequest request = new IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(httpUrl, params);
			}
		};
		IRequestCallBack callBack = new IRequestCallBack() {
			
			@Override
			public void seccess(Object obj) {
				LogUtil.e("XuanzeJueseActivity=请求成功");
				try {
					JSONObject jsonObject = new JSONObject(obj.toString());
					int code= jsonObject.getInt("code");
					LogUtil.e("XuanzeJueseActivity data=" + "i="+i+"==="+jsonObject);
					// Each element's pname, Remark and ID become a JueseBean; the list is appended
					// even when empty, and message 2 decides whether to continue.
					if(code==1){
						JSONArray jsonArray = jsonObject.getJSONArray("data");
						
						for(int i=0; i<jsonArray.length();i++){
							
							JSONObject jsonObject2 = (JSONObject)jsonArray.get(i);
							String pananme = jsonObject2.getString("pname");
							String desc = jsonObject2.getString("Remark");
							String id = jsonObject2.getString("ID");
							JueseBean jueseBean=new JueseBean(pananme, id, desc);
							LogUtil.e("jueseming="+pananme+"id="+id+"remark="+desc);
							
							jueseList.add(jueseBean);
						}
						allJueseList.add(jueseList);
						handler.sendEmptyMessage(2);
					}else{
						handler.sendEmptyMessage(100);
					}
					
				} catch (JSONException e) {
					
					e.printStackTrace();
					handler.sendEmptyMessage(100);
				}
			}
			
			
			@Override
			public void error(String msg) {
				LogUtil.e( "请求网络失败，请稍后重试。");
				handler.sendEmptyMessage(100);
			}
		};
		
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	
		
	}
	/**
	 * getFrameAtTime with no argument returns a representative frame; a bad path or unreadable
	 * file yields null, and the retriever is released in every case.
	 */
	public Bitmap getVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(filePath);
            //取得一帧代表图像作为缩略图
            bitmap = retriever.getFrameAtTime();
        } 
        catch(IllegalArgumentException e) {
            e.printStackTrace();
        } 
        catch (RuntimeException e) {
            e.printStackTrace();
        }
        finally {
            try {
                retriever.release();
            } 
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
}
	
	/**
	 * Posts the file as a multipart "file" part on a background thread, with method and fileTypes
	 * taken from the shared params field at run time; only a 200 response is logged.
	 */
	private void upPics(final String img,final String url){
		new Thread(){
		@Override
		public void run() {
			try {
				File[] files={new File(img)};
				
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(url);
				MultipartEntityBuilder builder = MultipartEntityBuilder.create();
				builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
				// 循环添加文件
				int i = 0;
				for(File file : files){
					builder.addBinaryBody("file",file);
					i++;
				}
				builder.addTextBody("method",params.get("method"));
				builder.addTextBody("fileTypes",params.get("fileTypes"));
				
	                //创建请求实体
	             HttpEntity entity = builder.build();
	                //设置post请求的实体
	             post.setEntity(entity);
	            //##读取响应的结果
	             HttpResponse response = client.execute(post);
	             if(response.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
	            	 Log.e("jieguo", response.toString());
	             }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}.start();
	}

	private void upLoadPic(String img) {
		
	}
	/**
	 * Returns null when the file is missing; the stream is closed in every case, and a file that
	 * is not an image also decodes to null.
	 */
	public static Bitmap getLoacalBitmap(String url) {
	     FileInputStream fis = null;
	     try {
	          fis = new FileInputStream(url);
	          return BitmapFactory.decodeStream(fis); 
	     } catch (FileNotFoundException e) {
	          e.printStackTrace();
	          return null;
	     } finally {
	          if (fis != null) {
	               try {
	                    fis.close();
	               } catch (IOException e) {
	                    e.printStackTrace();
	               }
	          }
	     }
	}
	
	/**
	 * Count of successful single uploads; message 1000 uses it modulo 3 to pick a preview slot.
	 */
	private int imgcount = 0; 
	/**
	 * Drives the submit chain: with three photos, index 0 is sent on submit, each success moves to
	 * 1, then 2, and reaching 3 shows a toast, commits "xx_count" as "1" and closes the screen; a
	 * failure stops the chain with a toast.
	 */
	private UploadPicsListener uploadPicsListener=new UploadPicsListener() {
		
		@Override
		public void onSucceed(RequestParams requestParams) {
			currentpic++;
			if(currentpic<imgurls.size()){
				uploadManager=new UploadManager(GerenCansaiActivity.this, "http://203.0.113.10/mb/upload_chuangbao.php", requestParams, imgurls, "" ,uploadPicsListener);
				uploadManager.upLoadPics(currentpic);
			}else{
				
				Toast.makeText(GerenCansaiActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
				SharedPreferences sharedPreferences=getSharedPreferences("user", Context.MODE_PRIVATE);
				Editor ed=sharedPreferences.edit();
				ed.putString("xx_count","1");
				ed.commit();
				finish();
			}
	
		}
		
		@Override
		public void onFailure(String error) {
			Toast.makeText(GerenCansaiActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
		}
	};
	 private String uploadHost2="http://IP:8080/ajax/attach.php?ssotoken=&act=uploadpic";
}
