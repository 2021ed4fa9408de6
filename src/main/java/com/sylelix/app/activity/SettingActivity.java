/*
 * Settings menu built on BaseActivity, which takes its layout from getLayout. initView makes this
 * activity the click listener for four views, and onClick switches on the view id to close the
 * screen or open the profile, about or feedback screen. initData and initEvents have nothing to do
 * here.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.view.View;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public int getLayout() {
		return R.layout.activity_setting;
	}

	@Override
	public void initView() {
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.personinfo_rl).setOnClickListener(this);
		findViewById(R.id.aboutus_rl).setOnClickListener(this);
		findViewById(R.id.feedback_rl).setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvents() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.personinfo_rl:
			startActivity(new Intent(SettingActivity.this, MyInfo.class));
			break;
		case R.id.aboutus_rl:
			startActivity(new Intent(SettingActivity.this, AboutUs.class));
			break;
		case R.id.feedback_rl:
			startActivity(new Intent(SettingActivity.this, FeedBack.class));
			break;
		default:
			break;
		}
	}

}
