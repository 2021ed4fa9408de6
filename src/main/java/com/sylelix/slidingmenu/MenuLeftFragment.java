/*
 * Lists the broker type labels in the left sliding menu and reports a tapped label to the hosting
 * activity. Labels arrive through the fragment arguments under "data". The view is inflated once
 * and cached in mView. onAttach casts the activity to OnTypeSelectedListener, so every host must
 * implement that interface.
 */
package com.sylelix.slidingmenu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 侧滑菜单
 */
public class MenuLeftFragment extends Fragment implements View.OnClickListener {

	private View mView;
	private ListView mCategories;
	private ListAdapter mAdapter;

	private HashMap<String, String> params;
	private List<Map<String, String>> jingjirenTypes;
	private OnTypeSelectedListener onTypeSelectedListener;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	private ArrayList<CharSequence> mDatas;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		if (bundle != null) {
			mDatas = bundle.getCharSequenceArrayList("data");
		}

		// Later calls return the cached view, so the adapter keeps the list it was built with on
		// first creation.
		if (mView == null) {
			initView(inflater, container);
		}

		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// A host activity that does not implement OnTypeSelectedListener makes this cast throw
		// ClassCastException when attached.
		onTypeSelectedListener = (OnTypeSelectedListener) activity;
	}

	private void initView(LayoutInflater inflater, ViewGroup container) {
		mView = inflater.inflate(R.layout.left_menu, container, false);
		mCategories = (ListView) mView
				.findViewById(R.id.id_listview_categories);

		int layoutId = android.R.layout.simple_list_item_1;
		// One plain text row per label, using the platform's single-line list item layout.
		mAdapter = new ArrayAdapter<CharSequence>(getActivity(), layoutId, mDatas);

		mCategories.setAdapter(mAdapter);
		mView.setOnClickListener(this);

		mCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(getActivity(),
						"你点击了" + mDatas.get(position), Toast.LENGTH_SHORT)
						.show();

				// Sends the label text itself as typeid, so the host receives a display name
				// rather than an id.
				onTypeSelectedListener.OnTypeSelected(mDatas.get(position)
						.toString());
			}
		});

	}

	/**
	 * Implemented by the hosting activity to receive the tapped label.
	 */
	public interface OnTypeSelectedListener {
		public void OnTypeSelected(String typeid);
	}

	@Override
	public void onClick(View v) {

	}

}
