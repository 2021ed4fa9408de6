/*
 * Shows an agreement whose title and body come from the launching intent's "title" and "agreement"
 * extras. ApplyExchanggeActivity, for example, passes string resources in these extras. The back
 * button finishes the activity.
 */
package com.sylelix.app.activity;

import android.view.View;
import android.widget.TextView;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

/**
 * @类	功能描述：协议界面
 */
public class AgreementActivity extends BaseActivity{

	private TextView agreement_title;
	private TextView agreement_tv;
	
	@Override
	public int getLayout() {
		return R.layout.activity_agreement;
	}

	@Override
	public void initView() {
		findViewById(R.id.agreement_back).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		agreement_title=(TextView)findViewById(R.id.agreement_title);
		agreement_tv=(TextView)findViewById(R.id.agreement_tv);
	}

	@Override
	public void initData() {
		agreement_title.setText(getIntent().getStringExtra("title"));
		agreement_tv.setText(getIntent().getStringExtra("agreement"));
	}

	@Override
	public void initEvents() {
	}

}
