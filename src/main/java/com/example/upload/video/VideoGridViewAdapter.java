/*
 * Shows local video thumbnails in a grid and uploads the video the user taps. getView binds each
 * VideoBean's bitmap into a recycled ImageView and attaches a click listener that calls upload
 * with the item's position. upload picks its route by whether jsid is empty. Its callbacks show a
 * toast, and on success they hand the thumbnail back to the hosting VideoListActivity with result
 * code 100 and finish it. The context is cast to Activity in the sizing constructors and to
 * VideoListActivity in the success callbacks, so it must be that activity.
 */
package com.example.upload.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylelix.app.util.CompressAndUploadVideo;
import com.sylelix.utils.LogUtil;
import com.example.upload.picture.UploadManager;
import com.example.zrtapp.R;

import dialog.LoadingDialog;

import java.util.ArrayList;

public class VideoGridViewAdapter extends BaseAdapter {

	/**
	 * Used for inflating rows, toasts and dialogs, and cast to Activity and VideoListActivity, so
	 * it must be the hosting activity.
	 */
	private Context context;
	/**
	 * Side length in pixels of each square thumbnail. For example, a 1080 px wide screen with 3
	 * columns gives 360. A value of 0 leaves the item layout's own size untouched.
	 */
	private int imgRealWidth = 0;// 每一个图片的真实宽度

	/**
	 * Backing list, held by reference. A null list makes getCount return 0.
	 */
	private ArrayList<VideoBean> bitmaps;
	/**
	 * jsid selects the upload route in upload. When it is null or empty the video goes straight
	 * up; otherwise jsid and title are passed along.
	 */
	private String uid,jsid,title;
	private HandlerThread handlerThread;
    private Handler handler;
    private LoadingDialog loadingDialog;
    /**
     * videoPath is written by compress and read by its handler. upInterface is forwarded to both
     * upload helpers.
     */
    String videoPath,upInterface;
	/**
	 * Leaves imgRealWidth at 0, and upInterface and jsid at null, so thumbnails keep their XML
	 * size and upload takes the empty-jsid route.
	 */
	public VideoGridViewAdapter(Context context, String uid,ArrayList<VideoBean> datas) {
		super();
		this.context = context;
		this.bitmaps = datas;
		this.uid = uid;
	}
	

	/**
	 * number is the column count and divides the screen width. A value of 0 throws
	 * ArithmeticException. The context must be an Activity for the cast.
	 */
	public VideoGridViewAdapter(Context context, String uid,ArrayList<VideoBean> datas, int number,String upInterface) {
        super();
        this.context = context;
        this.bitmaps = datas;
        this.uid = uid;
        this.upInterface = upInterface;
        LogUtil.e("VideoGridViewAdapter uid="+uid+"&upInterface="+upInterface);
        // 计算图片的真实宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int screenWidth_Px = outMetrics.widthPixels;
        imgRealWidth = screenWidth_Px / number;
    }
	
    /**
     * Same sizing as the constructor above, plus jsid and title, which switch upload to the
     * compress-then-upload route.
     */
    public VideoGridViewAdapter(Context context, String uid,ArrayList<VideoBean> datas, int number,String upInterface,String jsid,String title) {
        super();
        this.context = context;
        this.bitmaps = datas;
        this.uid = uid;
        this.upInterface = upInterface;
        this.jsid = jsid;
        this.title = title;
        LogUtil.e("VideoGridViewAdapter uid="+uid+"&upInterface="+upInterface);
        // 计算图片的真实宽度
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(outMetrics);
        int screenWidth_Px = outMetrics.widthPixels;
        imgRealWidth = screenWidth_Px / number;
    }

	@Override
	public int getCount() {
		return bitmaps == null ? 0 : bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or beyond the list size throw IndexOutOfBoundsException from ArrayList.get.
		return bitmaps == null ? null : bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		// A new row is inflated only when no recycled view is offered; otherwise the holder stored
		// in its tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_video_grid_view, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.img_video = (ImageView) convertView
					.findViewById(R.id.item_img_video);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Items without a bitmap get a null image and a null listener. The clearing is needed
		// because a recycled view still carries the previous row's image and click handler.
		if(bitmaps.get(position).getVideoBitmap()!=null){
			if (imgRealWidth != 0) {
				// Square params of imgRealWidth. FIT_XY stretches the thumbnail to fill them
				// regardless of its aspect ratio, and 5 px padding on every side leaves a gap
				// between cells.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						imgRealWidth, imgRealWidth);
				viewHolder.img_video.setLayoutParams(params);
				viewHolder.img_video.setScaleType(ImageView.ScaleType.FIT_XY);
				viewHolder.img_video.setPadding(5, 5, 5, 5);
			}
			viewHolder.img_video.setImageBitmap(bitmaps.get(position).getVideoBitmap());
			// position is captured at bind time, and the list is read again only when the click
			// happens.
			viewHolder.img_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					upload(bitmaps.get(position).getVideoPath(),position);
				}
			});
		} else {
			viewHolder.img_video.setImageBitmap(null);
			viewHolder.img_video.setOnClickListener(null);
		}
		

		return convertView;
	}

	/**
	 * Caches the ImageView so findViewById runs once per inflated row rather than on every bind.
	 */
	class ViewHolder {
		private ImageView img_video;
	}
	
	/**
     * 压缩视频
     */
    private void compress(final int position) {
        Log.i("tag", "videoPath="+bitmaps.get(position).getVideoPath());
        videoPath = bitmaps.get(position).getVideoPath();
        // Each call starts a new background thread, and the handler below runs on that thread's
        // looper.
        handlerThread = new HandlerThread("压缩视频");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message codes: 0 shows the loading dialog, 1 dismisses it, and 2 dismisses it
                // and then uploads the position carried in the Bundle.
                if (msg.what == 0) {
                    loadingDialog = new LoadingDialog((Activity) context, "压缩视频中");
                    loadingDialog.show();
                }
                if (msg.what == 1) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }

                if (msg.what == 2) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    Bundle bundle = msg.getData();
                    // upload only logs its path argument. The file it sends is read from the list
                    // by position.
                    upload(videoPath,bundle.getInt("position"));
                }
            }

        };
        try {
            // The name is the current time in milliseconds plus ".mp4" and is only logged here.
            final String zipFilePath = System.currentTimeMillis() + ".mp4"; 
            LogUtil.i("文件名："+zipFilePath);
            Message msg = Message.obtain();
            msg.what = 2;
            Bundle b = new Bundle();
            // The position travels under the key "position" and is read back by the what == 2
            // branch.
            b.putInt("position", position);
            msg.setData(b);
            handler.sendMessage(msg);
            
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "上传视频成功", 0).show();
            LogUtil.e("原创视频上传成功");
            handler.sendEmptyMessage(1);
        }

    }
    
    private void upload(String zipPath,final int position) {
        Log.e("上传视频", "uid=" + uid + "zipPath" + zipPath);
        // TextUtils.isEmpty is true for both null and "", so a missing jsid extra takes this
        // branch.
        if (TextUtils.isEmpty(jsid)) {
            // 没有jsid：直接上传视频
            UploadManager um = new UploadManager((Activity)context, upInterface, uid, bitmaps.get(position).getVideoPath(), new UploadVideoListener() {

                @Override
                public void onSucceed() {
                    Log.i("tag", "上传视频成功");
                    // A duration of 0 is the value of Toast.LENGTH_SHORT.
                    Toast.makeText(context, "上传视频成功", 0).show();
                    Intent intent = new Intent();  
                    // Bitmap is Parcelable, so the thumbnail rides in the result Intent under
                    // "img". Result code 100 lets the caller tell a completed upload from a back
                    // press.
                    intent.putExtra("img", bitmaps.get(position).getVideoBitmap());
                    ((VideoListActivity)context).setResult(100,intent);
                    ((VideoListActivity)context).finish();
                }

                @Override
                public void onFailure(String error) {
                    Log.e("tag", "上传视频error：" + error);
                    // On failure the activity stays open, so the user can tap the thumbnail again.
                    Toast.makeText(context, "上传视频失败" + error, 0).show();
                }
            });
            // The UploadManager built above does nothing until uploadVideo is called here.
            um.uploadVideo();
            new CompressAndUploadVideo((Activity)context, upInterface, uid, title, jsid, bitmaps.get(position).getVideoPath(), new UploadVideoListener() {

                @Override
                public void onSucceed() {
                    Log.i("tag", "上传视频成功");
                    Toast.makeText(context, "上传视频成功", 0).show();
                    Intent intent = new Intent();  
                    intent.putExtra("img", bitmaps.get(position).getVideoBitmap());
                    ((VideoListActivity)context).setResult(100,intent);
                    ((VideoListActivity)context).finish();
                }

                @Override
                public void onFailure(String error) {
                    Log.e("tag", "上传视频error：" + error);
                    Toast.makeText(context, "上传视频失败" + error, 0).show();
                }
            });
        } else {
            // 有jsid：压缩后上传视频
            new UploadManager((Activity)context, upInterface, uid, bitmaps.get(position).getVideoPath(), new UploadVideoListener() {

                @Override
                public void onSucceed() {
                    Log.i("tag", "上传视频成功");
                    Toast.makeText(context, "上传视频成功", 0).show();
                    Intent intent = new Intent();  
                    intent.putExtra("img", bitmaps.get(position).getVideoBitmap());
                    ((VideoListActivity)context).setResult(100,intent);
                    ((VideoListActivity)context).finish();
                }

                @Override
                public void onFailure(String error) {
                    Log.e("tag", "上传视频error：" + error);
                    Toast.makeText(context, "上传视频失败" + error, 0).show();
                }
                
            }, jsid, title);
            CompressAndUploadVideo compressAndUploadVideo = new CompressAndUploadVideo((Activity)context, upInterface, uid, title, jsid, bitmaps.get(position).getVideoPath(), new UploadVideoListener() {

                @Override
                public void onSucceed() {
                    Log.i("tag", "上传视频成功");
                    Toast.makeText(context, "上传视频成功", 0).show();
                    Intent intent = new Intent();  
                    intent.putExtra("img", bitmaps.get(position).getVideoBitmap());
                    ((VideoListActivity)context).setResult(100,intent);
                    ((VideoListActivity)context).finish();
                }

                @Override
                public void onFailure(String error) {
                    Log.e("tag", "上传视频error：" + error);
                    Toast.makeText(context, "上传视频失败" + error, 0).show();
                }
            });
            // compressVideo starts the helper. Its listener, like the others, returns the bitmap
            // and finishes the activity on success.
            compressAndUploadVideo.compressVideo();
        }
    }
}
