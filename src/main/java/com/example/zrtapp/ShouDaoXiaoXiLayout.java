/*
 * A bubble view for a received message: it inflates its layout into itself, loads an avatar from a
 * URL through Universal Image Loader's shared instance, and shows the message text.
 */
package com.example.zrtapp;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ShouDaoXiaoXiLayout extends RelativeLayout {
	private Context context;
	private RoundImageView touxiang;
	private TextView xiaoxi;
	private String imagurl;
	private String content;


	/**
	 * This constructor leaves imagurl and content unset, so both the avatar URL and the text it
	 * passes on are null.
	 */
	public ShouDaoXiaoXiLayout(Context context) {
		super(context);
		this.context=context;
		initView(content);
		
	}
	
	public ShouDaoXiaoXiLayout(Context context,String imagurl,String content) {
		super(context);
		this.context=context;
		this.imagurl=imagurl;
		this.content=content;
		initView(content);
		
	}

	/**
	 * The parameter shadows the field, but both constructors pass the field itself, so the two
	 * always hold the same value.
	 */
	private void initView(String content) {
		inflate(context, R.layout.layout_shoudaoxiaoxi, this);
		touxiang = (RoundImageView) findViewById(R.id.shoudaoxiaoxi_touxiang_iv);
		xiaoxi = (TextView) findViewById(R.id.shoudaoxiaoxi_wenzi_iv);
		ImageLoader.getInstance().displayImage(imagurl, touxiang);

		xiaoxi.setText(content);

	}
}
