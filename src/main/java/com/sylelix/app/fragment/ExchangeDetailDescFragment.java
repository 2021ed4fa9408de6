/*
 * Shows the exchange rule text of a goods item passed in the fragment arguments. onCreateView
 * inflates the layout, looks up the text view and then fills it, so the lookup must come before
 * the fill.
 */
package com.sylelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelix.app.bean.GoodsBean;
import com.example.zrtapp.R;

/**
 * 兑换详情--兑换规则
 *
 */
public class ExchangeDetailDescFragment extends Fragment {

	private View v;
	private GoodsBean goodsBean;
	private TextView goodsexchange_tv;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v=inflater.inflate(R.layout.fragment_exchangedetail, null);
		initView();
		initData();
		return v;
	}
	private void initData() {
		//获取传过来的bundle
		Bundle b=getArguments();
		// Without arguments the text view keeps its layout default. With them, the "data" entry
		// must hold a GoodsBean, or the cast throws.
		if (b!=null) {
			//取出goodsbean
			goodsBean=(GoodsBean) b.getSerializable("data");
			goodsexchange_tv.setText(goodsBean.getChange_claim());
		}
	}
	private void initView() {
		goodsexchange_tv=(TextView) v.findViewById(R.id.goodsexchange_tv);
	}
}
