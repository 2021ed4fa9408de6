/*
 * Shows local video thumbnails in a grid and returns the tapped one to the screen that hosts it.
 * getView builds or reuses a cell, sizes it to a square worked out in the column-aware
 * constructors, and shows the item's bitmap. A tap on a cell that has a bitmap puts the bitmap and
 * video path into an Intent, sets result code 100 on the hosting VideoListActivity and finishes
 * it. The context must be that activity, because both the constructors and the click handler cast
 * it.
 */
package com.sylelix.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.sylelix.utils.LogUtil;
import com.example.upload.video.VideoBean;
import com.example.zrtapp.R;

import dialog.LoadingDialog;

import java.util.ArrayList;

public class VideoGridViewAdapter extends BaseAdapter {
	private ArrayList<VideoBean> bitmaps;
	private Context context;
	/**
	 * Side length of each square cell in pixels. It stays 0 with the three-argument constructor,
	 * and getView then keeps the layout's own size.
	 */
	private int imgRealWidth=0;
	private String uid;
	String videoPath;
	String upInterface;
	private Handler handler;
	private HandlerThread handlerThread;
	private LoadingDialog loadingDialog ;
	private String jsid;
	private String title;
	/**
	 * Leaves imgRealWidth at 0 and upInterface unset, so cells use the sizes from
	 * item_video_grid_view.
	 */
	public VideoGridViewAdapter(Context context,String uid,ArrayList<VideoBean> bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.uid=uid;
	}
	/**
	 * @param context
	 * @param uid
	 * @param bitmaps
	 * @param columnsNum	每行显示的数量
	 * */
	public VideoGridViewAdapter(Context context,String uid,ArrayList<VideoBean> bitmaps,int columnsNum,String upInterface) {
		// Cell width is screen width divided by columnsNum, for example 1080 px / 3 = 360 px per
		// square cell. A columnsNum of 0 throws ArithmeticException, and a context that is not an
		// Activity fails the cast.
		this.context = context;
		this.bitmaps = bitmaps;
		this.uid=uid;
		this.upInterface=upInterface;
		LogUtil.e("VideoGridViewAdapter uid="+uid+"&upInterface="+upInterface);
        DisplayMetrics dm = new DisplayMetrics();
         ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
		imgRealWidth = screenWidth / columnsNum;
	}

	/**
	 * Same sizing as the five-argument constructor; jsid and title are only stored.
	 */
	public VideoGridViewAdapter(Context context,String uid,ArrayList<VideoBean> bitmaps,int columnsNum,String upInterface,String jsid,String title) {
		this.context = context;
		this.bitmaps = bitmaps;
		this.uid=uid;
		this.upInterface=upInterface;
		this.jsid=jsid;
		this.title=title;
		LogUtil.e("VideoGridViewAdapter uid="+uid+"&upInterface="+upInterface);
        DisplayMetrics dm = new DisplayMetrics();
         ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		 int screenWidth = dm.widthPixels;// 屏幕宽（像素，如：480px）
		imgRealWidth = screenWidth / columnsNum;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return bitmaps==null?0:bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this still throws for an out-of-range position when the list is
		// non-null.
		return bitmaps==null?null:bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Recycled cells keep their ViewHolder in the view tag, so findViewById runs only when a
		// cell is first inflated.
		if(null==convertView){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_video_grid_view, parent,false);
			holder=new ViewHolder();
			holder.img_video=(ImageView)convertView.findViewById(R.id.item_img_video);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		// Both branches set the image and the listener because a recycled cell may still hold the
		// previous item's bitmap and click handler.
		if(bitmaps.get(position).getVideoBitmap()!=null){
			if(imgRealWidth!=0){
				// Square params with imgRealWidth on each side; FIT_XY stretches the thumbnail to
				// fill the square, inside 5 px of padding.
				LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(imgRealWidth,imgRealWidth);
				holder.img_video.setLayoutParams(param);
				holder.img_video.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.img_video.setPadding(5, 5, 5, 5);
			}
			holder.img_video.setImageBitmap(bitmaps.get(position).getVideoBitmap());
			holder.img_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 将选中的视频缩略图和路径返回给调用方
					Intent in=new Intent();
					// position is captured as final, so the click reads the item the cell showed
					// when it was bound.
					in.putExtra("img", bitmaps.get(position).getVideoBitmap());
					in.putExtra("videopath", bitmaps.get(position).getVideoPath());
					((VideoListActivity)context).setResult(100, in);
					((VideoListActivity)context).finish();
				}

			});
		}else{
			// Clearing the listener stops a tap on an empty cell from returning another item's
			// video.
			holder.img_video.setImageBitmap(null);
			holder.img_video.setOnClickListener(null);
		}
		return convertView;
	}
	
	 /**
	  * Caches the cell's ImageView so that rebinding a recycled view skips the lookup.
	  */
	 class ViewHolder{
		private ImageView img_video;
	}
	 
	 
	 private void compress(final int position) {
		 Log.i("tag", "videoPath="+bitmaps.get(position).getVideoPath());
        videoPath =bitmaps.get(position).getVideoPath();
		
		handlerThread = new HandlerThread("压缩视频");
		handlerThread.start();
		handler = new Handler(handlerThread.getLooper()) {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					loadingDialog =new LoadingDialog(((Activity)context), "压缩视频中");
					loadingDialog.show();
				}
				if (msg.what == 1) {
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
				}
				if (msg.what == 2) {
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
				Bundle b =msg.getData();
			}
			};
		};
				
				 try {
					 //以时间戳生成文件名
					 	String path = System.currentTimeMillis()+".mp4";
					 	LogUtil.i("文件名："+path);
					 Message msg =Message.obtain();
					 msg.what=2;
					 Bundle b=new Bundle();
					 b.putInt("position", position);
					 msg.setData(b);
					 handler.sendMessage(msg);
					
					 
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "上传视频成功", Toast.LENGTH_SHORT).show();
					LogUtil.e("原创视频上传成功");
					handler.sendEmptyMessage(1);
				}
		
	}
}
