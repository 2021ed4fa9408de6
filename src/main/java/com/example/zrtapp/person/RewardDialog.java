/*
 * A tip dialog with three preset amounts and an input field. Tapping a preset copies its text,
 * minus the last character, into the field. Pay builds a query with the buyer, owner, amount and
 * video id and opens it through ACTION_VIEW, and close dismisses the dialog.
 */
package com.example.zrtapp.person;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sylelix.utils.LogUtil;
import com.sylelix.utils.ToastUtil;
import com.example.zrtapp.R;

public class RewardDialog extends Dialog implements View.OnClickListener {

	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView et_input;
	private TextView bt_pay;
	private TextView bt_close;
	private Context context;

	private String buyuserid;
	private String user_id;
	private String videid;

	/**
	 * The three ids are stored only to be placed into the pay query.
	 */
	public RewardDialog(Context context, String buyuserid, String user_id, String videid) {
		super(context);
		this.context = context;
		this.buyuserid = buyuserid;
		this.user_id = user_id;
		this.videid = videid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reward);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		et_input = (TextView) findViewById(R.id.et_input);
		bt_pay = (TextView) findViewById(R.id.bt_pay);
		bt_close = (TextView) findViewById(R.id.bt_close);
		tv_one.setOnClickListener(this);
		tv_two.setOnClickListener(this);
		tv_three.setOnClickListener(this);
		bt_pay.setOnClickListener(this);
		bt_close.setOnClickListener(this);
	}

	// 去掉金额文字末尾的单位后填入输入框
	private void reward(TextView tv) {
		String rmb = tv.getText().toString();
		// Drops the final character, so a preset reading 5元 fills the field with 5.
		rmb= rmb.substring(0, rmb.length()-1);
		et_input.setText(rmb);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_one:
			reward(tv_one);
			break;
		case R.id.tv_two:
			reward(tv_two);
			break;
		case R.id.tv_three:
			reward(tv_three);
			break;
		case R.id.bt_pay:
			String price = et_input.getText().toString();
			// Only blank input stops the request. Any other text is sent as it was typed.
			if (price.trim().isEmpty()) {
				ToastUtil.showShort(context, "最低金额为1元");
				return;
			}
			
			// 调取打赏
			String urlStr = "buyuserid=" + buyuserid + "%@&user_id=" + user_id + "%@&price=" + price + "%@&videid=" + videid + "%@";
			LogUtil.i("打赏urlStr=" + "http://www.app.example/phone/web/index.php/Api/Paid/charged" + "?" + urlStr);
			Uri uri = Uri.parse("http://www.app.example/phone/web/index.php/Api/Paid/charged" + "?" + urlStr);
			// ACTION_VIEW hands the address to whichever app handles it, and the dialog stays open
			// behind it.
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
			
			break;
		case R.id.bt_close:
			dismiss();
			break;
		}
	}
}
