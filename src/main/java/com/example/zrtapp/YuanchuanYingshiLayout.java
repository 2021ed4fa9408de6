/*
 * Builds one media card: it inflates a card layout, sets its width to half the screen width minus
 * 50 pixels, and fills it from a YuanChuangBean with an avatar, a background image, a shortened
 * title, the username and a click count. Tapping the card opens PalyActivity with the item's id
 * and user id. Which fields feed the two images depends on whether an avatar path was passed in,
 * so the fields must be assigned before initView runs.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.YuanChuangBean;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.person.PalyActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class YuanchuanYingshiLayout extends RelativeLayout{
	private RelativeLayout rl;
	private RoundImageView touxiang;
	private TextView name_tv,yuanchuan_pinglun_tv,jianjie_tv;
	private YuanChuangBean bean;
	private ImageView bg;
	private Context context;
	private String uid,touxiangs;

	public YuanchuanYingshiLayout(Context context) {
		super(context);
		initView(context);
	}
	/**
	 * The bean, uid and tx are stored before initView because initView reads bean and touxiangs
	 * while it fills the card.
	 */
	public YuanchuanYingshiLayout(Context context,YuanChuangBean bean,String uid,String tx) {
		super(context);
		this.bean = bean;
		this.uid = uid;
		this.touxiangs = tx;
		initView(context);
	}
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_yuanchuanyingshi, this);
		rl = (RelativeLayout) findViewById(R.id.yuanchuang_rl);
		ViewGroup.LayoutParams lp = rl.getLayoutParams();
		int i = context.getResources().getDisplayMetrics().widthPixels;
		// Example: on a screen 1080 pixels wide, 1080/2-50 gives a card 490 pixels wide.
		lp.width = i/2-50;
		rl.setLayoutParams(lp);
		bg = (ImageView) findViewById(R.id.layout_yuanchuan_bg);
		
		touxiang = (RoundImageView) findViewById(R.id.yuanchuang_touxiang_iv);
		// An empty or null tx uses the bean's own image and picture paths; a non-empty tx replaces
		// the avatar and switches the background to the bean's media path. Each path is appended
		// to a fixed server prefix.
		if (TextUtils.isEmpty(touxiangs)) {
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+bean.getImgurl(), touxiang);
			
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+bean.getPic(), bg);
		} else {
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+touxiangs, touxiang);
			
			ImageLoader.getInstance().displayImage("http://203.0.113.10"+bean.getMedia(), bg);
		}
		jianjie_tv = (TextView) findViewById(R.id.yuanchuang_jianjie_tv);		
		String content = bean.getTitle();
		// Titles longer than six characters are cut, so "ABCDEFGH" shows as "ABCDEF...". Shorter
		// titles are shown whole, except the literal text "null", which shows as empty.
		if (content.length()>6) {
			jianjie_tv.setText(content.substring(0, 6)+"...");
		} else {
			jianjie_tv.setText(content.equals("null")?"":content);
		}
		
		yuanchuan_pinglun_tv = (TextView) findViewById(R.id.yuanchuan_pinglun_tv);
		name_tv = (TextView) findViewById(R.id.yuanchuang_shipingming_tv);
		name_tv.setText(bean.getUsername());
		yuanchuan_pinglun_tv.setText("点击量:"+bean.getBrowse());
		// Only rl takes the tap, so the click area is the resized card, not the whole view.
		rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LogUtil.i("跳转播放界面传的userid="+bean.getUser_id());
				Intent intent = new Intent();
				intent.putExtra("id", bean.getId());
				intent.putExtra("userid", bean.getUser_id());
				intent.setClass(YuanchuanYingshiLayout.this.context, PalyActivity.class);
				YuanchuanYingshiLayout.this.context.startActivity(intent);
			}
		});
	}

}
