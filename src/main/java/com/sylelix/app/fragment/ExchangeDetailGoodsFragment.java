/*
 * Shows a goods item's intro text and one image per picture path, taken from a GoodsBean stored
 * under the "data" argument. initView must run before initData, because initData writes into the
 * two views that initView looks up.
 */
package com.sylelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.app.adapter.ImageViewLayout;
import com.sylelix.app.bean.GoodsBean;
import com.example.zrtapp.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 兑换详情--商品详情
 *
 */
public class ExchangeDetailGoodsFragment extends Fragment {

	private View v;
	private TextView goodsinfo_tv;
	private LinearLayout goodsimgs;
	private GoodsBean goodsBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_goodsdetail, null);
		initView();
		initData();
		return v;
	}

	private void initData() {
		//获取传过来的bundle
		Bundle b = getArguments();
		if (b != null) {
			//取出goodsbean
			goodsBean = (GoodsBean) b.getSerializable("data");
			goodsinfo_tv.setText(goodsBean.getIntro());

			// Adds one child for each entry in the picture array, so three paths add three
			// ImageViewLayout children to the LinearLayout, and an empty array adds none.
			for (int i = 0; i < goodsBean.getPic().length; i++) {
				ImageView imageView = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
				// Margins are in pixels, so each image gets 10px above and 10px below, leaving
				// 20px between neighbours.
				layoutParams.setMargins(0, 10, 0, 10);
				//显示图片
				ImageLoader.getInstance().displayImage("http://203.0.113.10" + goodsBean.getPic()[i], imageView);
				//添加图片显示
				ImageViewLayout imageViewLayout = new ImageViewLayout(getActivity(), goodsBean.getPic()[i]);
				// Each child is built from the raw path, not the prefixed URL, and is added with
				// the MATCH_PARENT params.
				goodsimgs.addView(imageViewLayout, layoutParams);
			}

		}else {
			// Missing arguments are only logged, so the views keep their layout defaults.
			Log.e("字画换物物品详情", "null");
		}
	}

	private void initView() {
		goodsinfo_tv = (TextView) v.findViewById(R.id.goodsinfo_tv);
		goodsimgs = (LinearLayout) v.findViewById(R.id.goodsimgs);
	}
}
