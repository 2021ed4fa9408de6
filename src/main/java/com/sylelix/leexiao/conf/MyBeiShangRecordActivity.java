/*
 * Shows a reward history. initData posts the user id and type from the launching intent on a
 * background MyTask, then on the main thread puts data.total into the header and appends data.list
 * into list before attaching RecordAdapter. The adapter renders straight from that list. Network
 * and JSON failures are only logged, which leaves the screen empty.
 */
package com.sylelix.leexiao.conf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zrtapp.R;
import com.example.zrtapp.person.BaseActivity;
import com.example.zrtapp.person.Const;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylelix.bean.BeishangJiluBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;

/**
 * 打赏记录：type 1 被赏记录（别人打赏我的），type 2 送赏记录（我打赏别人的）
 */
public class MyBeiShangRecordActivity extends BaseActivity {
	private ListView listView;
	private TextView moneyTv;
	/**
	 * Filled once by the request callback and read by RecordAdapter; it is only appended to and
	 * never cleared.
	 */
	private List<BeishangJiluBean> list = new ArrayList<BeishangJiluBean>();

	@Override
	public int getLayout() {
		return R.layout.activity_mybeishang;
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.mybeishang_lv);
		moneyTv = (TextView) findViewById(R.id.mybeishang_money_tv);
	}

	@Override
	public void initData() {
		final HashMap<String, String> params = new HashMap<String, String>();
		// getStringExtra returns null when uid is missing. URL-encoding that null in
		// Httputil.doPost then throws on the background thread, and MyTask turns this into the
		// error callback.
		params.put("userid", getIntent().getStringExtra("uid"));
		// Defaults to 1 when the intent has no type; the value is sent as text, so 2 becomes "2".
		params.put("type", "" + getIntent().getIntExtra("type", 1));
		new MyTask(new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(Const.URL_BASE1 + "/phone/web/index.php/Api/YuanVideo/shangRecord", params);
			}
		}, new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				try {
					// initView must already have set moneyTv and listView. A missing key anywhere
					// throws JSONException, which skips every step after it.
					JSONObject root = new JSONObject(obj.toString());
					JSONObject data = root.getJSONObject("data");
					moneyTv.setText(data.getString("total"));
					JSONArray array = data.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject o = array.getJSONObject(i);
						list.add(new BeishangJiluBean(o.getString("total_fee"), o.getString("dateandtime"),
								o.getString("imgurl"), o.getString("username")));
					}
					// Runs only after the whole loop, so a parse failure partway through leaves no
					// adapter and no rows shown.
					listView.setAdapter(new RecordAdapter());
				} catch (JSONException e) {
					LogUtil.e("打赏记录解析失败");
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		}).execute();
	}

	@Override
	public void initEvents() {
	}

	private class RecordAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field below is set on each call to overwrite the
			// previous row's values.
			if (convertView == null) {
				convertView = View.inflate(MyBeiShangRecordActivity.this, R.layout.beishangjilu_listview_item, null);
			}
			BeishangJiluBean bean = list.get(position);
			ImageLoader.getInstance().displayImage("http://203.0.113.10" + bean.getImgurl(),
					(ImageView) convertView.findViewById(R.id.beishangjilu_list_iv));
			((TextView) convertView.findViewById(R.id.beishangjilu_list_name)).setText(bean.getUsername());
			((TextView) convertView.findViewById(R.id.beishangjilu_list_money)).setText(bean.getTotal_fee());
			((TextView) convertView.findViewById(R.id.beishangjilu_list_time)).setText(bean.getDateandtime());
			return convertView;
		}
	}
}
