/*
 * Shows one item card, with a picture, an avatar, a title and an intro, taken from a
 * ZihuahuanwuBean. The card's width is set to half the display width. When a bean is given, the
 * images load through ImageLoader, and a tap opens MyWebActivity with the bean's url. The
 * bean-less constructor only inflates and sizes the card.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.ZihuahuanwuBean;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.person.MyWebActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyZihuahuanwulayout extends RelativeLayout {
	private RelativeLayout reLayout;
	private TextView title_tv, miaoshu_tv;
	private ImageView tupian;
	private RoundImageView touxiang;
	private ZihuahuanwuBean zihuahuanwuBean;
	private String  url;

	public MyZihuahuanwulayout(Context context, ZihuahuanwuBean zihuahuanwuBean) {
		super(context);
		this.zihuahuanwuBean = zihuahuanwuBean;
		initView(context);
	}

	public MyZihuahuanwulayout(Context context) {
		super(context);
		initView(context);
	}

	private void initView(final Context context) {
		inflate(context, R.layout.layout_myzihuahuanwulayout, this);
		reLayout = (RelativeLayout) findViewById(R.id.myzihuahuanwuItemlayout);
		tupian = (ImageView) findViewById(R.id.zihuahuanwu_tupian);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) reLayout.getLayoutParams();
		// Half the display width in pixels; for example, 1080 becomes 540.
		layoutParams.width = (getResources().getDisplayMetrics().widthPixels) / 2;
		touxiang = (RoundImageView) findViewById(R.id.zihuahuanwu_touxiang);
		// A card built without a bean stops here, so it has no text, no images and no click
		// listener, and title_tv and miaoshu_tv stay null.
		if (zihuahuanwuBean == null) {
			return;
		}
		String imagpath = zihuahuanwuBean.getImg_path();
		String imgurl = zihuahuanwuBean.getImgurl();
		// Kept in a field so the click listener reads it when the card is tapped.
		url = zihuahuanwuBean.getUrl();
		String title = zihuahuanwuBean.getTitle();
		String intro = zihuahuanwuBean.getIntro();
		title_tv = (TextView) findViewById(R.id.zihuahuanwu_title);
		miaoshu_tv = (TextView) findViewById(R.id.zihuahuanwu_miaoshu);
		LogUtil.e("imagpath=" + imagpath);
		ImageLoader.getInstance().displayImage(imagpath, tupian);
		ImageLoader.getInstance().displayImage(imgurl, touxiang);
		title_tv.setText(title);
		miaoshu_tv.setText(intro);
		findViewById(R.id.myzihuahuanwuItemlayout).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, MyWebActivity.class);
				intent.putExtra("url", url);
				context.startActivity(intent);
			}
		});

	}
}
