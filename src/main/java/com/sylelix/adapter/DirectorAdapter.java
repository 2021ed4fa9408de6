/*
 * Feeds a grid of DirectorBean people, each cell showing a head image, name and two counts. Data
 * arrives only through appendToList, which swaps in a copy of the given list and asks the grid to
 * redraw; getView reuses cells through a ViewHolder tag.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.DirectorBean;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺术圈各分类(导演、演员、编剧…)的人物宫格
 */
public class DirectorAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so the grid shows no cells until appendToList is first called.
	 */
	private List<DirectorBean> list = new ArrayList<DirectorBean>();

	public DirectorAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 调用方每解析一条就把整个列表传进来，所以这里替换数据而不是追加
	 */
	public void appendToList(List<DirectorBean> data) {
		// Copying keeps later changes to the caller's list invisible until it is passed in again;
		// passing [a, b] and then [a, b, c] leaves three cells, not five.
		list = new ArrayList<DirectorBean>(data);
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
			convertView = LayoutInflater.from(context).inflate(R.layout.director_gv_item, null);
			holder = new ViewHolder();
			holder.cc_head = (ImageView) convertView.findViewById(R.id.cc_head);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_facenum = (TextView) convertView.findViewById(R.id.tv_facenum);
			holder.tv_guanzhu = (TextView) convertView.findViewById(R.id.tv_guanzhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DirectorBean bean = list.get(position);
		// indeximg is joined to a fixed host prefix before loading.
		ImageLoader.getInstance().displayImage("http://203.0.113.10" + bean.indeximg, holder.cc_head);
		holder.tv_name.setText(bean.u_name);
		// Counts get fixed labels: face_num 12 and flower_sum 3 show as 脸模:12 and 鲜花:3.
		holder.tv_facenum.setText("脸模:" + bean.face_num);
		holder.tv_guanzhu.setText("鲜花:" + bean.flower_sum);
		return convertView;
	}

	class ViewHolder {
		ImageView cc_head;
		TextView tv_name, tv_facenum, tv_guanzhu;
	}
}
