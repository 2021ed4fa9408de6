/*
 * Loads the signed-in user's shop summary from the server and shows one of two panels: a shop card
 * with a product grid when a shop exists, or the open-a-shop prompt when it does not. onCreateView
 * builds the views, reads the user id from the "user" preferences and starts one MyTask request.
 * The success callback parses the JSON and switches the panels. onClick sends the open-shop button
 * through a real-name check stored as flag in the same preferences, and sends taps on the shop
 * card to the upload screen.
 */
package com.sylelix.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelix.bean.ZihuahuanwuBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.RoundImageView;
import com.example.zrtapp.MyZihuahuanwulayout;
import com.example.zrtapp.R;
import com.example.zrtapp.person.ApplyOpenShop;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.example.zrtapp.person.ShangchuanChuangbao;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyChuangBaoFragment extends Fragment implements View.OnClickListener{

	private View v;
	private LinearLayout ll;//显示未开店时的内容
	private RelativeLayout rl;//显示已开店时的内容

	/**
	 * Request target; the request's doRequest reads this field, so it must be set before
	 * myTask.execute() runs.
	 */
	private String url;
	/**
	 * POST body; holds only uid, taken from preferences with an empty string when absent.
	 */
	private HashMap<String, String> params;
	private Bundle mBundle;
	private TextView time;
	private TextView dianpumingcheng;
	private TextView baozhengjin;
	private RoundImageView touxiang;
	private String touxiangUrl;
	private Button kaidian;
	private GridLayout mychuangbaoproducts_gl;
	private Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_mychuangbao, container,false);

		ll = (LinearLayout)v.findViewById(R.id.fragmeng_mychuangbao_ll);
		rl = (RelativeLayout)v.findViewById(R.id.fragmeng_mychuangbao_rl);
		mychuangbaoproducts_gl = (GridLayout)v.findViewById(R.id.mychuangbaoproducts_gl);
		// Tapping the shop card container itself opens the upload screen through onClick.
		rl.setOnClickListener(this);
		
		kaidian = (Button)v.findViewById(R.id.btn_fm_mychuangbao);
		touxiang = (RoundImageView) v.findViewById(R.id.fragment_muchuangbao_yikaidian_touxiang_iv);
		time = (TextView)v.findViewById(R.id.fragment_muchuangbao_yikaidian_time_tv);
		dianpumingcheng = (TextView)v.findViewById(R.id.fragment_muchuangbao_yikaidian_dianpuming_tv);
		baozhengjin = (TextView)v.findViewById(R.id.fragment_muchuangbao_yikaidian_baozhengjin_tv);
		kaidian.setOnClickListener(this);
		mBundle = this.getArguments();

		params = new HashMap<String, String>();
		SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		params.put("uid", sp.getString("uid", ""));
		
		url = "http://www.appserver.example/mobile_api/my_chuangbao.php";
		
		// Runs the POST with the field url and params set above.
		MyTask.IRequest request=new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url,params);
			}
		};
		
		MyTask.IRequestCallBack callBack=new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("MyjuhuayuanFragment=请求成功");
				// The response can arrive after the fragment is detached; without an Activity the
				// preference reads and product views below would fail, so the result is dropped.
				if (getActivity() == null) {
					return;
				}
				try {
					// Expected shape: code, then data.shopinfo with shop_name, shop_logo,
					// dateandtime and baozj, and data.product as an array; a missing key throws
					// JSONException and leaves the panels as the layout set them.
					JSONObject root=new JSONObject(obj.toString());
					int code=root.getInt("code");
					if (code==1) {
						
						JSONObject data = root.getJSONObject("data");
						JSONObject shopinfo = data.getJSONObject("shopinfo");
						JSONArray ary = data.getJSONArray("product");
						
						String shop_name = shopinfo.getString("shop_name");
						// Logo and product image paths come back relative to the server, so a host
						// is prefixed to each.
						String shop_logo ="http://203.0.113.10" + shopinfo.getString("shop_logo");
						String dateandtime = shopinfo.getString("dateandtime");
						String baozj = shopinfo.getString("baozj");
						LogUtil.e("shop_name="+shop_name);
						// A shop with no name comes back as JSON null, which getString turns into
						// the text "null"; that text is treated as no shop.
						if ( !shop_name.equals("null")) {
							rl.setVisibility(View.VISIBLE);
							ll.setVisibility(View.GONE);
							touxiangUrl = shop_logo;
							time.setText(dateandtime);
							dianpumingcheng.setText(shop_name);
							ImageLoader.getInstance().displayImage(shop_logo, touxiang);
							if (baozj != null) {
								// Builds the deposit line from the amount, e.g. baozj "500" gives
								// 已缴纳500元保证金.
								baozhengjin.setText("已缴纳"+baozj+"元保证金");
							}
							
							// Each product becomes one MyZihuahuanwulayout appended to the grid in
							// array order; an empty array still shows the shop card with an empty
							// grid.
							for (int i = 0; i < ary.length(); i++) {
								
							LogUtil.e("MyZihuahuanwu i="+i);
							JSONObject json = ary.getJSONObject(i);
							String title = json.getString("Title_CN");
							String intro = json.getString("disc_CN");
							String img_path = "http://203.0.113.10" + json.getString("Media");
							// Every product card carries the current user's avatar URL from
							// preferences, not an image from the product JSON.
							String imgurl = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("headimg", "");
							String id = json.getString("id");
							// This local url shadows the field url, so building product links does
							// not change the request target.
							String url = "http://www.appserver.example/phone/web/index.php/Home/ExchangeProduct/detail?id="+id;
							ZihuahuanwuBean mBean = new ZihuahuanwuBean(title, intro, img_path, imgurl, url);
							MyZihuahuanwulayout mChild = new MyZihuahuanwulayout(getActivity(), mBean );
							mychuangbaoproducts_gl.addView(mChild);
							
							}
							
						} else {
							ll.setVisibility(View.VISIBLE);
							rl.setVisibility(View.GONE);
						}
						
					} else {
						// Any code other than 1 is handled the same as having no shop.
						ll.setVisibility(View.VISIBLE);
						rl.setVisibility(View.GONE);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};
		
		MyTask myTask=new MyTask(request, callBack);
		myTask.execute();
		
		return v;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fm_mychuangbao:
			// The flag is read at click time, so verification finished in another screen is seen
			// without recreating the fragment; only the exact text "1" counts as verified.
			String flag = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("flag", "");
			if ("1".equals(flag) ) {
				Intent intent = new Intent(getActivity(), ApplyOpenShop.class);
				intent.putExtra("uid", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
				startActivity(intent);
			} else {
				// Unverified users get a dialog whose confirm button opens real-name verification
				// and whose cancel button only closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认", 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(getActivity(), MyShimingRenzhengActivity.class);
						intent.putExtra("uid", getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
						startActivity(intent);
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					   @Override
					   public void onClick(DialogInterface dialog, int which) {
					    dialog.dismiss();
					   }
					});
				builder.create().show();
			}
			break;
		case R.id.fragmeng_mychuangbao_rl:
			Intent intent = new Intent(getActivity(), ShangchuanChuangbao.class);
			intent.putExtra("uid",  getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("uid", ""));
			startActivity(intent);
		default:
			break;
		}
	}
}
