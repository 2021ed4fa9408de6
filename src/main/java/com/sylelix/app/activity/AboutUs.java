/*
 * Shows an about screen whose only dynamic content is the app's version name, read from the
 * package manager. The back button closes the activity.
 */
package com.sylelix.app.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

/**
 * @类	功能描述：关于我们界面
 */
public class AboutUs extends BaseActivity implements View.OnClickListener{

	private TextView versionname_tv;
	
	@Override
	public int getLayout() {
		return R.layout.activity_aboutus;
	}

	@Override
	public void initView() {
		findViewById(R.id.aboutus_back).setOnClickListener(this);
		versionname_tv=(TextView)findViewById(R.id.versionname_tv);
	}

	@Override
	public void initData() {
		versionname_tv.setText(getVersion());
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutus_back:
			finish();
			break;
		}
	}
	
	public String getVersion() {
		// Kept as the result if the package lookup throws. On success, the version name gets a
		// label: versionName "1.2" gives "版本号：1.2".
		String version="未知版本号";
		try{
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			 version=pi.versionName;
			 version="版本号："+version;
		}catch(Exception e){
			e.printStackTrace();
		}
	return version;
	}


}
