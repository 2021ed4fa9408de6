/*
 * One row for a cb_friend entry, showing getData42 as the name and getData2 as the time. A null
 * bean leaves both inflated text views as the layout defines them.
 */
package com.example.zrtapp.person;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.CbfriendBean;
import com.example.zrtapp.R;

public class MyGuanzhudianpuLayout extends RelativeLayout {

	TextView name, time;

	CbfriendBean cbfriendBean;

	public MyGuanzhudianpuLayout(Context context) {
		super(context);
		initView(context);
	}

	public MyGuanzhudianpuLayout(Context context, CbfriendBean cbfriendBean) {
		super(context);
		// Stored before initView because initView reads it. The other constructor leaves it null,
		// so nothing is filled in.
		this.cbfriendBean = cbfriendBean;
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_myguanzhudianpulayout, this);
		name = (TextView) findViewById(R.id.myguanzhudianpu_name_tv);
		time = (TextView) findViewById(R.id.myguanzhudianpu_time_tv);
		if (cbfriendBean != null) {
			name.setText(cbfriendBean.getData42());
			time.setText(cbfriendBean.getData2());
		}
	}
}
