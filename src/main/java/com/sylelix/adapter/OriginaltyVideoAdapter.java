/*
 * Shows original videos in a grid with a cover image, an author avatar and a remark. Each call to
 * appendToList replaces the whole data set with a copy of the list passed in.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.OriginalityVideoBean;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 原创视频宫格：封面、作者头像、简介
 */
public class OriginaltyVideoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the grid shows nothing until the first appendToList.
	 */
	private List<OriginalityVideoBean> list = new ArrayList<OriginalityVideoBean>();

	public OriginaltyVideoAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 调用方每解析一条就把整个列表传进来，所以这里替换数据而不是追加
	 */
	public void appendToList(List<OriginalityVideoBean> data) {
		// Copies the list, so later changes to the caller's list don't show until the next call.
		// Passing 3 items and then 4 leaves 4 rows, not 7.
		list = new ArrayList<OriginalityVideoBean>(data);
		notifyDataSetChanged();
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.originaltyvideo_item, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OriginalityVideoBean bean = list.get(position);
		// The bean's relative path is appended to a fixed host prefix. A null pic or faceimg
		// becomes the text "null" in the URL.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + bean.pic, holder.iv_img);
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + bean.faceimg, holder.iv_head);
		holder.tv_title.setText(bean.remark);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img, iv_head;
		TextView tv_title;
	}
}
