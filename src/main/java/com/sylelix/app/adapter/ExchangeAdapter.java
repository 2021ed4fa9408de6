/*
 * Shows item-exchange entries in a grid, filling each cell from a string map through the four keys
 * named in the class comment.
 */
package com.sylelix.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 字画换物宫格：作品图、发布人头像、标题、简介(map 键 img_path, imgurl, title, intro)
 */
public class ExchangeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Each map is one cell, and a missing key gives null for that field.
	 */
	private List<Map<String, String>> list;

	public ExchangeAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.exchange_listitem, null);
			holder = new ViewHolder();
			holder.bg = (ImageView) convertView.findViewById(R.id.exchangelistitem_bg);
			holder.touxiang = (ImageView) convertView.findViewById(R.id.exchangelistitem_touxiang_iv);
			holder.title = (TextView) convertView.findViewById(R.id.exchangelistitem_title_tv);
			holder.intro = (TextView) convertView.findViewById(R.id.exchangelistitem_intro_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, String> map = list.get(position);
		// Both images join a fixed host prefix with a relative path. A missing key becomes the
		// text "null" in the URL, and the image load then fails.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + map.get("img_path"), holder.bg);
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + map.get("imgurl"), holder.touxiang);
		holder.title.setText(map.get("title"));
		holder.intro.setText(map.get("intro"));
		return convertView;
	}

	class ViewHolder {
		ImageView bg, touxiang;
		TextView title, intro;
	}
}
