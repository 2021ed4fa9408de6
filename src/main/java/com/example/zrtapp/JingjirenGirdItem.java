/*
 * Builds one grid cell for a JingjirenBean. The cell shows the bean's avatar, nickname and
 * introduction. Its width is set from the screen width, so two cells fit across. Tapping the cell
 * opens JingjirenDetailActivity with the same bean, passed as a Serializable extra under "data".
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.JingjirenBean;
import com.sylelix.utils.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class JingjirenGirdItem extends RelativeLayout {

	private Context context;
	private RoundImageView touxiang;
	private TextView name_tv;
	private TextView jianjie_tv;
	private RelativeLayout rl;
	private JingjirenBean bean;
	private String uid;

	public JingjirenGirdItem(Context context) {
		super(context);
		initView(context);
	}

	/**
	 * Sets bean before initView, because initView reads it right away to fill the views.
	 */
	public JingjirenGirdItem(Context context, JingjirenBean mbean, String muid) {
		super(context);
		bean = mbean;
		uid = muid;
		initView(context);
	}

	private void initView(final Context context) {
		this.context = context;
		inflate(context, R.layout.layout_jingjirengird, this);
		rl = (RelativeLayout)findViewById(R.id.jingjirengird_rl);
		ViewGroup.LayoutParams params = rl.getLayoutParams();
		int wid = getResources().getDisplayMetrics().widthPixels;
		// Half the screen width minus 50 pixels; on a 1080-pixel-wide screen the cell is 490
		// pixels wide.
		params.width = (wid/2)-50;
		rl.setLayoutParams(params);
		name_tv = (TextView) findViewById(R.id.jingjirenname_tv);
		jianjie_tv = (TextView) findViewById(R.id.jingjirenintro_tv);
		touxiang = (RoundImageView) findViewById(R.id.jingjiren_im);
		ImageLoader.getInstance().displayImage(bean.getImgurl(), touxiang);
		// An empty nickname or intro leaves whatever text the layout already has.
		if (!TextUtils.isEmpty(bean.getNickname())) {
			name_tv.setText(bean.getNickname());
		}
		if (!TextUtils.isEmpty(bean.getIntro())) {
			jianjie_tv.setText(bean.getIntro());
		}
		
		rl.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View view) {
			Intent intent = new Intent(context, JingjirenDetailActivity.class);
			Bundle data = new Bundle();
			// The key "data" must match what JingjirenDetailActivity reads from its extras.
			data.putSerializable("data", bean);
			intent.putExtras(data);
			context.startActivity(intent);
			}
		});
	}
}
