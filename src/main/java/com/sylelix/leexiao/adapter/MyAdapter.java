/*
 * Binds a list of NewsBean items to grid cells, each showing an icon and three text fields.
 * Inflated cells are reused through a ViewHolder kept in the view's tag. Each icon is requested
 * asynchronously from ImageLoader using the item's URL.
 */
package com.sylelix.leexiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.leexiao.utils.ImageLoader;
import com.example.zrtapp.R;

import java.util.ArrayList;

public class MyAdapter extends BaseAdapter {

	private ArrayList<NewsBean> mList;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;

	public MyAdapter(Context context, ArrayList<NewsBean> data) {
		mInflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list itself, so getCount and getView read whatever that
		// list holds when they are called.
		mList = data;
		mImageLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes if the list is reordered.
		return position;
	}
	
	private static class ViewHolder {
		public TextView tv_videoDescibe;// 视频描述
		public TextView tv_clickNumber;//点击量
		public TextView tv_descibe;// 描述
		public ImageView ivIcon;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_myproduct,
					null);
			// 初始化控件
			viewHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item);
			viewHolder.tv_videoDescibe = (TextView) convertView
					.findViewById(R.id.tv_videoDescibe);
			viewHolder.tv_clickNumber = (TextView) convertView
					.findViewById(R.id.tv_clickNumber);
			viewHolder.tv_descibe = (TextView) convertView.findViewById(R.id.tv_descibe);

			convertView.setTag(viewHolder);
		} else {
	    // 复用convertView
         viewHolder = (ViewHolder) convertView.getTag();
		}

			// The placeholder goes in first so that a reused cell does not show the previous
			// item's picture while the new one loads; the URL becomes the view's tag before the
			// loader is called.
			viewHolder.ivIcon.setImageResource(R.drawable.ic_launcher);
			String url = mList.get(position).iconUrl;
			viewHolder.ivIcon.setTag(url);
			mImageLoader.showImageByAsyntask(viewHolder.ivIcon, url);
			viewHolder.tv_videoDescibe.setText(mList.get(position).videoDescibe);
			viewHolder.tv_clickNumber.setText(mList.get(position).clickNumber);
			viewHolder.tv_descibe.setText(mList.get(position).descibe);

		return convertView;
	}

}
