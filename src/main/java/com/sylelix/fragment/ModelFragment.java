/*
 * Shows a grid of people records fetched with the async HTTP library. onCreateView creates mList,
 * attaches a DirectorAdapter to the GridView, and then posts type 4 to the endpoint. The response
 * handler parses each "data" element into a DirectorBean, adds it to mList and signals the
 * Handler. The Handler passes mList to the adapter through appendToList. initView must precede
 * initData so the adapter exists when the response arrives; initEvent does nothing.
 */
package com.sylelix.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylelix.adapter.DirectorAdapter;
import com.sylelix.bean.DirectorBean;
import com.sylelix.utils.AsyncHttpUtil;
import com.example.zrtapp.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelFragment extends Fragment
{
	/**
	 * Filled by the response callback and read by the Handler, which hands it to the adapter.
	 */
	private List<DirectorBean> mList;
	private DirectorAdapter adapter;
	private View view;
	private GridView gv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.director_layout, null);
		mList = new ArrayList<DirectorBean>();
		initView();
		initData();
		initEvent();
		return view;
	}

	private void initView() {
		gv = (GridView) view.findViewById(R.id.gv);
		adapter = new DirectorAdapter(getActivity());
		gv.setAdapter(adapter);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.put("type", 4);
		AsyncHttpUtil.post("http://www.novelapp.example/mobile_api/art_people.php",
				params, new AsyncHttpResponseHandler() {

					@SuppressLint("NewApi")
					@Override
					public void onSuccess(int code, Header[] headers,
							byte[] response) {
						if (response != null) {
							// The bytes are decoded with the platform default charset.
							String data = new String(response);
							try {
								JSONObject jsonObject = new JSONObject(data);
								// No "code" field is checked here; a missing "data" array throws,
								// is caught below, and leaves the grid unchanged.
								JSONArray dataArray = jsonObject.getJSONArray("data");
								for (int i = 0; i < dataArray.length(); i++) {
									JSONObject newsInfoLeftObject = dataArray.getJSONObject(i);
									DirectorBean bean = new DirectorBean();
									bean.art_num = newsInfoLeftObject.getString("art_num");
										bean.commend_num = newsInfoLeftObject.getString("commend_num");
										bean.face_num = newsInfoLeftObject.getString("face_num");
										bean.figure_num = newsInfoLeftObject.getString("figure_num");
										bean.flower_sum = newsInfoLeftObject.getString("flower_sum");
										bean.id = newsInfoLeftObject.getString("id");
										bean.indeximg = newsInfoLeftObject.getString("indeximg");
										bean.picct = newsInfoLeftObject.getString("picct");
										bean.price_num = newsInfoLeftObject.getString("price_num");
										bean.u_name = newsInfoLeftObject.getString("u_name");
										bean.user_id = newsInfoLeftObject.getString("user_id");
										bean.vote_id = newsInfoLeftObject.getString("vote_id");
										mList.add(bean);
										// Each message 0 makes the Handler pass the whole mList as
										// filled so far. For a reply with 3 records, appendToList
										// is called 4 times: once per record and once after the
										// loop.
										handler.sendEmptyMessage(0);
								}
								
								handler.sendEmptyMessage(0);
								adapter.notifyDataSetChanged();

							} catch (JSONException e) {
							
								e.printStackTrace();
							}
							System.out.println("data" + data);
						}
					}

					// Failures are ignored: nothing is logged and the grid keeps its current
					// contents.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
						
					}
				});

	}

	private void initEvent() {

	}
	
	/**
	 * Created without a Looper, so it binds to the thread that builds the fragment and handles
	 * messages there; only what == 0 has an effect.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				adapter.appendToList(mList);
				break;
			default:
				break;
			}
		}
	};
}
