/*
 * Shows PlayerDetail rooms in the same yy_grid cell layout that InfoAdapter uses, so both grids
 * look alike. Each cell gets cover, room name, room number and online count; the list is kept by
 * reference and cells are reused through a ViewHolder tag.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.bean.PlayerDetail;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 直播间宫格：封面、房间名、房间号、在线人数
 */
public class InfoAdapter2 extends BaseAdapter {

	private List<PlayerDetail> list;
	private Context context;

	public InfoAdapter2(List<PlayerDetail> list, Context context) {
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
			// A row is inflated only when the grid offers no recycled view; the holder set as its
			// tag saves the four lookups on later calls.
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
		PlayerDetail room = list.get(position);
		// getImgurl() 已带主机前缀
		ImageLoader.getInstance().displayImage(room.getImgurl(), holder.img_yy);
		holder.tv_fabuname.setText(room.getRoom_name());
		// Numbers get fixed labels: room_num 1024 shows as 房间号:1024, and online 8 shows as 在线人数8,
		// with no colon.
		holder.tv_miaoshu.setText("房间号:" + room.getRoom_num());
		holder.tv_zaixian.setText("在线人数" + room.getOnline());
		return convertView;
	}

	class ViewHolder {
		ImageView img_yy;
		TextView tv_fabuname, tv_miaoshu, tv_zaixian;
	}
}
