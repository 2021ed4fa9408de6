/*
 * Binds a list of Commend objects to item_comment rows, one row per element in list order. getView
 * inflates a row only when no recycled view is offered and keeps its four child views in a
 * ViewHolder tag, so scrolling reuses them without new lookups.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.Commend;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 评论列表Adapter：头像、昵称、时间、内容
 */
public class CommentAdapter extends BaseAdapter {

	private Context context;
	private List<Commend> list;

	public CommentAdapter(Context context, List<Commend> list) {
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
		// Inflating with a null parent means the row's root layout params are not applied; the
		// holder is set as tag once here and read back for every recycled row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_comment, null);
			holder = new ViewHolder();
			holder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tv_nickname = (TextView) convertView.findViewById(R.id.tv_nickname);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Commend commend = list.get(position);
		// getImgurl() is joined directly to a fixed host prefix, so it must be the path part that
		// follows the host.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + commend.getImgurl(), holder.iv_photo);
		holder.tv_nickname.setText(commend.getUsername());
		holder.tv_time.setText(commend.getTime());
		holder.tv_content.setText(commend.getContent());
		return convertView;
	}

	class ViewHolder {
		ImageView iv_photo;
		TextView tv_nickname, tv_time, tv_content;
	}
}
