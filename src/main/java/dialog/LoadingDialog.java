/*
 * Shows a themed dialog with a spinning progress bar above a message, with both built in code
 * through CodeLayoutManage. A key listener consumes key events, so pressing back once only shows a
 * toast. A second back release within two seconds dismisses the dialog.
 */
package dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylelix.utils.DensityUtil;
import com.sylelix.utils.ToastUtil;
import com.example.zrtapp.R;

/**
 * Title: 等待对话框<br/> 
 * 两秒内连按两次返回键关闭
 */
public class LoadingDialog extends Dialog {
	private Context context;
	private CodeLayoutManage m;
	/**
	 * This is the uptime of the last hint toast. Starting at 1000 means the first back release
	 * shows the toast once uptime is past 3000 ms.
	 */
	private long startTime=1000;


	public LoadingDialog(Context context,String str) {
		super(context,R.style.s_dialog); //此处应用了theme
		this.context=context;
		m=CodeLayoutManage.getInstance(context);

		setContentView(getView(str));
		// The backlistener initializer runs before the constructor body, so the field is already
		// set at this point.
		setOnKeyListener(backlistener);//连按两次返回关闭dialog
	}

	private DialogInterface.OnKeyListener backlistener=new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if(KeyEvent.ACTION_UP==event.getAction()){ //只响应ACTION_UP，否则按下/抬起各触发一次
				long currentTime = SystemClock.uptimeMillis();
				// Example: a release at 50000 shows the toast and stores 50000. A release at 51500
				// gives 1500, which is not over 2000, so the dialog is dismissed. A release at
				// 53000 shows the toast again.
				if (currentTime - startTime > 2000) {
					ToastUtil.showShort(context, context.getResources().getString(R.string.close_dialog));
					startTime = SystemClock.uptimeMillis();
				}else{
				dismiss();//两秒内再次返回，关闭dialog
			}}
			// Returning true for every key event stops the default back handling from cancelling
			// the dialog.
			return true;
		}
	};

	/**
	 * setBackground is an API 16 call, and the annotation silences lint's check for it.
	 */
	@SuppressLint("NewApi")
	private LinearLayout getView(String str){

		int marginPading=DensityUtil.dip2px(context, 16);
		int marginPading2=DensityUtil.dip2px(context, 8);

		//--最外层LinearLayout--
		LinearLayout main_ly=new LinearLayout(context);
		main_ly.setBackground(m.getBackground(R.color.bg_r4_lucency_black)); //最外层背景
		main_ly.setOrientation(LinearLayout.VERTICAL);

		//--ProgressBar--
		ProgressBar pb=new ProgressBar(context);
		pb.setPadding(0, marginPading, 0, marginPading2);
		pb.setIndeterminateDrawable(m.getAnimation(R.anim.anim_pivot));
		//--给progressBar_收纳盒--
		LinearLayout.LayoutParams main_params=m.getLinearParams(m.WRAP_CONTENT, m.WRAP_CONTENT);
		main_params.gravity=Gravity.CENTER_HORIZONTAL;
		main_ly.addView(pb, main_params);


		//--TextView--
		TextView tv_message=new TextView(context);
		tv_message.setTextSize(m.getSize(R.dimen.hint));
		tv_message.setTextColor(m.getColor(R.color.white));
		tv_message.setMinWidth(DensityUtil.dip2px(context, 115)); //最小115，避免文字太少时背景过窄
		tv_message.setGravity(Gravity.CENTER); //文字居中
		tv_message.setPadding(0, 0, 0, marginPading);

		// --给textview_收纳盒---
		main_params=m.getLinearParams(m.WRAP_CONTENT, m.WRAP_CONTENT);
		main_params.gravity=Gravity.CENTER_HORIZONTAL;

		//--判断是否在使用loadingDialog时，设置了特殊等待信息
		if (str!=null) {
			tv_message.setText(str);
		} else {
			tv_message.setText(m.getText(R.string.loading));
		}
		main_ly.addView(tv_message, main_params);
		return main_ly;
	}
	
}
