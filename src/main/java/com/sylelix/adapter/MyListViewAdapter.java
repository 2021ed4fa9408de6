/*
 * Shows a ranked list of contestants with picture, number, name and like, flower and comment
 * counts. Its rank column is the row position plus one. It declares two view types so that the
 * first row can use a separate layout when showFirst is set, and the list recycles each layout
 * only into rows of the same type. Both layouts must contain every view id looked up in getView.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.XuanXiuInfo;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 海选选手排行列表。showFirst 为 true 时第一名用 xuanxiu_list_item_first 布局
 */
public class MyListViewAdapter extends BaseAdapter {

	private Context context;
	private List<XuanXiuInfo> list;
	/**
	 * When false, every row has type 0 and the first-place layout is never inflated.
	 */
	private boolean showFirst;

	public MyListViewAdapter(Context context, List<XuanXiuInfo> list, boolean showFirst) {
		this.context = context;
		this.list = list;
		this.showFirst = showFirst;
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
	public int getViewTypeCount() {
		// Matches the two values getItemViewType can return, 0 and 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// With showFirst true, position 0 gives 1 and any other position gives 0. With showFirst
		// false, every position gives 0.
		return showFirst && position == 0 ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// The type decides the layout only on inflation. After that, the list hands back a
			// view of the same type, so the holder fits.
			int layout = getItemViewType(position) == 1 ? R.layout.xuanxiu_list_item_first
					: R.layout.xuanxiu_list_item;
			convertView = LayoutInflater.from(context).inflate(layout, null);
			holder = new ViewHolder();
			holder.number = (TextView) convertView.findViewById(R.id.number);
			holder.picture = (ImageView) convertView.findViewById(R.id.picture);
			holder.xuanshou_num = (TextView) convertView.findViewById(R.id.xuanshou_num);
			holder.xuanshou_name = (TextView) convertView.findViewById(R.id.xuanshou_name);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.hua_num = (TextView) convertView.findViewById(R.id.hua_num);
			holder.pinglun_num = (TextView) convertView.findViewById(R.id.pinglun_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		XuanXiuInfo info = list.get(position);
		// Rank is derived from the position and not from the data, so position 0 shows "1". The
		// list must already be sorted by the caller.
		holder.number.setText(String.valueOf(position + 1));
		ImageLoader.getInstance().displayImage(info.getIndeximg(), holder.picture);
		holder.xuanshou_num.setText("编号:" + info.getVote_id());
		holder.xuanshou_name.setText(info.getUsername());
		holder.zan_num.setText(String.valueOf(info.getZhan()));
		holder.hua_num.setText(String.valueOf(info.getFlower_sum()));
		holder.pinglun_num.setText(String.valueOf(info.getCommend_num()));
		return convertView;
	}

	class ViewHolder {
		ImageView picture;
		TextView number, xuanshou_num, xuanshou_name, zan_num, hua_num, pinglun_num;
	}
}
