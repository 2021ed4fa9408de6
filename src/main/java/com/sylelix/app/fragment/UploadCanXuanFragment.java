/*
 * Collects a script submission made of five text fields and one or more pictures, taken with the
 * camera or picked from the gallery. Picked paths accumulate in imgurls, and every change rebuilds
 * the adapter of the horizontal scroll view; tapping a thumbnail offers to remove it. On submit
 * the fields are checked in order, and the form values go into one RequestParams. The pictures are
 * then sent one at a time: each onSucceed advances currentpic and starts an UploadManager for the
 * next index. After the last picture, the host activity is finished.
 */
package com.sylelix.app.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.app.adapter.HorizontalScrollViewAdapter;
import com.sylelix.app.view.MyHorizontalScrollView;
import com.sylelix.app.view.ShowImageDialog;
import com.sylelix.utils.PathHtil;
import com.sylelix.view.AddPictureDialog;
import com.example.upload.picture.UploadManager;
import com.example.upload.picture.UploadPicsListener;
import com.example.zrtapp.R;

import dialog.LoadingDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.xutils.http.RequestParams;

public class UploadCanXuanFragment extends Fragment implements OnClickListener{

	private View v;
	private EditText jubenname_et,bianju_et,daoyan_et,juese_et,jubenintroduce_et;
	private ImageView iv1,iv2,iv3;
	private LoadingDialog loadingDialog;
	private int imgcount = 0;//图片数量
	/**
	 * Holds the paths of chosen pictures in display and upload order. It is created in initData,
	 * so it exists only after onCreateView.
	 */
	private List<String> imgurls;//选中的图片
	
	
	private String type = "1";//类型
	/**
	 * filename receives a new UUID on each submit and is passed to the later picture uploads.
	 */
	private String jubenname,bianju,daoyan,juese,jubenintroduce,filename,uid;//剧本名称，编剧，导演，角色，简介，上传的目录名称
	
    private HorizontalScrollViewAdapter mAdapter;
    private MyHorizontalScrollView mHorizontalScrollView;
    /**
     * Index of the next picture to upload. onSucceed increments it and each submit resets it, so
     * a submit after a failure starts again from the first picture.
     */
    private int currentpic=0;
    
    /**
     * Shared by every UploadManager of one submit. The first call to onSucceed comes after the
     * upload that was started with index 0.
     */
    private UploadPicsListener uploadPicsListener = new UploadPicsListener() {
		
		@Override
		public void onSucceed(RequestParams params) {
			currentpic=currentpic+1;
			// Example with three pictures: successes move currentpic to 1 and then 2, starting
			// uploads for those indexes. The third success makes it 3, which is not below the
			// size, so the completion branch runs.
			if(currentpic<imgurls.size()){
				// Later uploads reuse the params handed back by the previous upload and pass
				// filename instead of an empty string. They also target a different endpoint than
				// the first upload.
				UploadManager uploadManager = new UploadManager(getActivity(), "http://203.0.113.10/mb/upload_chuangbao.php", params, imgurls,filename,this);
				uploadManager.upLoadPics(currentpic);
			}else{
				Toast.makeText(getActivity(), "上传成功", Toast.LENGTH_SHORT).show();
				// Closes the host activity once every picture has been sent.
				getActivity().finish();
				
			}
		}
		
		@Override
		public void onFailure(String errormsg) {
			// Only shows a toast. currentpic stays where it stopped until the next submit resets
			// it.
			Toast.makeText(getActivity(), "上传失败", Toast.LENGTH_SHORT).show();
		}
    };
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_uploadcanxuanjuben, null);
		// Both methods run before the view is returned, so later clicks and activity results
		// always find mHorizontalScrollView and imgurls set.
		initView();
		initData();
		return v;
	}
	private void initData() {
		imgurls = new ArrayList<String>();
		SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		// Holds an empty string when no uid has been saved in the user preferences.
		uid = sp.getString("uid", "");
	}
	private void selectGallery() {
		Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		openAlbumIntent.setType("image/*");
		// Request code 1 marks a gallery result in onActivityResult.
		startActivityForResult(openAlbumIntent, 1);
	}
	
	private void takePicture() {
		// Without an output URI, the camera app returns only a small bitmap in the extras under
		// the key data, which case 2 saves. Request code 2 marks this result.
		Intent openAlbumIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
		startActivityForResult(openAlbumIntent, 2);
	}
	 public void onActivityResult(int requestCode, int resultCode, Intent data) {
	        super.onActivityResult(requestCode, resultCode, data);
	        switch (requestCode) {
	        case 1:
	            if (resultCode == Activity.RESULT_OK) {
	               // The returned path goes to setImage. An empty path adds nothing and only
	               // rebuilds the strip.
	               setImage(PathHtil.getPath(getActivity(), data.getData()));
	            } else {
	                Log.e("tag", "ActivityResult resultCode error");
	            }
	            break;
	        case 2:
	        	if (resultCode == Activity.RESULT_OK) {
	        		// The picture is written to external storage, so nothing happens unless that
	        		// storage is mounted.
	        		String sdStatus = Environment.getExternalStorageState();  
	                if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
	                	   Log.i("TestFile",  "SD card is not avaiable/writeable right now.");  
	                       return;  
	                }
	                // kk is the 24-hour clock.
	                String name = new DateFormat().format("yyyyMMdd_kkmmss",  Calendar.getInstance(Locale.CHINA)) + ".jpg";  
	                Bitmap bm = (Bitmap)data.getExtras().get("data");  
	                FileOutputStream fos = null;
	                File file = Environment.getExternalStorageDirectory(); 
	                // Files go into the csxs directory at the external storage root; mkdir creates
	                // only that last directory level.
	                String filename = file.getPath()+"/csxs/";
	                file = new File(filename);
	                if(!file.exists()){
	                	file.mkdir();
	                }
	                filename = filename+name;
	                try{  
	                      fos = new FileOutputStream(filename);  
	                      // JPEG at quality 100, the highest setting.
	                      bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
	                }  catch (FileNotFoundException e) {  
	                      e.printStackTrace();  
	                      return;
	                } finally {  
	                      // fos stays null when the file could not be opened
	                      if (fos != null) {
	                          try {  
	                              fos.flush();  
	                              fos.close();  
	                          } catch (IOException e) {  
	                                     e.printStackTrace();  
	                            }  
	                      }
	                }

	               // Reached only after the file was opened, because an open failure returns
	               // above.
	               setImage(filename);
	            }
	        	break;
	        }
	    }
	/**
	 * A non-empty path is appended before rebuilding; an empty string only rebuilds, which is how
	 * a removal refreshes the strip. A new adapter is built on every call rather than updating the
	 * old one.
	 */
	private void setImage(String imgurl){
		if(!TextUtils.isEmpty(imgurl)){
			imgurls.add(imgurl);
			Log.e("omgcount:", imgurls.size()+"");
			Log.e("imgurls:", imgurls.toString()+"");
			mAdapter = new HorizontalScrollViewAdapter(getActivity(), imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}else{
			mAdapter = new HorizontalScrollViewAdapter(getActivity(), imgurls);
			mHorizontalScrollView.initDatas(mAdapter);
		}
		
	}
	/** 
	 * 加载本地图片 
	 * @param url 
	 * @return 
	 */  
	public static Bitmap getLoacalBitmap(String url) { 
	     // Returns null when the file cannot be opened, and also when decodeStream cannot decode
	     // it.
	     Bitmap bitmap = null;
	     FileInputStream fis = null;
	     try {  
	         fis = new FileInputStream(url); 
	         BitmapFactory.Options opt = new BitmapFactory.Options();  
	         // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, so a 1000 by 1000
	         // picture takes about 2 MB rather than 4 MB.
	         opt.inPreferredConfig = Bitmap.Config.RGB_565;   
	         opt.inPurgeable = true;  
	         opt.inInputShareable = true;  
	         bitmap = BitmapFactory.decodeStream(fis,null,opt);   
	         //把流转化为Bitmap图片        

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
		return bitmap;    
	} 
	private void initView(){
		jubenname_et = (EditText) v.findViewById(R.id.jubenname_et);
		bianju_et = (EditText) v.findViewById(R.id.bianju_et);
		daoyan_et = (EditText) v.findViewById(R.id.daoyan_et);
		juese_et = (EditText) v.findViewById(R.id.juese_et);
		jubenintroduce_et=  (EditText) v.findViewById(R.id.jubenintroduce_et);
		iv1 = (ImageView) v.findViewById(R.id.uploadshow_iv1);
		iv2 = (ImageView) v.findViewById(R.id.uploadshow_iv2);
		iv3 = (ImageView) v.findViewById(R.id.uploadshow_iv3);
		v.findViewById(R.id.upload_iv).setOnClickListener(this);
		v.findViewById(R.id.uploadsubmit_bt).setOnClickListener(this);
		mHorizontalScrollView = (MyHorizontalScrollView) v.findViewById(R.id.id_horizontalScrollView);
        // 添加滚动回调
        mHorizontalScrollView.setCurrentImageChangeListener(new MyHorizontalScrollView.CurrentImageChangeListener() {
            @Override
            public void onCurrentImgChanged(int position, View viewIndicator) {
            }
        });
        // 添加点击回调
        mHorizontalScrollView.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, final int position) {
            	
            	// position indexes imgurls directly, so the strip must show the list in the same
            	// order.
            	final ShowImageDialog dialog = new ShowImageDialog(getActivity(), imgurls.get(position), 1);
            	dialog.show();
            	dialog.setClicklistener(new ShowImageDialog.ClickListenerInterfaceShow() {
					
					@Override
					public void doConfirm() {
						dialog.dismiss();
						// Removing an entry shifts later pictures down one index. setImage("")
						// then rebuilds the strip from the shortened list.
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.upload_iv:
			final AddPictureDialog addPictureDialog = new AddPictureDialog(getActivity());
			addPictureDialog.show();
			// The dialog's confirm button opens the camera and its cancel button opens the
			// gallery.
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
		case R.id.uploadsubmit_bt:
			jubenname = jubenname_et.getText().toString();
			bianju = bianju_et.getText().toString();
			daoyan = daoyan_et.getText().toString();
			juese = juese_et.getText().toString();
			jubenintroduce = jubenintroduce_et.getText().toString();
			// Checks stop at the first empty field, so each tap shows only one message.
			if(TextUtils.isEmpty(jubenname)){
				Toast.makeText(getActivity(), "剧本名称不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(bianju)){
				Toast.makeText(getActivity(), "编剧不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(daoyan)){
				Toast.makeText(getActivity(), "导演不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(juese)){
				Toast.makeText(getActivity(), "角色不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(jubenintroduce)){
				Toast.makeText(getActivity(), "剧本简介不能为空", Toast.LENGTH_SHORT).show();
			}else if(TextUtils.isEmpty(type)){
				Toast.makeText(getActivity(), "剧本类别不能为空", Toast.LENGTH_SHORT).show();
			}else if(imgurls.size()<1){
				Toast.makeText(getActivity(), "请至少上传一张图片", Toast.LENGTH_SHORT).show();
			}else{
				// A fresh UUID per submit, sent as filename and reused as the directory name for
				// the remaining pictures.
				filename = UUID.randomUUID().toString();
				// Reads the same preference as initData, at the moment of submitting.
				String uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", "");
				RequestParams params = new RequestParams("http://203.0.113.10/mb/upload_script1.php");
				params.addBodyParameter("userid", uid);
				params.addBodyParameter("title", jubenname);
				params.addBodyParameter("swriter", bianju);
				params.addBodyParameter("role", juese);
				params.addBodyParameter("intro", jubenintroduce);
				params.addBodyParameter("block", type);//类别
				params.addBodyParameter("director", daoyan);
				params.addBodyParameter("filename", filename);//上传的目录名称
				// count tells the server how many pictures to expect, for example "3" for three
				// paths.
				params.addBodyParameter("count", imgurls.size()+"");//图片张数
				// The first upload passes an empty directory name, unlike the later ones started
				// from onSucceed.
				UploadManager uploadManager = new UploadManager(getActivity(), "http://203.0.113.10/mb/upload_script1.php", params, imgurls,"",uploadPicsListener);
				// Reset before starting, because onSucceed counts up from this value; without the
				// reset, a second submit would continue at the old index.
				currentpic=0;
				uploadManager.upLoadPics(currentpic);
			}
			break;
		default:
			break;
		}
	}
}
