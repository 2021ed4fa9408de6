/*
 * Shows article rows with an image, a title, a date and a view count. The rows come from a list of
 * Info objects that the caller owns.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.Info;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 聚华园文章列表：配图、标题、日期、浏览量
 */
public class SymeVanArlListAdapter extends BaseAdapter {

	/**
	 * Held by reference, so the caller's changes show after notifyDataSetChanged.
	 */
	private ArrayList<Info> list;
	private Context context;

	public SymeVanArlListAdapter(ArrayList<Info> list, Context context) {
		this.list = list;
		this.context = context;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_arl, null);
			holder = new ViewHolder();
			holder.iv_arl = (ImageView) convertView.findViewById(R.id.iv_arl);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_liulannum = (TextView) convertView.findViewById(R.id.tv_liulannum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Info info = list.get(position);
		// imgurl is a relative path placed after a fixed host prefix. This differs from the
		// urlPath field, which is used as a full address elsewhere.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + info.getImgurl(), holder.iv_arl);
		holder.tv_title.setText(info.getTv_title());
		// 调用方把日期放在 tv_info，浏览量放在 shuangliang
		holder.tv_date.setText(info.getTv_info());
		// Shows the view count with its prefix, for example "浏览:42" when shuangliang is 42.
		holder.tv_liulannum.setText("浏览:" + info.getShuangliang());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_arl;
		TextView tv_title, tv_date, tv_liulannum;
	}
}
