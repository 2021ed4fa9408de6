/*
 * Shows a live back-camera preview on a SurfaceView and, over it, a category picker with two
 * collapsible groups. The preview follows the surface lifecycle: the camera is opened and bound
 * when the surface is created, restarted when it changes, and released when it is destroyed. The
 * camera field is set to null whenever no camera is held, so the other callbacks can skip. Clicks
 * toggle the two groups through the yishuExpanded and wenhuaExpanded flags and switch between the
 * main panel and the category panel.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;

public class WoyaoZhiboActivity extends Activity implements
		View.OnClickListener {
	private SurfaceView sfv;
	private TextView tv_yishu, tv_wenhua, tv_gequ, tv_wudao, tv_yueqi,
			tv_jianshen, tv_taoyi, tv_chayi, tv_jiuyi, tv_shufa, tv_huihua,
			tv_yanyuan;
	private LinearLayout ll_main, ll_fenlei;
	private RelativeLayout rl_yishu, rl_wenhua,rl_main, rl_select;
	private View view_gequ, view_jianshen, view_wudao, view_yueqi, view_chayi,
			view_huihua, view_jiuyi, view_shufa, view_taoyi;
	private Button btn_wrong, btn_qiehuan, btn_cancle, btn_shiming;
	// 定义声明Drawable
	private Drawable nav_up;
	// surface holder
	private SurfaceHolder holder;
	// 相机
	private Camera camera;
	// 声明变量用来判断 是否展开
	// 0:未展开 1：展开
	private int yishuExpanded = 0;
	/**
	 * Same 0/1 convention as yishuExpanded, for the second group; each flag flips on every click
	 * of its header.
	 */
	private int wenhuaExpanded = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题显示
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.woyaozhibo_main);
		// init must run first because it assigns holder, which the callback is registered on.
		init();
		holder.addCallback(new SurfaceHolder.Callback() {
			// 界面销毁
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Null when binding failed or the camera was already released, so there is nothing
				// to free.
				if (camera == null) {
					return;
				}
				// Nulling after release stops surfaceChanged from using a released camera if it is
				// called again.
				camera.release();
				camera = null;
			}

			// 界面创建
			public void surfaceCreated(SurfaceHolder holder) {
				// 打开摄像头
				camera = Camera.open();
				// 摄像返回角度，和视频横竖屏有关系
				camera.setDisplayOrientation(90);
				// If binding the preview fails, the camera is released at once and left null, so
				// no preview starts and later callbacks skip it.
				try {
					// 将摄像头和surface绑定
					camera.setPreviewDisplay(holder);
				} catch (IOException e) {
					e.printStackTrace();
					camera.release();
					camera = null;
					return;
				}
				// 开始预览
				camera.startPreview();

			}

			// 界面改变
			@SuppressWarnings("deprecation")
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
				if (camera == null) {
					return;
				}
				// After a size or format change, the current parameters are written back unchanged
				// before the preview restarts.
				Camera.Parameters parameters = camera.getParameters();
				// 重新设置相机参数
				camera.setParameters(parameters);
				camera.startPreview();
			}
		});
	}

	/**
	 * @功能：控件初始化
	 */
	private void init() {
		// holder is taken from the surface here and used by onCreate to register the camera
		// callbacks.
		sfv = (SurfaceView) findViewById(R.id.sfv);
		holder = sfv.getHolder();
		btn_wrong = (Button) findViewById(R.id.btn_wrong);
		btn_qiehuan = (Button) findViewById(R.id.btn_qiehuan);
		btn_cancle = (Button) findViewById(R.id.btn_cancle);
		btn_shiming = (Button) findViewById(R.id.btn_shiming);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		rl_main=(RelativeLayout) findViewById(R.id.rl_main);
		ll_fenlei = (LinearLayout) findViewById(R.id.ll_fenlei);
		rl_select = (RelativeLayout) findViewById(R.id.rl_select);
		rl_yishu = (RelativeLayout) findViewById(R.id.rl_yishu);
		rl_wenhua = (RelativeLayout) findViewById(R.id.rl_wenhua);
		tv_yishu = (TextView) findViewById(R.id.tv_yishu);
		tv_wenhua = (TextView) findViewById(R.id.tv_wenhua);
		tv_gequ = (TextView) findViewById(R.id.tv_gequ);
		tv_wudao = (TextView) findViewById(R.id.tv_wudao);
		tv_yueqi = (TextView) findViewById(R.id.tv_yueqi);
		tv_jianshen = (TextView) findViewById(R.id.tv_jianshen);
		tv_shufa = (TextView) findViewById(R.id.tv_shufa);
		tv_huihua = (TextView) findViewById(R.id.tv_huihua);
		tv_taoyi = (TextView) findViewById(R.id.tv_taoyi);
		tv_chayi = (TextView) findViewById(R.id.tv_chayi);
		tv_jiuyi = (TextView) findViewById(R.id.tv_jiuyi);
		tv_yanyuan = (TextView) findViewById(R.id.tv_yanyuan);
		view_gequ = findViewById(R.id.view_gequ);
		view_wudao = findViewById(R.id.view_wudao);
		view_yueqi = findViewById(R.id.view_yueqi);
		view_jianshen = findViewById(R.id.view_jianshen);
		view_shufa = findViewById(R.id.view_shufa);
		view_huihua = findViewById(R.id.view_huihua);
		view_taoyi = findViewById(R.id.view_taoyi);
		view_chayi = findViewById(R.id.view_chayi);
		view_jiuyi = findViewById(R.id.view_jiuyi);

		// These six views send their clicks to onClick, which dispatches on the view id.
		ll_fenlei.setOnClickListener(this);
		rl_yishu.setOnClickListener(this);
		rl_wenhua.setOnClickListener(this);
		rl_select.setOnClickListener(this);
		btn_cancle.setOnClickListener(this);
		tv_yanyuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks from views without a case here fall to default and change nothing.
		switch (v.getId()) {
		case R.id.rl_select:
			// Hides the main panel and shows the category panel.
			ll_main.setVisibility(View.GONE);
			ll_fenlei.setVisibility(View.VISIBLE);
			break;
		case R.id.rl_yishu:
			// Collapsed state (0): the header arrow switches to shanglajiantou and the four rows
			// and their companion views appear; the else branch reverses this with the xiala
			// arrow.
			if (yishuExpanded == 0) {
				nav_up = getResources().getDrawable(R.drawable.shanglajiantou);
				// setCompoundDrawables draws using the drawable's own bounds, so they are set to
				// its minimum size first; with unset bounds the arrow would not show.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_yishu.setCompoundDrawables(null, null, nav_up, null);
				tv_gequ.setVisibility(View.VISIBLE);
				tv_wudao.setVisibility(View.VISIBLE);
				tv_yueqi.setVisibility(View.VISIBLE);
				tv_jianshen.setVisibility(View.VISIBLE);
				view_gequ.setVisibility(View.VISIBLE);
				view_wudao.setVisibility(View.VISIBLE);
				view_yueqi.setVisibility(View.VISIBLE);
				view_jianshen.setVisibility(View.VISIBLE);
				yishuExpanded = 1;
			} else {
				nav_up = getResources().getDrawable(R.drawable.xiala);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_yishu.setCompoundDrawables(null, null, nav_up, null);
				tv_gequ.setVisibility(View.GONE);
				tv_wudao.setVisibility(View.GONE);
				tv_yueqi.setVisibility(View.GONE);
				tv_jianshen.setVisibility(View.GONE);
				view_gequ.setVisibility(View.GONE);
				view_wudao.setVisibility(View.GONE);
				view_yueqi.setVisibility(View.GONE);
				view_jianshen.setVisibility(View.GONE);
				yishuExpanded = 0;
			}
			break;

		case R.id.rl_wenhua:
			// Same toggle for the second group, covering five rows and their companion views.
			if (wenhuaExpanded == 0) {
				nav_up = getResources().getDrawable(R.drawable.shanglajiantou);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_wenhua.setCompoundDrawables(null, null, nav_up, null);
				tv_shufa.setVisibility(View.VISIBLE);
				tv_huihua.setVisibility(View.VISIBLE);
				tv_taoyi.setVisibility(View.VISIBLE);
				tv_chayi.setVisibility(View.VISIBLE);
				tv_jiuyi.setVisibility(View.VISIBLE);
				view_shufa.setVisibility(View.VISIBLE);
				view_huihua.setVisibility(View.VISIBLE);
				view_taoyi.setVisibility(View.VISIBLE);
				view_chayi.setVisibility(View.VISIBLE);
				view_jiuyi.setVisibility(View.VISIBLE);
				wenhuaExpanded = 1;
			} else {
				nav_up = getResources().getDrawable(R.drawable.xiala);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(),
						nav_up.getMinimumHeight());
				tv_wenhua.setCompoundDrawables(null, null, nav_up, null);
				tv_shufa.setVisibility(View.GONE);
				tv_huihua.setVisibility(View.GONE);
				tv_taoyi.setVisibility(View.GONE);
				tv_chayi.setVisibility(View.GONE);
				tv_jiuyi.setVisibility(View.GONE);
				view_shufa.setVisibility(View.GONE);
				view_huihua.setVisibility(View.GONE);
				view_taoyi.setVisibility(View.GONE);
				view_chayi.setVisibility(View.GONE);
				view_jiuyi.setVisibility(View.GONE);
				wenhuaExpanded = 0;
			}
			break;
		case R.id.btn_cancle:		
			// Cancelling shows the main panel again and hides rl_main.
			ll_main.setVisibility(View.VISIBLE);	
			rl_main.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
