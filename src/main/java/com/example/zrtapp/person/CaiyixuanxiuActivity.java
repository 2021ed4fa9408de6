package com.example.zrtapp.person;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.example.zrtapp.R;

/**
 * 才艺选秀: the talent-show choice of the entry dialog. A short intro and one button that opens
 * the individual entry form (GerenCansaiActivity); back closes the screen.
 */
public class CaiyixuanxiuActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_content;
	private TextView gerencansai;

	@Override
	public int getLayout() {
		return R.layout.activity_caiyixuanxiu;
	}

	@Override
	public void initView() {
		tv_content = (TextView) findViewById(R.id.tv_content);
		gerencansai = (TextView) findViewById(R.id.gerencansai);
	}

	@Override
	public void initData() {
		tv_content.setText("才艺选秀：上传你的照片和才艺视频，选择参赛角色，即可参加海选，由观众投票选出晋级选手。");
		gerencansai.setText("我要参赛");
	}

	@Override
	public void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		gerencansai.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.gerencansai:
			startActivity(new Intent(this, GerenCansaiActivity.class));
			break;
		default:
			break;
		}
	}
}
