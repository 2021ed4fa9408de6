/*
 * Fills a grid with one cell per drawable resource id in the array given to the constructor. Cells
 * are inflated once and reused through a ViewHolder stored in the view's tag. Each time a cell is
 * bound, its resource is decoded into a Bitmap and placed in its ImageView.
 */
package com.sylelix.leexiao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.zrtapp.R;

public class MyGridAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Drawable resource ids, one per cell; getItem returns the id itself, boxed as an Integer.
	 */
	private int[] mDatas;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文
	 * @param dataArray
	 *            每个GridView子项的图片资源id
	 */
	public MyGridAdapter(Context context, int[] dataArray) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDatas = dataArray;
	}

	@Override
	public int getCount() {
		return mDatas.length;
	}

	@Override
	public Object getItem(int position) {
		return mDatas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// 首先检查convertView是否为空，不为空就复用convertView，否则就创建convertView
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_gridview_myproduct,
					null);
			
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item);
			holder.videoDescibe = (TextView) convertView
					.findViewById(R.id.tv_videoDescibe);
			holder.clickNumber = (TextView) convertView
					.findViewById(R.id.tv_clickNumber);
			holder.descibe = (TextView) convertView.findViewById(R.id.tv_descibe);

			convertView.setTag(holder);
		} else {
			// 复用convertView
			holder = (ViewHolder) convertView.getTag();
		}

		// 为子项视图添加数据
		if (holder.ivIcon != null) {
			// The null check covers a layout with no iv_item view, in which case the cell shows no
			// picture; each bind decodes the resource again rather than reusing an earlier bitmap.
			Bitmap bitmap = BitmapFactory.decodeResource(mContext
					.getResources(), mDatas[position]);
			holder.ivIcon.setImageBitmap(bitmap);

		}
		if (holder.videoDescibe == null) {holder.videoDescibe.setText(R.id.tv_videoDescibe);
			
		}
		if (holder.clickNumber == null) {holder.clickNumber.setText(R.id.tv_clickNumber);
		}
		if (holder.descibe == null) {
			holder.descibe.setText(R.id.tv_descibe);
		}
		return convertView;
	}

	class ViewHolder {
		public TextView videoDescibe;// 视频描述
		public TextView clickNumber;//点击量
		public TextView descibe;// 描述
		public ImageView ivIcon;
	}

}
