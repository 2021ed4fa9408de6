/*
 * Supplies the views for MyHorizontalScrollView, one per local image path. It only mirrors the
 * adapter method names, because it extends no framework adapter and is read once by initDatas.
 */
package com.sylelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylelix.app.util.BitmapUtil;
import com.example.zrtapp.R;

import java.util.List;

/**
 * 横向图片条的数据：每项是一张待上传的本地图片路径
 */
public class HorizontalScrollViewAdapter {

	private Context context;
	private List<String> list;

	public HorizontalScrollViewAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The view is passed only as null from initDatas, so a new item is inflated on every call.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the item layout params from the
			// container without adding it, since the scroll view adds it itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_index_gallery_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.id_index_gallery_item_image);
		// Decodes the file fully on each call, and an unreadable path leaves the image empty.
		image.setImageBitmap(BitmapUtil.ReadBitmapByPath(list.get(position)));
		return convertView;
	}
}
