/*
 * Shows the details of one JingjirenBean that the caller put into the intent extras under "data".
 * JingjirenGirdItem passes that bean. The bean's avatar URL goes to the round image view, and its
 * text fields fill the labels. The name appears in two places, and the header line under it shows
 * the nickname.
 */
package com.example.zrtapp;

import android.widget.TextView;

import com.sylelix.bean.JingjirenBean;
import com.sylelix.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 功能描述：经纪人详情界面
 * */
public class JingjirenDetailActivity extends com.example.zrtapp.person.BaseActivity {

	private RoundImageView rv;
	private TextView jingjirenname_tv;
	private TextView jingjirenintro_tv;
	private TextView name_tv;
	private TextView qq_tv;
	private TextView phone_tv;
	private TextView introduce_tv;

	@Override
	public int getLayout() {
		return R.layout.activity_jingjirendetail;
	}

	@Override
	public void initView() {
		// Fails with an exception if the intent has no extras or no bean under "data".
		JingjirenBean bean = (JingjirenBean) getIntent().getExtras().get("data");
		rv = (RoundImageView) findViewById(R.id.jingjiren_rv);
		jingjirenname_tv = (TextView) findViewById(R.id.jingjirenname_tv);
		jingjirenintro_tv = (TextView) findViewById(R.id.jingjirenintro_tv);
		name_tv = (TextView) findViewById(R.id.name_tv);
		qq_tv = (TextView) findViewById(R.id.qq_tv);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		introduce_tv = (TextView) findViewById(R.id.introduce_tv);
		
		// ImageLoader fetches the avatar asynchronously and sets it on rv when it arrives.
		ImageLoader.getInstance().displayImage(bean.getImgurl(), rv);
		jingjirenname_tv.setText(bean.getUname());
		jingjirenintro_tv.setText(bean.getNickname());
		name_tv.setText(bean.getUname());
		qq_tv.setText(bean.getTencent());
		phone_tv.setText(bean.getTel());
		introduce_tv.setText(bean.getIntro());
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {
	}
}
