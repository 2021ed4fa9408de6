/*
 * Inflates a row that shows one like entry: nickname, the flower count, the time and an avatar
 * loaded through the Universal Image Loader singleton. Both constructors end in initView, but only
 * the constructor that takes a bean fills the views. The one-argument form leaves the inflated
 * layout blank.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.DianZanPeopleBean;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class DianZanPeopleLayout extends RelativeLayout {
	
	TextView shijian_tv,nicheng_tv,nuoshu_tv;
	ImageView touxiang;
	DianZanPeopleBean dianZanPeopleBean;

	public DianZanPeopleLayout(Context context) {
		super(context);
		initView(context);
	}
	public DianZanPeopleLayout(Context context,DianZanPeopleBean dianZanPeopleBean){
		super(context);
		// The bean is stored before initView runs because initView reads it. Swapping these two
		// lines would hit the null check and leave every view empty.
		this.dianZanPeopleBean=dianZanPeopleBean;
		initView(context);
	}
	
	private void initView(Context context){
		inflate(context, R.layout.layout_dianzanpeople, this);
		nicheng_tv=(TextView)findViewById(R.id.layout_dianzanpeople_nicheng);
		nuoshu_tv=(TextView)findViewById(R.id.layout_dianzanpeople_nuoshu);
		shijian_tv=(TextView)findViewById(R.id.layout_dianzanpeople_time);
		touxiang=(ImageView)findViewById(R.id.layout_dianzanpeople_touxiang);
		if(dianZanPeopleBean==null){
			return;
		}
		nicheng_tv.setText(dianZanPeopleBean.getUsername());
		nuoshu_tv.setText(dianZanPeopleBean.getFlowers());
		shijian_tv.setText(dianZanPeopleBean.getTime());
		ImageLoader.getInstance().displayImage(dianZanPeopleBean.getImgurl(), touxiang);
	}
}
