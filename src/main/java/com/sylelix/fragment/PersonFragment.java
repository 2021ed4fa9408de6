/*
 * Fetches people records from a remote endpoint with type 7 and shows them in a grid. onCreateView
 * inflates the layout, creates an empty mList and builds the adapter before initData starts the
 * request, so the adapter exists when the response arrives. The success callback clears mList,
 * parses the JSON "data" array into DirectorBean objects and hands them to the adapter through the
 * handler. A failed request leaves the grid unchanged.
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

public class PersonFragment extends Fragment {

	private List<DirectorBean> mList;
	private View view;
	private DirectorAdapter adapter;
	private GridView gv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes have no parent to resolve
		// against and are dropped.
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
	// message 0 pushes the loaded list into the adapter
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what value 0 is handled; any other message is ignored.
			switch(msg.what){
			case 0:
				adapter.appendToList(mList);
				break;
			}
		}
	};
	
	private void initData() {
		RequestParams params = new RequestParams();
		// This type value is what separates the request from the ones in PatronFragment (6) and
		// ScriptwriterFragment (3).
		params.put("type", 7);
		AsyncHttpUtil.post("http://www.app-host.example/mobile_api/art_people.php", params, new AsyncHttpResponseHandler() {
			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A null body skips parsing, logging and display entirely.
				if (responseBody != null) {
					String data = new String(responseBody);
					try {
						// Expects an object whose "data" key holds an array; other text or a
						// missing key throws JSONException before mList is cleared.
						JSONObject jsonObject = new JSONObject(data);
						JSONArray dataArray = jsonObject.getJSONArray("data");
						// Clearing first means mList holds only entries from this response.
						mList.clear();
						for(int i=0;i<dataArray.length();i++){
							JSONObject newsInfoLeftObject = dataArray.getJSONObject(i);
							DirectorBean bean = new DirectorBean();
							// Each field is read with getString, so an entry missing any of these
							// keys throws and ends the loop; beans added before it stay in mList.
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
							handler.sendEmptyMessage(0);
						}
						handler.sendEmptyMessage(0);
						adapter.notifyDataSetChanged();
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs whether or not parsing succeeded, printing the raw response to standard
					// output.
					System.out.println("data" + data);
				}
			}
			// No retry or message; the grid keeps what it showed before.
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
			}
		});
	}
	private void initEvent() {
		
	}

}
