/*
 * Fills yy_grid cells from a list of Info items: picture, title, description and a last line whose
 * content depends on the item. The list is stored by reference, so the caller edits it and calls
 * notifyDataSetChanged to refresh; cells are reused through a ViewHolder tag.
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

import java.util.List;

/**
 * 作品/直播宫格：图片、标题、描述、在线人数(作品显示点击量)
 */
public class InfoAdapter extends BaseAdapter {

	/**
	 * Not copied, so getCount and getView read whatever the caller's list holds at that moment.
	 */
	private List<Info> list;
	private Context context;

	public InfoAdapter(List<Info> list, Context context) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.yy_grid, null);
			holder = new ViewHolder();
			holder.img_yy = (ImageView) convertView.findViewById(R.id.img_yy);
			holder.tv_fabuname = (TextView) convertView.findViewById(R.id.tv_fabuname);
			holder.tv_miaoshu = (TextView) convertView.findViewById(R.id.tv_miaoshu);
			holder.tv_zaixian = (TextView) convertView.findViewById(R.id.tv_zaixian);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Info info = list.get(position);
		// urlPath 已是完整地址
		ImageLoader.getInstance().displayImage(info.getUrlPath(), holder.img_yy);
		holder.tv_fabuname.setText(info.getTv_title());
		holder.tv_miaoshu.setText(info.getTv_info());
		// A non-null browse value picks the click-count line, so browse 57 shows 点击量:57; with
		// null, the tv_zaixian text is shown exactly as stored.
		if (info.getBrowse() != null) {
			holder.tv_zaixian.setText("点击量:" + info.getBrowse());
		} else {
			holder.tv_zaixian.setText(info.getTv_zaixian());
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_yy;
		TextView tv_fabuname, tv_miaoshu, tv_zaixian;
	}
}
