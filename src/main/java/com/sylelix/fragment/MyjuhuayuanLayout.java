/*
 * Shows one SymevanBean as a row with its title, time and look count, filled once when the view is
 * built; without a bean the three TextViews stay as the layout defines them.
 */
package com.sylelix.fragment;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.SymevanBean;
import com.example.zrtapp.R;

/**
 * Row view that shows one SymevanBean's title, time and look count.
 */
public class MyjuhuayuanLayout extends RelativeLayout{
	/**
	 * Set only by the two-argument constructor, before initView reads it.
	 */
	SymevanBean symevanBean ;
	TextView title;
	TextView time;
	TextView liulancishu;

	public MyjuhuayuanLayout(Context context) {
		super(context);
		initView(context);
	}
	public MyjuhuayuanLayout( Context context,SymevanBean bean) {
		super(context);
		symevanBean = bean;
		initView(context);
	}
	private void initView(Context context) {
		inflate(context, R.layout.layout_myjuhuayuanlayout, this);
		title = (TextView) findViewById(R.id.layout_myjuhuayuan_title);
		time = (TextView) findViewById(R.id.layout_myjuhuayuan_time);
		liulancishu = (TextView) findViewById(R.id.layout_myjuhuayuan_liulancishu);
		// the context-only constructor has no bean to show
		if (symevanBean == null) {
			return;
		}
		title.setText(symevanBean.getTitle_CN());
		time.setText(symevanBean.getMtime());
		// The label text is prefixed to the look count, so a count of 12 shows as 浏览次数12.
		liulancishu.setText("浏览次数"+symevanBean.getLookNum());
	}
}
