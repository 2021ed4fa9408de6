package com.sylelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.example.zrtapp.R;

import java.util.List;
import java.util.Map;

/**
 * 带标题的列表对话框：列出每项的 "name"，点中一项回调 doConfirm(该项)，关闭按钮回调 doCancel()
 */
public class ListDialog extends Dialog {

	private Context context;
	private String title;
	private List<Map<String, String>> list;
	private ItemClickListenerInterface clickListenerInterface;

	public interface ItemClickListenerInterface {
		void doConfirm(Map<String, String> itemMap);

		void doCancel();
	}

	public ListDialog(Context context, String title, List<Map<String, String>> list) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.title = title;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list);
		TextView listdialog_title = (TextView) findViewById(R.id.listdialog_title);
		ImageView listdialog_close = (ImageView) findViewById(R.id.listdialog_close);
		ListView listdialog_list = (ListView) findViewById(R.id.listdialog_list);
		listdialog_title.setText(title);
		listdialog_list.setAdapter(new SimpleAdapter(context, list, R.layout.listdialog_item,
				new String[] { "name" }, new int[] { R.id.item_name }));
		listdialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				clickListenerInterface.doConfirm(list.get(position));
			}
		});
		listdialog_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});
	}

	public void setClicklistener(ItemClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
