/*
 * Shows a menu of three rows, and each opens another screen for the user id taken from the
 * fragment arguments. Both record rows open MyBeiShangRecordActivity and differ only in the
 * integer "type" extra.
 */
package com.sylelix.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylelix.leexiao.adapter.MyProductActivity;
import com.sylelix.leexiao.conf.MyBeiShangRecordActivity;
import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;

public class MyYuanChuangFragment extends Fragment implements View.OnClickListener{

	Bundle mBundle;
	String mUid;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myyuanchuangyingshi, container, false);
		view.findViewById(R.id.fragment_myyuanchuangyingshi_myproduct).setOnClickListener(this);
		view.findViewById(R.id.fragment_myyuanchuangyingshi_beiShangRecord).setOnClickListener(this);
		view.findViewById(R.id.fragment_myyuanchuangyingshi_songShangRecord).setOnClickListener(this);
		// Arguments must be set before the view is created, because the bundle is read without a
		// null check.
		mBundle = getArguments();
		mUid = mBundle.getString("uid");
		LogUtil.e("mUid="+mUid);
		return view;
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.fragment_myyuanchuangyingshi_myproduct:
			intent = new Intent(getActivity(), MyProductActivity.class);
			intent.putExtra("uid", mUid);
			startActivity(intent);
			break;
		case R.id.fragment_myyuanchuangyingshi_beiShangRecord: // 被赏记录
			intent = new Intent(getActivity(), MyBeiShangRecordActivity.class);
			intent.putExtra("uid", mUid);
			// Type 1 selects the 被赏 list; the next case sends type 2 for the 送赏 list.
			intent.putExtra("type", 1);
			startActivity(intent);
			break;
		case R.id.fragment_myyuanchuangyingshi_songShangRecord://送赏记录
			intent = new Intent(getActivity(), MyBeiShangRecordActivity.class);
			intent.putExtra("uid", mUid);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		}
	}

}
