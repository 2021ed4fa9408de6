/*
 * A RelativeLayout for one chat message. It inflates the message layout into itself, shows the
 * given text and loads the avatar URL saved under "headimg" in the "user" preferences, so every
 * instance shows the current user's picture.
 */
package com.example.zrtapp;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LiaoTianNeiRongLayout extends RelativeLayout {

	private TextView tv;
	private String text;
	private Context context;
	private RoundImageView liaotianneirong_touxiang_iv;

	public LiaoTianNeiRongLayout(Context context, String text) {
		super(context);
		// The text is set before initView so that it is applied when the views are bound. The
		// one-argument constructor leaves it null, and the text view keeps its layout default.
		this.text = text;
		this.context = context;
		initView(context);
	}

	public LiaoTianNeiRongLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.activity_liaotianneirong, this);
		tv = (TextView) findViewById(R.id.liaotianneirong_tv);
		liaotianneirong_touxiang_iv = (RoundImageView) findViewById(R.id.liaotianneirong_touxiang_iv);
		if (text != null) {
			tv.setText(text);
		}
		// 加载头像
		ImageLoader.getInstance().displayImage(
				context.getSharedPreferences("user", 0).getString("headimg",
						""), liaotianneirong_touxiang_iv);
	}
}
