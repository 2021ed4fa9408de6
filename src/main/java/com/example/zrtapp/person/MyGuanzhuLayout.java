/*
 * One row for a followed member, showing the nickname and a round avatar. Only the constructor
 * that takes a bean fills the views, and the other leaves the inflated layout blank.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.PtFriendBean;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyGuanzhuLayout extends RelativeLayout {
	// 显示用户头像的iv
	private RoundImageView iv;

	// 显示用户名称的tv
	private TextView name;

	private PtFriendBean ptFriendBean;

	public MyGuanzhuLayout(Context context) {
		super(context);
		initView(context);
	}

	public MyGuanzhuLayout(Context context, PtFriendBean ptFriendBean) {
		super(context);
		// Assigned before initView, which reads it to decide whether to fill the views.
		this.ptFriendBean = ptFriendBean;
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_myguanzhu, this);
		name = (TextView) findViewById(R.id.myguanzhuhuiyuan_name_tv);
		iv = (RoundImageView) findViewById(R.id.myguanzhuhuiyuan_touxiang_iv);
		if (ptFriendBean != null) {
			name.setText(ptFriendBean.getNickname());
			ImageLoader.getInstance().displayImage(
					"http://203.0.113.10" + ptFriendBean.getImgurl(), iv);
		}

	}

}
