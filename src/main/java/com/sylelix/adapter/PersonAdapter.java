/*
 * Shows the user's uploaded videos in a grid with a cover, a remark and the uploader's name.
 * appendToList replaces the data with a copy of the given list.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.UploadeImageInfo;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心里我上传的视频宫格：封面、简介、作者
 */
public class PersonAdapter extends BaseAdapter {

	private Context context;
	private List<UploadeImageInfo> list = new ArrayList<UploadeImageInfo>();

	public PersonAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 用传入的整个列表替换当前数据
	 */
	public void appendToList(List<UploadeImageInfo> data) {
		// Copying means two calls with the same 5 items still show 5 cells.
		list = new ArrayList<UploadeImageInfo>(data);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null);
			holder = new ViewHolder();
			holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
			holder.tv_videoname = (TextView) convertView.findViewById(R.id.tv_videoname);
			holder.tv_click = (TextView) convertView.findViewById(R.id.tv_click);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UploadeImageInfo info = list.get(position);
		// pic is joined to a fixed host prefix, so it must be a path relative to that host.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + info.pic, holder.iv_img);
		holder.tv_videoname.setText(info.remark);
		// The tv_click view shows the uploader's username.
		holder.tv_click.setText(info.username);
		return convertView;
	}

	class ViewHolder {
		ImageView iv_img;
		TextView tv_videoname, tv_click;
	}
}
