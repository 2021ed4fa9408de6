/*
 * Shows the logged-in user's personal center: it reads uid and name from the "user" preferences,
 * loads profile counts and the avatar with background MyTask requests, and swaps one child
 * fragment at a time into the container R.id.login_cessess_ll as the radio selection changes. The
 * profile callback fills the shared fields guanzhuNum, sixinNum and flag, which later become
 * child-fragment arguments, so a child added before that response arrives gets whatever those
 * fields held then. Tapping the avatar offers camera or gallery, and the result is handed to
 * UploadManager, whose listener shows the new picture. The fragment registers with UpdateManager
 * when its view is created and unregisters in onDestroy; each notifyUpdate reloads the profile.
 */
package com.sylelix.app.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @category MineFragment
 * @作 用：个人中心
 */
public class MineFragment extends Fragment implements View.OnClickListener,UpdateListener{
	int i=0;
	/**
	 * Set to the length of the "data" array returned by the talkList request.
	 */
	private int iMessage;		//私信数目
	private View v;				//全局view
	private RadioButton rb1;	//原创赏析按钮
	private RadioButton rb2;	//创宝赏析单选按钮
	private RadioButton rb3;	//炫秀按钮
	private RadioButton rb4;	//聚花园
	private RadioButton rb5;	//紫花幻舞按钮
	private RadioGroup rg;
	private RadioGroup rg2;
	
	private LinearLayout linearLayout;
	private RoundImageView login_seccess_head_iv;	//用户头像按钮
	private TextView userName_tv;					//用户名
	private TextView myGuanzhu_tv;					//我的关注数目
	private TextView mySixin_tv;					//我的私信数目
	private TextView myZhuye_tv;					//我的主页数目
	private ImageView myguanzhu;					//我的关注
	private ImageView mysixin;						//我的私信
	private ImageView myzhuye;						//我的主页
	private String uid;								//用户id
	private String name;							//用户昵称
	private String sixinNum;						//私信数量
	private String guanzhuNum;						//关注数量
	/**
	 * Filled from the profile response; written to the "user" preferences through the handler and
	 * passed as the "flag" argument to several child fragments.
	 */
	private String flag;							//判断审核信息是否放回去了；
	/**
	 * Created in initView; message 10 persists flag, and the profile callback sends that message
	 * right after flag is parsed.
	 */
	private Handler handler;
	
	/**
	 * URL and parameters for the talkList request, kept as fields so the anonymous request object
	 * can read them when it runs.
	 */
	private String str2;
	private HashMap<String, String> params2;
	private TextView sixintiaomu;
	
	/**
	 * Parameters for the check request built in panduan.
	 */
	HashMap<String, String> params;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_mine, null);
		rg= (RadioGroup) v.findViewById(R.id.login_seccess_yuanchuang_rg);
		rg2=(RadioGroup) v.findViewById(R.id.login_rg2);
		// Paired with the unregister call in onDestroy; while registered, notifyUpdate reloads the
		// profile data.
		UpdateManager.getInstance().registerListtener(this);
		// uid and name must be read before addzhuyefragment and initView, because both use uid.
		SharedPreferences	prefrences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		uid = prefrences.getString("uid","");
		name = prefrences.getString("name","");
		LogUtil.e("个人中心name = "+name+"uid="+uid);
		// Runs before any profile response, so sixinNum is still unset here and the home
		// fragment's "iMessage" argument holds that unset value.
		addzhuyefragment();
		initView();
		return v;
	}
	
	/**
	 * @category initView
	 * @作 用：该方法实现数据的初始化
	 */
	private void initView() {
		Intent intent=getActivity().getIntent();
		UserInfo user=new UserInfo();
		user.setUid(uid);
		//请求数据
		initData(uid);
		login_seccess_head_iv=(RoundImageView) v.findViewById(R.id.login_seccess_head_iv);
		userName_tv=(TextView) v.findViewById(R.id.login_seccess_username_tv);
		//设置用户名
		userName_tv.setText(name);
		myGuanzhu_tv=(TextView) v.findViewById(R.id.login_seccess_guanzhuNum_tv);
		mySixin_tv=(TextView) v.findViewById(R.id.login_seccess_messageNum_tv);
		myZhuye_tv=(TextView) v.findViewById(R.id.login_seccess_myzhuyeNum_tv);
		//设置各项数字
		myGuanzhu_tv.setText(guanzhuNum+"");
		myZhuye_tv.setText(flag);
		linearLayout=(LinearLayout) v.findViewById(R.id.login_cessess_ll);
		rb1=(RadioButton) v.findViewById(R.id.loginseccess_rb1);
		rb2=(RadioButton) v.findViewById(R.id.loginseccess_rb2);
		rb3=(RadioButton) v.findViewById(R.id.loginseccess_rb3);
		rb4=(RadioButton) v.findViewById(R.id.loginseccess_rb4);
		rb5=(RadioButton) v.findViewById(R.id.loginseccess_rb5);
		//设置脚标初始的样式
		rb1.setChecked(false);
		//设置五项按钮的监听
		myguanzhu=(ImageView) v.findViewById(R.id.login_seccess_myguanzhu_tv);
		mysixin=(ImageView) v.findViewById(R.id.login_seccess_mysixin_tv);
		myzhuye=(ImageView) v.findViewById(R.id.login_seccess_myzhuye_iv);
		login_seccess_head_iv.setOnClickListener(this);
		myguanzhu.setOnClickListener(this);
		mysixin.setOnClickListener(this);
		myzhuye.setOnClickListener(this);
		myzhuye.setOnClickListener(this);
		// Installs the listener that swaps child fragments when an item of rg is checked.
		rgOnseleter();
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case 10:
						SharedPreferences	prefrences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor=prefrences.edit();
						// commit writes synchronously, so the stored flag is on disk before the
						// handler returns.
						editor.putString("flag", flag);
						editor.commit();
						break;
				}
			}
		
		};
		// POSTs the user id as "userid" to list conversations.
		str2="http://app.example/phone/web/index.php/Api/XxPerson/talkList";
		params2=new HashMap<String, String>();
		params2.put("userid",uid);
		MyTask.IRequest request=new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(str2, params2);
				
			}
		};
		MyTask.IRequestCallBack callBack=new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				// A null result (no response body) is ignored and the counts stay unchanged.
				if (obj!=null) {
					try {
						//解析
						JSONObject jo=new JSONObject(obj.toString());
						int code=jo.getInt("code");
						LogUtil.e("aaaacode="+code);
						// Only code 1 counts as success; iMessage receives the array length, while
						// the text view is set from sixinNum as loaded by initData.
						if (code==1) {
							JSONArray ary=jo.getJSONArray("data");
							LogUtil.e("ary="+ary.length());
							iMessage=ary.length();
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
	//开启异步线程
		MyTask myTask=new MyTask(request, callBack);
		myTask.execute();
	}

	/**
	 * @category rgOnseleter
	 * @作 用：该方法用于单选按钮的监听操作
	 */
	private void rgOnseleter() {
		// Every selection change clears the container, checks the matching button, unchecks the
		// other four, and replaces the child fragment.
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			String str;
			boolean istrue=false;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Clears any views left in the container before the transaction replaces its
				// fragment.
				linearLayout.removeAllViews();
				i++;
				switch(checkedId){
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
					case R.id.login_seccess_xuanxiu_rb://炫秀
						rb1.setChecked(false);
						rb2.setChecked(false);
						rb3.setChecked(true);
						rb4.setChecked(false);
						rb5.setChecked(false);
										addxuanxiufragment();
					break;
						
					case R.id.login_seccess_symevan_rb:		//聚花园
						rb1.setChecked(false);
						rb2.setChecked(false);
						rb3.setChecked(false);
						rb4.setChecked(true);
						rb5.setChecked(false);
						addjuhuayuanfragment();
						break;
				
					case R.id.login_seccess_zihuahuanwu_rb:		// 紫花幻舞
						rb1.setChecked(false);
						rb2.setChecked(false);
						rb3.setChecked(false);
						rb4.setChecked(false);
						rb5.setChecked(true);
						addzihuahuanwufragment();
						break;
			}
		}
		// 检测是否通过审核
		private boolean panduan() {
			str="http://app.example/mobile_api/person_check_info.php";
			params=new HashMap<String, String>();
			params.put("uid",uid);
			MyTask.IRequest request=new MyTask.IRequest() {
				@Override
				public Object doRequest() {
					return Httputil.doPost(str, params);
				}
			};
			MyTask.IRequestCallBack callBack=new MyTask.IRequestCallBack() {
				@Override
				public void seccess(Object obj) {
					LogUtil.e("请求成功");
					try {
						JSONObject jo=new JSONObject(obj.toString());
						int code=jo.getInt("code");
						LogUtil.e("code="+code);
						if (code==1) {
							istrue=true;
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
			//开启异步线程
			MyTask myTask=new MyTask(request, callBack);
			myTask.execute();
			return istrue;
		}

		});
	}

	/**
	 * @category InitData
	 * @作 用：该方法用于用户的初始化数据的加载
	 * @param uid 用户id
	 */
	private void initData(String uid) {
		// Profile is fetched with GET; uid is appended to the query string as it is.
		String str="http://app.example/mobile_api/person_info.php?uid="+uid;
		LogUtil.e("str="+str);
		MyTask.IRequest request=new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doGet(str);
			}
		};
		MyTask.IRequestCallBack callBack=new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				
				//解析
				try {
					JSONObject jo=new JSONObject(obj.toString());
					int code=jo.getInt("code");
					LogUtil.e("code="+jo);
					if (code==1) {
						
					//获取data
					JSONObject data=jo.getJSONObject("data");
					guanzhuNum=data.getString("guanzhu");
					sixinNum=data.getString("msgcount");
					// Any sixinNum for which "null".endsWith is true becomes "0"; for example a
					// server value of "null" or "ll" both end up as "0".
					if (sixinNum==null||"null".endsWith(sixinNum)) {
						sixinNum="0";
					}
					myGuanzhu_tv.setText(guanzhuNum+"");
					mySixin_tv.setText(sixinNum+"");
					flag=data.getString("flag");
					LogUtil.e("LoginSeccess+sixinNum="+sixinNum);
					LogUtil.e("LoginSeccess+flag="+flag);
					// Sent after flag is assigned, so the handler stores the new value rather than
					// the previous one.
					handler.sendEmptyMessage(10);
					// The server returns a path, which is appended to a fixed host to form the
					// avatar URL.
					String imagurl="http://203.0.113.10"+data.getString("imgurl");
					// The launcher icon stands in while loading, for an empty URI and on failure;
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving memory
					// for the avatar.
					DisplayImageOptions options = new DisplayImageOptions.Builder()  
					.showImageOnLoading(R.drawable.ic_launcher) // resource or drawable  
					.showImageForEmptyUri(R.drawable.ic_launcher) // resource or drawable  
					.showImageOnFail(R.drawable.ic_launcher) // resource or drawable  
					.cacheInMemory(true)
					.cacheOnDisc(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565) 
					.build();
					Log.e("头像地址",imagurl);
					ImageLoader.getInstance().displayImage(imagurl,
							login_seccess_head_iv, options); 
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
		MyTask myTask=new MyTask(request, callBack);
		myTask.execute();
		
	}
	
	/**
	 * @category onClick
	 * @作 用：该方法用于横切按钮的监听事件的处理
	 * @param v 哪一个视图被点击
	 */
	@Override
	public void onClick(View v) {
		// The avatar opens a picture-source dialog, the follow and message icons start activities
		// with uid as an extra, and the home icon restores the home fragment.
		switch(v.getId()){
		case R.id.login_seccess_head_iv:	//处理点击头像的按钮事件
				// final so the anonymous listener can dismiss it; confirm takes a photo, cancel
				// picks from the gallery.
				final AddPictureDialog addPictureDialog=new AddPictureDialog(getActivity());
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
						//从相册选取
						selectGallery();
					}
				});
				break;
			case R.id.login_seccess_myguanzhu_tv://我的关注
				Intent intent0=new Intent(getActivity(),MyGuanzhuActivity.class);
				intent0.putExtra("uid", uid);
				startActivity(intent0);
				break;
			case R.id.login_seccess_mysixin_tv:		//我的私信
				Intent intent1=new Intent(getActivity(),MyMessageActivity.class);
				intent1.putExtra("uid", uid);
				startActivity(intent1);
				break;
			case R.id.login_seccess_myzhuye_iv:		//我的主页
				// Clears the container and re-adds the home fragment, the same one shown when the
				// view is first created.
				linearLayout.removeAllViews();
				addzhuyefragment();
				rg.check(0);
				rg2.check(0);
				break;
		}
	}
	

	/**
	 * @category selectGallery
	 * @作 用：该方法用于用户从相册中选择相片
	 */
	 private void selectGallery() {
		   Intent openAlbumIntent = new Intent(
		     Intent.ACTION_GET_CONTENT);
		   openAlbumIntent.setType("image/*");
		   // Request code 1 is matched in onActivityResult as the gallery branch.
		   startActivityForResult(openAlbumIntent, 1);
		  }
	 /**
	  * @category takePicture
	  * @作 用：该方法用于从相机中获取一张照片	
	  */
	  private void takePicture() {
	   Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	   // With no EXTRA_OUTPUT given, the camera returns only a small bitmap in the "data" extra,
	   // which the code-2 branch of onActivityResult reads.
	   startActivityForResult(openAlbumIntent, 2);
	  }
	  
	  /**
	   * @category onActivityResult
	   * @作 用：该方法用于处理选取或拍摄的图片并上传头像
	   */
	  @Override
	  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	   super.onActivityResult(requestCode, resultCode, data);  
	     //从相册中选择
	     if(requestCode == 1){
		   if (resultCode == getActivity().RESULT_OK)
			    {
				   String str=data.getData().toString();
				   Log.e("个人参赛", str);
			    	// Uploads the content URI returned by the picker; listener updates the avatar
			    	// on success.
			    	UploadManager um = new UploadManager(getActivity(),uid,"http://203.0.113.10/mb/upload1.php",data.getData(),listener);
			    	um.uploadPic();
				
				  
			     }else{
			    	 Log.e("tag", "ActivityResult resultCode error");
			     }
	    	 
	     //相机中返回数据
	     }else if(requestCode == 2){
		    if (resultCode == getActivity().RESULT_OK)
		    { 
		    String sdStatus = Environment.getExternalStorageState(); 
		    // When external storage is not mounted the photo is neither saved nor uploaded.
		    if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用       
		    	Log.i("TestFile","SD card is not avaiable/writeable right now."); 
		    	return; } 
		    	DateFormat df = new DateFormat(); 
		    	// The file name is the current time in the pattern yyyyMMdd_hhmmss followed by
		    	// ".jpg".
		    	String name = df.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg"; 
		    	Bitmap bmp = (Bitmap) data.getExtras().get("data"); 
		    	FileOutputStream b = null;
		    	File sd = Environment.getExternalStorageDirectory(); 
		    	String str = sd.getPath() + "/csxs/"; 
		    	File file = new File(str); 
		    	if (!file.exists()) { 
		    		// mkdir creates only the "csxs" folder itself; its parent is the external
		    		// storage root.
		    		file.mkdir(); 
		    	}        
		    	str = str + name; 
		    	try { 
		    		b = new FileOutputStream(str); 
		    		// Quality 100 is the highest JPEG quality, so the file is as large as JPEG
		    		// allows for this bitmap.
		    		bmp.compress(Bitmap.CompressFormat.JPEG, 100, b); } 
		    	catch (FileNotFoundException e) {   
		    		e.printStackTrace();
		    		// If the file cannot be opened, the finally block still runs and then the
		    		// method returns without uploading.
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
		    			Log.e("个人头像", Uri.parse(str).toString());
		    			// The saved file path is sent together with the in-memory bitmap, through
		    			// uploadPicUrl rather than uploadPic as in the gallery branch.
		    			UploadManager um = new UploadManager(getActivity(),uid,"http://203.0.113.10/mb/upload1.php",Uri.parse(str),listener,bmp);
		    			um.uploadPicUrl();
		    			
		    		} catch (Exception e) {
		    			Log.e("error", String.valueOf(e.getMessage())); 
		    			}       
		    }
	  }
	 
	}
	  
	  
	/**
	 * @category addzhuyefragment
	 * @作 用：在Activity中内嵌一个碎片，加载个人首页碎片
	 */
		private void addzhuyefragment() {
			// replace removes whatever child is in the container, so only one child fragment is
			// shown; arguments are read from the fields at call time.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			MyZhuyeFragment f=new MyZhuyeFragment();
			Bundle bundle=new Bundle();
			bundle.putString("uid",uid);
			bundle.putString("iMessage",sixinNum);
			f.setArguments(bundle);
			transaction.replace(R.id.login_cessess_ll,f);
			transaction.commit();
		}
		/**
		 * @category addxuanxiufragment
		 * @作 用：在Activity中内嵌一个碎片，加载炫秀碎片
		 */
		private void addxuanxiufragment() {
			// Passes uid and the current flag; flag is unset if the profile response has not
			// arrived yet.
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			MyXuanXiuFragment f=new MyXuanXiuFragment();
			Bundle bundle=new Bundle();
			bundle.putString("uid",uid);
			bundle.putString("flag",flag);
			f.setArguments(bundle);
			transaction.replace(R.id.login_cessess_ll,f);
			transaction.commit();
		}
	/**
	 * @category addjuhuayuanfragment
	 * @作 用：在Activity中内嵌一个碎片，加载聚花园碎片
	 */
		protected void addjuhuayuanfragment() {
				// Same pattern as the other add methods, passing uid and flag.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				MyjuhuayuanFragment f=new MyjuhuayuanFragment();
				Bundle bundle=new Bundle();
				bundle.putString("uid",uid);
				bundle.putString("flag",flag);
				f.setArguments(bundle);
				transaction.replace(R.id.login_cessess_ll,f);
				transaction.commit();
			}
	  /**
	   * @category getPicFromBytes
	   * @作 用：该方法用于将字节数组解码为图片
	   * @param bytes：图片数据  ， opts：缩放效果
	   */
	  public static Bitmap getPicFromBytes(byte[] bytes, 
		      BitmapFactory.Options opts) {
		    // null bytes give null; opts, when present, controls decoding such as sampling,
		    // otherwise default decoding is used.
		    if (bytes != null)
		     if (opts != null) {
		     return BitmapFactory.decodeByteArray(bytes, 0, bytes.length,opts);
		    } else {
		     return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		    }
		     return null;
		   }
	  /**
	   * @category readStream
	   * @作 用：该方法用于读取流中的全部数据
	   * @param in : 流对象
	   */
	  public static byte[] readStream(InputStream in) throws Exception {
		    // Reads in 1024-byte chunks until read returns -1, then closes both the buffer and the
		    // caller's input stream; read errors propagate as exceptions.
		    byte[] buffer = new byte[1024];
		    int len = -1;
		    ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		    while((len = in.read(buffer)) != -1){
		     outStream.write(buffer, 0, len);
		    }
		    byte[] data = outStream.toByteArray();
		    outStream.close();
		    in.close();
		    return data;
		   }
	/**
	 * @category addzihuahuanwufragment
	 * @作 用：在Activity中内嵌一个碎片，加载紫花幻舞碎片
	 */
			private void addzihuahuanwufragment() {
				// Passes only uid; this child gets no flag.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				MyZihuahuanwuFragment f=new MyZihuahuanwuFragment();
				Bundle bundle=new Bundle();
				bundle.putString("uid",uid);
				f.setArguments(bundle);
				transaction.replace(R.id.login_cessess_ll,f);
				transaction.commit();
			}
			
	/**
	 * @category addChuangBaoFragment
	 * @作 用：在Activity中内嵌一个碎片，加载创宝碎片
	 */
			private void addChuangBaoFragment() {
				// Passes uid and flag, like the xuanxiu and juhuayuan fragments.
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				MyChuangBaoFragment f=new MyChuangBaoFragment();
				Bundle bundle=new Bundle();
				bundle.putString("uid",uid);
				bundle.putString("flag",flag);
				f.setArguments(bundle);
				transaction.replace(R.id.login_cessess_ll,f);
				transaction.commit();
			}
			/**
			 * Passes only uid, like the zihuahuanwu fragment.
			 */
			private void addYuanChuangFragment() {
				FragmentManager fragmentManager = getFragmentManager();
				FragmentTransaction transaction = fragmentManager.beginTransaction();
				MyYuanChuangFragment f=new MyYuanChuangFragment();
				Bundle bundle=new Bundle();
				bundle.putString("uid",uid);
				f.setArguments(bundle);
				transaction.replace(R.id.login_cessess_ll,f);
				transaction.commit();
			}
	/**
	 * @category  UploadListener
	 * @作 用：该方法用于监听用户图片的上传
	 */ 
	 private UploadListener listener = new UploadListener()
	 {
	  
	  /**
		 * @category onSucceed
		 * @作 用：该方法用于提示用户图片的上传
		 */ 
	  @Override
	  public void onSucceed(Bitmap imgBitmap)
	  {
	   // Shows a short success toast and puts the uploaded bitmap straight into the avatar view
	   // without reloading it from the server.
	   Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
	   login_seccess_head_iv.setImageBitmap(imgBitmap);
	  }
	  
	  /**
		 * @category onFailure
		 * @作 用：该方法用于提示用户图片上传的失败的原因
		 */ 
	  @Override
	  public void onFailure(String error)
	  {
	   // Failures are only logged; the avatar keeps its previous image.
	   Log.e("上传失败:",error);
	  }
	 };
	@Override
	public void notifyUpdate() {
		// Called by UpdateManager while registered; re-runs the profile request so counts, flag
		// and avatar refresh.
		initData(uid);
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters so UpdateManager stops calling notifyUpdate on this fragment after it is
		// destroyed.
		UpdateManager.getInstance().unRegisterListener(this);
	}
}
