/*
 * Shows chat messages in a list, one string per row.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.zrtapp.R;

import java.util.List;

/**
 * 直播间聊天消息列表，每行一条文字
 */
public class MsgAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, so messages the caller adds appear only after the caller calls
	 * notifyDataSetChanged on this adapter.
	 */
	private List<String> list;

	public MsgAdapter(Context context, List<String> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_listitem, null);
		}
		// Looked up on every bind because no holder is cached, so this works the same for new and
		// recycled rows.
		TextView msg_tv = (TextView) convertView.findViewById(R.id.msg_tv);
		msg_tv.setText(list.get(position));
		return convertView;
	}
}
