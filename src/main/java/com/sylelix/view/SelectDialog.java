/*
 * Shows a list of string maps as a single-choice dialog, one row per map, with each row labelled
 * by the map's "name" value. The list is bound when the dialog is created. A row tap hands that
 * row's map to the listener's doConfirm. Cancelling hands off to doCancel. Both callbacks read the
 * listener field when they fire, so setClicklistener must be called before the user can tap or
 * cancel.
 */
package com.sylelix.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.example.zrtapp.R;

import java.util.List;
import java.util.Map;

/**
 * 单选对话框：列出每项的 "name"，点中一项回调 doConfirm(该项)，取消对话框时回调 doCancel()
 */
public class SelectDialog extends Dialog {

	private Context context;
	private List<Map<String, String>> list;
	private ClickListenerInterfaceSelect clickListenerInterface;

	public interface ClickListenerInterfaceSelect {
		void doConfirm(Map<String, String> map);

		void doCancel();
	}

	public SelectDialog(Context context, List<Map<String, String>> list) {
		super(context, R.style.CustomDialog);
		this.context = context;
		this.list = list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select);
		ListView dialog_list = (ListView) findViewById(R.id.dialog_list);
		// Only the "name" key is displayed; any other keys in a map reach doConfirm untouched.
		dialog_list.setAdapter(new SimpleAdapter(context, list, R.layout.listdialog_item,
				new String[] { "name" }, new int[] { R.id.item_name }));
		dialog_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes the same list the adapter shows, so the map passed is the
				// tapped row's. The dialog is not dismissed here, so closing it is up to the
				// listener.
				clickListenerInterface.doConfirm(list.get(position));
			}
		});
		// Fires on a cancel, such as back or an outside touch, but not on a plain dismiss() call,
		// so doCancel is not reached when the listener closes the dialog after doConfirm.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				clickListenerInterface.doCancel();
			}
		});
	}

	public void setClicklistener(ClickListenerInterfaceSelect clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
