/*
 * Lists local videos as rows with a thumbnail, a name and a duration. Rows are added in batches
 * through appendToList, and each batch is appended to what is already shown. A tapped row hands
 * its video path to the shared AppBean singleton and closes the hosting screen.
 */
package com.sylelix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.AppBean;
import com.sylelix.bean.VideoInfoBean;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机视频列表：点一行就把视频路径交给 AppBean，关闭选择页，
 * PersonCenterActivity 在 onResume 里取出路径上传
 */
public class JieVideoListViewAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Owned by the adapter and only grows, because appendToList adds to it and nothing removes
	 * from it.
	 */
	private List<VideoInfoBean> list = new ArrayList<VideoInfoBean>();

	public JieVideoListViewAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Adds the batch after the existing rows, so passing the same list twice shows every video
	 * twice.
	 */
	public void appendToList(List<VideoInfoBean> data) {
		list.addAll(data);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.vedio_item, null);
			holder = new ViewHolder();
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.tv_vedioname = (TextView) convertView.findViewById(R.id.tv_vedioname);
			holder.tv_vediotime = (TextView) convertView.findViewById(R.id.tv_vediotime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final VideoInfoBean bean = list.get(position);
		holder.iv_image.setImageBitmap(bean.getImage());
		holder.tv_vedioname.setText(bean.getVedioName());
		// 时长单位为毫秒
		long second = Long.parseLong(bean.getTime()) / 1000;
		// Formats whole seconds as minutes:seconds with a two-digit seconds part, so 125000 ms
		// becomes 125 s and shows as "2:05". A time string that is not a plain integer throws
		// NumberFormatException here.
		holder.tv_vediotime.setText(second / 60 + ":" + String.format("%02d", second % 60));
		// The listener is set again on every bind so that a recycled row captures the bean of its
		// current position and not the one it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cast needs the adapter's context to be an Activity, or the click throws
				// ClassCastException.
				AppBean.getInstance().data = bean.getData();
				((Activity) context).finish();
			}
		});
		return convertView;
	}

	class ViewHolder {
		ImageView iv_image;
		TextView tv_vedioname, tv_vediotime;
	}
}
