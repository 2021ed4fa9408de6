/*
 * Binds a list of VideoListInfo items to rows of a list view. Each row shows two remote images
 * that ImageLoader fetches from a fixed host, a shortened title, the uploader name and a browse
 * count. Rows are recycled through a ViewHolder stored as the view's tag, so findViewById runs
 * only when a row is first inflated. Tapping a row's container opens PalyActivity with that item's
 * id and user id as extras.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.VideoListInfo;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.R;
import com.example.zrtapp.person.PalyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @类	功能描述：视频列表Adapter
 */
public class VideoAdapter extends BaseAdapter {

		private List<VideoListInfo> list;
		private Context context;
		
		/**
		 * The list is kept by reference and not copied; getCount and getView read it on every
		 * call, so items added to it later show up after the owner refreshes the list view.
		 */
		public VideoAdapter(Context context,List<VideoListInfo> list,String uid){
			this.context=context;
			this.list=list;
			this.uid=uid;
		}
		
		
		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		
		/**
		 * Only used in the log line of the click handler; it is not passed to PalyActivity.
		 */
		String uid;
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A null convertView means a new row: inflate it and cache its children in a holder.
			// Otherwise the holder is taken back from the tag, so every recycled row must have
			// been built by this branch.
			if (convertView==null) {
				convertView=LayoutInflater.from(context).inflate(R.layout.item_video1, null);
				viewHolder=new ViewHolder();
				viewHolder.rl_video=(RelativeLayout)convertView.findViewById(R.id.rl_video);
				viewHolder.iv_video=(ImageView)convertView.findViewById(R.id.iv_video);
				viewHolder.iv_video_small=(RoundImageView)convertView.findViewById(R.id.iv_video_small);
				viewHolder.tv_video_name=(TextView)convertView.findViewById(R.id.tv_video_name);
				viewHolder.tv_author=(TextView)convertView.findViewById(R.id.tv_author);
				viewHolder.tv_browser=(TextView)convertView.findViewById(R.id.tv_browser);
				convertView.setTag(viewHolder);
			}else {
				viewHolder=(ViewHolder)convertView.getTag();
			}
			// The item's path is appended directly after the host string, with no separator added
			// in between.
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+list.get(position).getImgurl(), viewHolder.iv_video_small);
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+list.get(position).getPic(), viewHolder.iv_video);
			// Titles over 8 characters are cut: a 10-character title keeps its first 8 and gets
			// "...". An empty or null title clears the text, so a recycled row does not keep the
			// previous item's title.
			if (!TextUtils.isEmpty(list.get(position).getTitle())) {
				if (list.get(position).getTitle().length()>8) {
					viewHolder.tv_video_name.setText(list.get(position).getTitle().substring(0, 8)+"...");
				}else {
					viewHolder.tv_video_name.setText(list.get(position).getTitle());
				}
			}else {
				viewHolder.tv_video_name.setText("");
			}
			viewHolder.tv_author.setText(list.get(position).getUsername());
			viewHolder.tv_browser.setText("点击量:"+list.get(position).getBrowse());
			// Each bind sets a new listener that captures this position, so a recycled row opens
			// the item it currently shows rather than the one it was first built for.
			viewHolder.rl_video.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					LogUtil.i("跳转播放界面传的userid="+uid);
					Intent intent=new Intent();
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("userid", list.get(position).getUser_id());
					intent.setClass(context, PalyActivity.class);
					context.startActivity(intent);
					
				}
			});
			return convertView;
		}
		
		/**
		 * Caches a row's child views so rebinding a recycled row skips the view lookups.
		 */
		class ViewHolder{
			RelativeLayout rl_video;
			ImageView iv_video;
			RoundImageView iv_video_small;
			TextView tv_video_name,tv_author,tv_browser;
		}

}
