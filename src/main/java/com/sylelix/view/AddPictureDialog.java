package com.sylelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.zrtapp.R;

/**
 * 选择图片对话框：上面一项（takepicture）为确定，默认"拍照"；下面一项（selectgallery）为取消，默认"从相册选择"。
 * 三参数构造可替换两项文字，如"选择视频"、"拍摄视频"。
 */
public class AddPictureDialog extends Dialog {

	private String confirmText;
	private String cancelText;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		void doConfirm();

		void doCancel();
	}

	public AddPictureDialog(Context context) {
		this(context, "拍照", "从相册选择");
	}

	public AddPictureDialog(Context context, String confirmText, String cancelText) {
		super(context, R.style.CustomDialog);
		this.confirmText = confirmText;
		this.cancelText = cancelText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_addpicture);
		LinearLayout takepicture = (LinearLayout) findViewById(R.id.takepicture);
		LinearLayout selectgallery = (LinearLayout) findViewById(R.id.selectgallery);
		TextView tv1 = (TextView) findViewById(R.id.dialog_tv1);
		TextView tv2 = (TextView) findViewById(R.id.dialog_tv2);
		tv1.setText(confirmText);
		tv2.setText(cancelText);
		takepicture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doConfirm();
			}
		});
		selectgallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
