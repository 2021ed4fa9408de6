/*
 * Lists financial flow records of three kinds, chosen by a radio group, with a total shown above
 * the list. Each choice sets the endpoint url and a type code i, clears the shared list and calls
 * doxiazai. doxiazai fetches the url through MyTask and, on success, parses the JSON answer into
 * Mylist rows using that type's field names, then notifies LiLiuAdapter. The counter reqSeq lets
 * only the most recent request's answer touch the list, so rapid switching can't mix rows of two
 * kinds.
 */
package com.example.zrtapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChakanLiushuiActivity extends com.example.zrtapp.person.BaseActivity {
	
	RadioGroup	rg1;
	RadioGroup	rg2;
	ListView	lv;
	TextView	liushui_money;
	String url;
	String money_sum;
	List<Mylist> list;
	/**
	 * Selects which field names doxiazai's callback reads: 1, 2 and 3 match the first, second and
	 * third radio buttons.
	 */
	int i =1;
	LiLiuAdapter adapter;
	/**
	 * Incremented once per doxiazai call; each callback compares its own copy against it and drops
	 * the answers of superseded requests.
	 */
	int reqSeq;
	
	@Override
	public int getLayout() {
		return R.layout.activiti_chakanliushui;
	}
	
	@Override
	public void initView() {
		list =new ArrayList<Mylist>();
		this.rg1 = (RadioGroup) findViewById(R.id.caiwuliushui_rg);
		this.lv = (ListView) findViewById(R.id.liushui_list);
		this.liushui_money = (TextView) findViewById(R.id.liushui_money);
		RadioButton rb1 = (RadioButton) this.findViewById(R.id.chakanliushui_rb1);
		adapter = new LiLiuAdapter();
		lv.setAdapter(adapter);
		// Checked before the change listener is attached, so it does not fire onCheckedChanged;
		// the first load comes from the explicit doxiazai call below.
		rb1.setChecked(true);
		
		findViewById(R.id.myproduct_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		url="http://www.app-host.example/phone/web/" +
				"index.php/Api/Gether/financeShop";
		doxiazai();
		rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				switch (id) {
				// Every case takes the same steps: pick the endpoint and type, empty the shared
				// list, then reload. Clearing is needed here because the callback only appends.
				case R.id.chakanliushui_rb1:
					url = "http://www.app-host.example/phone/web/index.php/Api/Gether/financeShop";
					i=1;
					lv.removeAllViewsInLayout();
					if(list != null) {
						list.clear();
					}
					doxiazai();
					break;
				case R.id.chakanliushui_rb2:
					url = "http://www.app-host.example/phone/web/index.php/Api/Gether/financeCharge";
					i=2;
					lv.removeAllViewsInLayout();
					if(list != null) {
						list.clear();
					}
					doxiazai();
					break;
				case R.id.chakanliushui_rb3:
					url = "http://www.app-host.example/phone/web/index.php/Api/Gether/financeVideo";
					i=3;
					lv.removeAllViewsInLayout();
					if(list != null) {
						list.clear();
					}
					doxiazai();
					break;
				}
			}

		});
	}
	
	
	/**
	 * 请求数据，解析
	 */

	public void doxiazai(){
	// Notifying first shows the just-emptied list while the new request is in flight, instead of
	// the rows of the previous kind.
	adapter.notifyDataSetChanged();
	// Example: tapping the second and then the third button quickly gives seq 2 and 3; if the
	// answer for 2 arrives after reqSeq has become 3, the check in seccess ignores it.
	final int seq = ++reqSeq;
	MyTask.IRequest iRequest = new MyTask.IRequest() {
		
		@Override
		public Object doRequest() {
			return Httputil.doGet(url);
		}
		
	};
	
	MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
		
		@Override
		public void seccess(Object data) {
			LogUtil.e("PersonalcenterActivity请求成功");
			// Since only the latest request survives this check, the field i read below is the one
			// set together with that request's url.
			if(seq != reqSeq) {
				return;
			}
			
			if(data != null) {
				try {
					JSONObject root = new JSONObject(data.toString());
					// A missing code field throws JSONException into the catch. Any code other
					// than 1 leaves the list empty and the total text unchanged.
					int code = root.getInt("code");
					LogUtil.e("code="+code);
					if(code==1) {
						JSONObject jsonobj = root.getJSONObject("data");
						money_sum = jsonobj.getString("total_fee");
						liushui_money.setText("￥"+money_sum+"元");
						JSONArray ary = jsonobj.getJSONArray("info");
						// 不同的流水类型字段名不同
						switch (i) {
						case 1:
							
							
							for (int i = 0; i<ary.length(); i++) {
								LogUtil.e("i="+i);
								JSONObject json = ary.getJSONObject(i);
									LogUtil.e("a="+i);
									String nickname = json.getString("nickname");
									LogUtil.e("nickname="+nickname);
									// The server's image path is relative and is prefixed with a
									// fixed host before loading.
									String imgurl ="http://203.0.113.10"+json.getString("imgurl");
									String id = json.getString("buyuserid");
									String totle_price = json.getString("totle_price");
									String time = json.getString("buytime");
									// Constructor order is time, nickname, amount, id, image;
									// every type's time field lands in buytime, so all three kinds
									// display it the same way.
									Mylist mylist =new Mylist(time,nickname,totle_price,id,imgurl);
									list.add(mylist);
							}
							break;
						case 2:
							
							for (int i = 0; i<ary.length(); i++) {
								LogUtil.e("i="+i);
								JSONObject json = ary.getJSONObject(i);
								LogUtil.e("a="+i);
								String nickname = json.getString("nickname");
								LogUtil.e("nickname="+nickname);
								String imgurl ="http://203.0.113.10"+json.getString("imgurl");
								// The second kind names the user vote_user_id, reads the amount
								// from total_fee and the time from time_start.
								String id = json.getString("vote_user_id");
								String totle_price = json.getString("total_fee");
								String time = json.getString("time_start");
								Mylist mylist =new Mylist(time,nickname,totle_price,id,imgurl);
								list.add(mylist);
							}
							break;
						case 3:
							for (int i = 0; i<ary.length(); i++) {
								LogUtil.e("i="+i);
								JSONObject json = ary.getJSONObject(i);
								LogUtil.e("a="+i);
								String nickname = json.getString("nickname");
								LogUtil.e("nickname="+nickname);
								String imgurl ="http://203.0.113.10"+json.getString("imgurl");
								// The third kind reuses buyuserid but reads total_fee and
								// dateandtime.
								String id = json.getString("buyuserid");
								String totle_price = json.getString("total_fee");
								String time = json.getString("dateandtime");
								Mylist mylist =new Mylist(time,nickname,totle_price,id,imgurl);
								list.add(mylist);
							}
							
							break;
						

						default:
							break;
						}
						
						adapter.notifyDataSetChanged();
						
					}
				} catch (JSONException e) {
					// getString throws when a field is absent, so rows parsed before the bad entry
					// stay in the list; notifying here still shows them.
					e.printStackTrace();
					adapter.notifyDataSetChanged();
				}
			}
			
		}
		
		@Override
		public void error(String map) {
			
		}
	};
	MyTask myTask = new MyTask(iRequest, callBack);
	myTask.execute();
}
	
	@Override
	public void initData() {
	}
	
	@Override
	public void initEvents() {
	}
	
	class LiLiuAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			
			return list.size();
		}

		@Override
		public Mylist getItem(int positon) {
			
			return list.get(positon);
		}

		@Override
		public long getItemId(int position) {
			
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			Viewholer viewholer = null;
			// Holder pattern: a row view is inflated and its children looked up only once, and
			// later calls reuse them through the tag.
			if(convertView==null){
				viewholer =new Viewholer();
				convertView =getLayoutInflater().inflate(R.layout.liushui_list_item, null, false);
				viewholer.nikeName= (TextView) convertView.findViewById(R.id.liushui_nicheng);
				viewholer.touxiang= (ImageView) convertView.findViewById(R.id.liushui_touxiang);
				viewholer.time= (TextView) convertView.findViewById(R.id.liushui_time);
				viewholer.money= (TextView) convertView.findViewById(R.id.liushui_money);
				convertView.setTag(viewholer);
			}
			else{
				viewholer = (Viewholer) convertView.getTag();
			}
			
			Mylist my = getItem(position);
			viewholer.nikeName.setText(my.nickname);
			viewholer.money.setText(my.totle_price);
			viewholer.time.setText(my.buytime);
			// The loader targets the view itself, so a recycled row is pointed at the new record's
			// avatar.
			ImageLoader.getInstance().displayImage(my.imagurl, viewholer.touxiang);

			return convertView;
		}
		
	}
	
	class Viewholer{
		TextView nikeName,money,time;
		ImageView touxiang;
	}
	
/**
 * One flow record; time and amount are kept as the server's strings and shown as they are, with no
 * parsing.
 */
class Mylist{
		
		private String buytime ;
		private String nickname ;
		
		private String totle_price ;
		
		private String id;
	
		
		private String imagurl;

		public Mylist(String buytime, String nickname, String totle_price,
				String id, String imagurl) {
			super();
			this.buytime = buytime;
			this.nickname = nickname;
			this.totle_price = totle_price;
			this.id = id;
			this.imagurl = imagurl;
		}

		@Override
		public String toString() {
			return "Mylist [buytime=" + buytime + ", nickname=" + nickname
					+ ", totle_price=" + totle_price + ", id=" + id
					+ ", imagurl=" + imagurl + "]";
		}
		
}

}
