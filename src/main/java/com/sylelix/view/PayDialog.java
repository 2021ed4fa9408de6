package com.sylelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.zrtapp.R;

/**
 * 输入金额的支付对话框：选中 pay1_rb..pay3_rb 之一时把它文字里的数字填进 pay_et；
 * "支付"（pay）回调 doConfirm(pay_et 的内容)，"取消"（cancel）回调 doCancel()。
 */
public class PayDialog extends Dialog {

	private ClickListenerInterfacePay clickListenerInterface;

	public interface ClickListenerInterfacePay {
		void doConfirm(String amount);

		void doCancel();
	}

	public PayDialog(Context context) {
		super(context, R.style.CustomDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay);
		RadioGroup pay_rg = (RadioGroup) findViewById(R.id.pay_rg);
		final EditText pay_et = (EditText) findViewById(R.id.pay_et);
		Button pay = (Button) findViewById(R.id.pay);
		Button cancel = (Button) findViewById(R.id.cancel);
		pay_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) group.findViewById(checkedId);
				if (rb != null) {
					pay_et.setText(rb.getText().toString().replaceAll("[^0-9.]", ""));
				}
			}
		});
		pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doConfirm(pay_et.getText().toString().trim());
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});
	}

	public void setClicklistener(ClickListenerInterfacePay clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
