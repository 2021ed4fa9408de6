/*
 * Reuses the ranking row for search results but blanks the rank number.
 */
package com.sylelix.adapter;

import java.util.List;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.zrtapp.R;
import com.sylelix.bean.XuanXiuInfo;

/**
 * 海选搜索结果列表：与排行列表同样的行，但不显示名次
 */
public class MyListViewAdapter_one extends MyListViewAdapter {

	public MyListViewAdapter_one(Context context, List<XuanXiuInfo> list) {
		super(context, list, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// showFirst is false here, so every row uses the normal layout. The rank that super sets
		// is then cleared just below.
		View row = super.getView(position, convertView, parent);
		((TextView) row.findViewById(R.id.number)).setText("");
		return row;
	}
}
