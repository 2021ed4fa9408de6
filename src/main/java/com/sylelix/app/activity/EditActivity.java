/*
 * Lets the user type text under a title given in the caller's "title" extra, then returns it as
 * the "content" extra with RESULT_OK when save is pressed. Empty text is refused with a toast and
 * the screen stays open. Back finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;

/**
 * @类	功能描述：编辑界面
 */
public class EditActivity extends BaseActivity implements View.OnClickListener {

	private EditText edit_et;
	private TextView title_tv;
	
	@Override
	public int getLayout() {
		return R.layout.activity_edit;
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.save_tv).setOnClickListener(this);
		
		edit_et=(EditText)findViewById(R.id.edit_et);
		title_tv=(TextView)findViewById(R.id.title_tv);
		String title=getIntent().getStringExtra("title");
		// The layout's own title text is kept when the extra is missing or empty.
		if (!TextUtils.isEmpty(title)) {
			title_tv.setText(title);
		}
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
		case R.id.back:
			finish();
			break;
		case R.id.save_tv:
			// Only zero-length text is refused; text made only of spaces is still returned.
			if (!TextUtils.isEmpty(edit_et.getText().toString())) {
				Intent intent=new Intent();
				intent.putExtra("content", edit_et.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}else {
				Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
