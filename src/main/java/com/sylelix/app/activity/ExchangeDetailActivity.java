/*
 * Shows the details of one exchange item, whose id comes from the "id" intent extra. onCreate
 * starts the POST for that id, then finds the views and sets the click listeners. When the reply
 * has code 1, its first data entry becomes goodsBean. initSlideViewData then builds the goods and
 * description fragments, shows the goods one and loads the picture carousel. The tabs swap
 * fragments in goodsdetail_fl. Submit checks the login and verification values stored in the
 * "user" preferences, plus the checkbox, before opening ApplyExchanggeActivity.
 */
package com.sylelix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.app.bean.GoodsBean;
import com.sylelix.app.bean.GoodsBeans;
import com.sylelix.app.fragment.ExchangeDetailDescFragment;
import com.sylelix.app.fragment.ExchangeDetailGoodsFragment;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.view.ImageData;
import com.sylelix.view.PointSlideView;
import com.example.zrtapp.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 功能：兑换物品页面
 */
public class ExchangeDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	private PointSlideView pointSlideView;
	private CheckBox exchange_cb;
	private ArrayList<Fragment> fragments;

	private TextView tv_wp, tv_zh;

	private ExchangeDetailGoodsFragment msgXXFragment;
	private ExchangeDetailDescFragment msgYCFragment;
	// 定义一个偏移量
	private int currentpageItem;
	private int screenWidth;
	private LiveUtils liveUtils;
	private String uid;
	private GoodsBeans goodsBeans;
	private GoodsBean goodsBean;
	private String goodsid;
	private HashMap<String, String> params;
	private String url;
	private FrameLayout goodsdetail_fl;
	private ArrayList<String> photourls;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchangedetail);
		// goodsid must be read before getDataFromNet, which puts it into the request params.
		goodsid = getIntent().getStringExtra("id");
		
		getDataFromNet();
		initView();
		initEvents();

	}

	private void initSlideViewData() {
		// initData must run first because it creates the two fragments. It also selects tv_wp,
		// which initView assigns during onCreate.
		initData();
		ArrayList<ImageData> imageDatas = new ArrayList<ImageData>();
		photourls = new ArrayList<String>();
		String[] imgs = goodsBean.getPic();
		for (int i = 0; i < imgs.length; i++) {
			// Each picture path is appended to a fixed server host, so a path such as "/p/1.jpg"
			// becomes host + "/p/1.jpg".
			imageDatas.add(new ImageData("http://203.0.113.10" + imgs[i]));
		}
		
		pointSlideView.setDatas(imageDatas);
	}

	/**
	 * 
	 * 功能：联网获取兑换物品详情
	 */

	private void getDataFromNet() {
		// url and params are kept in fields so that the anonymous request below can read them when
		// doRequest runs.
		url = "http://www.app.example/phone/web/index.php/Api/Exchange/exchange_dail";
		params = new HashMap<String, String>();

		params.put("id", goodsid);

		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {

				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功--字画换物detail" + obj);
				
				if (obj != null) {
					try {
						Gson gson = new Gson();
						goodsBeans = gson.fromJson(obj.toString(),
								GoodsBeans.class);
						// Only code 1 fills the screen. With any other code, goodsBean and the
						// fragments stay null and the tabs do nothing.
						if (goodsBeans.getCode() == 1) {
							// Only the first element of the data list is shown.
							goodsBean = goodsBeans.getData().get(0);
							LogUtil.e("请求成功--字画换物detail=="+goodsBean.getTitle());
							//设置轮播图
							initSlideViewData();
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	public void initView() {
		pointSlideView = (PointSlideView)findViewById(R.id.point_slide_view);
		goodsdetail_fl = (FrameLayout) findViewById(R.id.goodsdetail_fl);
		exchange_cb = (CheckBox) findViewById(R.id.exchange_cb);
		
		//点击提交事件
		findViewById(R.id.exchangesubmit_bt).setOnClickListener(this);

		tv_wp = (TextView) findViewById(R.id.tv_wp);
		tv_zh = (TextView) findViewById(R.id.tv_zh);
		initBottomLineWidth();
	}

	public void initData() {
		msgXXFragment = new ExchangeDetailGoodsFragment();
		msgYCFragment = new ExchangeDetailDescFragment();
		Bundle b = new Bundle();
		// One Bundle is shared by both fragments, so each receives the same goodsBean under the
		// key "data".
		b.putSerializable("data", goodsBean);
		msgXXFragment.setArguments(b);
		msgYCFragment.setArguments(b);
		// 设置页面切换中其他两条消息
		fragments = new ArrayList<Fragment>();
		fragments.add(msgXXFragment);
		fragments.add(msgYCFragment);
		MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager(),
				fragments);
		tv_wp.setSelected(true);
		// The goods fragment is shown first, matching the tv_wp selection above.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.goodsdetail_fl, msgXXFragment).commit();
	}

	public void initEvents() {
		findViewById(R.id.tv_back).setOnClickListener(this);
		tv_wp.setOnClickListener(this);
		tv_zh.setOnClickListener(this);

	}

	public void clearState() {
		tv_wp.setSelected(false);
		tv_zh.setSelected(false);
	}

	/**
	 * 获取屏幕宽度
	 */

	private void initBottomLineWidth() {
		// 画布信息
		DisplayMetrics me = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(me);
		screenWidth = me.widthPixels;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_wp:
			// The fragments exist only after a successful response, so a tab click before then is
			// ignored.
			if (msgXXFragment == null) {
				break;
			}
			tv_wp.setSelected(true);
			tv_zh.setSelected(false);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.goodsdetail_fl, msgXXFragment).commit();
			break;
		case R.id.tv_zh:
			if (msgYCFragment == null) {
				break;
			}
			tv_wp.setSelected(false);
			tv_zh.setSelected(true);
			getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.goodsdetail_fl, msgYCFragment).commit();
			break;
		// Submit passes three checks in order: a non-empty stored uid, a stored flag equal to "1",
		// and a ticked checkbox. The first failing check shows its own toast and stops there.
		case R.id.exchangesubmit_bt:
			//首先判断是否已经登录
			if(!TextUtils.isEmpty(getSharedPreferences("user", MODE_PRIVATE).getString("uid", ""))){
				//先判断是否申请认证
				if("1".equals(getSharedPreferences("user", MODE_PRIVATE).getString("flag", ""))){
					//进一步判断是否勾选了申请认证
					if(exchange_cb.isChecked()){
						// goodsBean is still null if the detail reply has not been parsed, and
						// then the click is silently dropped.
						if (goodsBean == null) {
							break;
						}
						Intent intent = new Intent(ExchangeDetailActivity.this,ApplyExchanggeActivity.class);
						// The item's id and its owner's user_id, sent as "puser_id", are all that
						// the apply screen receives.
						intent.putExtra("id", goodsBean.getId());
						intent.putExtra("puser_id", goodsBean.getUser_id());
						startActivity(intent);
					}else{
						Toast.makeText(ExchangeDetailActivity.this, "请先勾选申请认证", Toast.LENGTH_SHORT).show();
					}
					
				}else{
					Toast.makeText(ExchangeDetailActivity.this, "您还未实名认证 ", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(ExchangeDetailActivity.this, "您还未登录", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

}
