/*
 * Inflates one row and fills it once, at construction, with the title_cn and Mtime of a
 * ShoucangBean.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.bean.ShoucangBean;
import com.example.zrtapp.R;

public class MyShoucangLayout extends LinearLayout {

	
	ShoucangBean shoucangBean;
	
	TextView name,time;
	
	public MyShoucangLayout(Context context) {
		super(context);
		initView(context);
	}

	public MyShoucangLayout(Context context,ShoucangBean shoucangBean) {
		super(context);
		this.shoucangBean = shoucangBean;
		initView(context);
	}

	/**
	 * inflate attaches the row layout to this LinearLayout, so findViewById searches the inflated
	 * children. The text comes from shoucangBean, which the two-argument constructor stores before
	 * calling this.
	 */
	private void initView(Context context){
		inflate(context, R.layout.layout_myshoucang, this);
		name = (TextView) findViewById(R.id.layout_myshoucang_name);
		time = (TextView) findViewById(R.id.layout_myshoucang_time);
		
		name.setText(shoucangBean.getTitle_cn());
		time.setText(shoucangBean.getMtime());
	}
}
