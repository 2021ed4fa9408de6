/*
 * Builds one list row for a JubenBean, showing its title and a picture. The picture address is
 * formed by prefixing the bean's relative path with UrlConstant.URL_MAIN. Tapping the row opens
 * JubenDetailActivity and passes the bean as a Serializable extra under "data". The constructor
 * that takes a bean must be used, because initView reads the bean at once.
 */
package com.example.zrtapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.JubenBean;
import com.sylelix.contans.UrlConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selvalio.common.logger.Log;

public class JuBenLayout extends RelativeLayout {

	private Context context;
	private TextView juebenitem_tv;
	private JubenBean bean;
	private RelativeLayout jubenitem_rl;
	private ImageView jubenitem_iv;
	private String url;
	private String msgJoinUrl;
	private int msgType;
	private String msgUrl;

	public JuBenLayout(Context context) {
		super(context);
		this.context = context;
		initView(context);
	}

	public JuBenLayout(Context context, JubenBean mbean,  int mMsgType) {
		super(context);
		this.context = context;
		// bean has to be assigned before initView, which dereferences it for the title and
		// picture.
		bean = mbean;
		msgType = mMsgType;
		initView(context);
	}
    

	// 初始化控件
	private void initView(Context context) {

		// Inflates the row layout into this view, so the findViewById calls below search its
		// children.
		inflate(context, R.layout.layout_juben, this);
		juebenitem_tv = (TextView) findViewById(R.id.juebenitem_tv);
		jubenitem_iv = (ImageView) findViewById(R.id.jubenitem_iv);
		juebenitem_tv.setText(bean.getTitle());
		Log.e("剧本列表图片地址", UrlConstant.URL_MAIN+bean.getPic());
		// The bean carries only a relative path; for example, a path "a.jpg" loads from URL_MAIN
		// followed by "a.jpg".
		ImageLoader.getInstance().displayImage(UrlConstant.URL_MAIN+bean.getPic(), jubenitem_iv);
		
		jubenitem_rl = (RelativeLayout) findViewById(R.id.jubenitem_rl);
		jubenitem_rl.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent  intent=new Intent(context,JubenDetailActivity.class);
				Bundle b=new Bundle();
				// Stored under "data", the key the detail screen is expected to read.
				b.putSerializable("data", bean);
				intent.putExtras(b);
				context.startActivity(intent);
			}
		});
	}

}
