/*
 * Shows one image in a title-less dialog sized from the screen. Type 1 decodes a local file path
 * with BitmapUtil and shows the bottom action bar. Any other type hides the bar and loads the
 * image with ImageLoader from a fixed host prefix plus imgurl. onCreate wires three buttons to one
 * shared listener, which forwards taps to the ClickListenerInterfaceShow set through
 * setClicklistener. That callback has to be set before the user can tap anything.
 */
package com.sylelix.app.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylelix.app.util.BitmapUtil;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShowImageDialog extends Dialog {

	private Context context;
	private String imgurl;
	private LinearLayout dialogshowimagebottom_ll;
	private ImageView dialogshowimage_iv;
	private int type;
	/**
	 * The listener reads this field on every tap; it stays null until setClicklistener is called.
	 */
	private ClickListenerInterfaceShow clickListenerInterface;

	/**
	 * doConfirm comes from the remove button; doCancel comes from both close controls.
	 */
	public interface ClickListenerInterfaceShow {
		public void doConfirm();
		public void doCancel();
	}

	/**
	 * onCreate inflates through the context field, and both constructors set
	 * that field.
	 */
	public ShowImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * A type of 1 means imgurl is a local file path; any other value means a server-relative path.
	 */
	public ShowImageDialog(Context context, String imgurl, int type) {
		super(context);
		this.context = context;
		this.imgurl = imgurl;
		this.type = type;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, so this call
		// must stay first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_showimage, null);
		setContentView(view);

		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
		// The casts truncate. For example, a 1080x1920 screen gives a 972 by 1536 dialog: 1080 ×
		// 0.9 = 972 and 1920 × 0.8 = 1536.
		lp.width = (int) (d.widthPixels * 0.9);
		lp.height = (int) (d.heightPixels * 0.8);

		// The size changes take effect only once the edited attributes are written back to the
		// window.
		dialogWindow.setAttributes(lp);

		findViewById(R.id.dialogshowimageclose_ib).setOnClickListener(
				new clickListener());

		findViewById(R.id.dialogshowimageremove_bt).setOnClickListener(
				new clickListener());

		findViewById(R.id.dialogshowimageclose_bt).setOnClickListener(
				new clickListener());

		dialogshowimagebottom_ll = (LinearLayout) findViewById(R.id.dialogshowimagebottom_ll);
		dialogshowimage_iv = (ImageView) findViewById(R.id.dialogshowimage_iv);

		// Only the local-file case shows the bottom bar holding the remove button, so doConfirm
		// can only fire for type 1.
		if (type == 1) {
			dialogshowimagebottom_ll.setVisibility(View.VISIBLE);
			dialogshowimage_iv.setImageBitmap(BitmapUtil.ReadBitmapByPath(imgurl));
		} else {
			dialogshowimagebottom_ll.setVisibility(View.GONE);
			// imgurl is appended to the host prefix with no separator added.
			ImageLoader.getInstance().displayImage("http://203.0.113.10" + imgurl, dialogshowimage_iv);
		}

	}

	/**
	 * One class handles all three buttons by switching on the view id; an id it does not list does
	 * nothing.
	 */
	private class clickListener implements View.OnClickListener {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialogshowimageclose_ib:
				clickListenerInterface.doCancel();
				break;

			case R.id.dialogshowimageremove_bt:
				clickListenerInterface.doConfirm();
				break;
			case R.id.dialogshowimageclose_bt:
				clickListenerInterface.doCancel();
				break;
			}
		}
	};

	public void setClicklistener(
			ClickListenerInterfaceShow clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

}
