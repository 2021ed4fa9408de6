/*
 * Hosts a four-page ViewPager of fragments with a row of tabs and a sliding underline, plus two
 * buttons that start a live broadcast. Tapping a tab sets the page. A page change clears every
 * tab, selects the matching one and records the page, and scrolling moves the underline, which is
 * a quarter of the screen wide. Both broadcast buttons need a non-empty "uid" in the "user"
 * preferences, and one of them also needs "flag" to equal "1" before it calls LiveUtils.checkLive.
 * The handler given to LiveUtils receives its replies as message codes, and code 200 can end in
 * LiveSettingActivity.
 */
package com.example.zrtapp;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.fragment.WenhuaFra;
import com.sylelix.fragment.YanyuanFra;
import com.sylelix.fragment.YishuFra;
import com.sylelix.fragment.ZhengzaiFra;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.person.MyShimingRenzhengActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import upload.PublishDemo4X264;

public class ZhiBoActivity extends FragmentActivity implements View.OnClickListener {
	private ViewPager vp;
	/**
	 * Index of the last selected page. It changes only in onPageSelected, and onPageScrolled
	 * measures the underline offset from it.
	 */
	private int currentpageItem;
	/**
	 * Set in initBottomLineWidth. Until then it is 0, and every underline margin works out to 0.
	 */
	private int screenWidth;
	private TextView tv_zhibo, tv_zz, tv_yy, tv_yishu, tv_wenhua;
	private View bottom_line;
	private ArrayList<Fragment> fragments;

	private ZhengzaiFra zhengzaiFra;
	private YanyuanFra yanyuanFra;
	private YishuFra yishuFra;
	private WenhuaFra wenhuaFra;
	private HashMap<String, String> params;
	private String url;
	private LiveUtils liveUtils;
	private String uid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhibo_main);
		// The handler is a field initializer, so it already exists when onCreate hands it to
		// LiveUtils.
		liveUtils = new LiveUtils(this, handler);
		SharedPreferences sp  = getSharedPreferences("user", MODE_PRIVATE);
		// Stays empty if the user has never logged in, and onClick treats an empty uid as logged
		// out.
		uid = sp.getString("uid", "");
		// init must run before initBottomLineWidth, because the latter uses bottom_line, which
		// init finds.
		init();
		initBottomLineWidth();
		FragmentManager fm = getSupportFragmentManager();
		// The order of the fragment list sets the page indexes: 0 ZhengzaiFra, 1 YanyuanFra, 2
		// YishuFra, 3 WenhuaFra. These match the tab cases here and in onClick.
		MainAdapter mAdapter = new MainAdapter(fm, fragments);
		vp.setAdapter(mAdapter);
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Clearing first leaves exactly one page tab selected after the switch.
				clearState();
				switch (position) {
				case 0:
					tv_zz.setSelected(true);
					break;
				case 1:
					tv_yy.setSelected(true);
					break;
				case 2:
					tv_yishu.setSelected(true);
					break;
				case 3:
					tv_wenhua.setSelected(true);
					break;
				default:
					break;
				}
				currentpageItem = vp.getCurrentItem();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				int marginLeft;
				// When the settled page is the left one of the two being shown, the line moves
				// right by the drag fraction. With screenWidth 1080 the quarter is 270, so page 1
				// with offset 0.5 gives 270+135 = 405.
				if (currentpageItem == position) {
					marginLeft = (int) (currentpageItem
							* (screenWidth / 4) + positionOffset
							* (screenWidth / 4));
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
							.getLayoutParams();
					lp.leftMargin = marginLeft;
					bottom_line.setLayoutParams(lp);
				} else {
					// Otherwise the page to the left is partly shown, and the line sits back from
					// the settled page. Page 1 with offset 0.25 gives 270-202.5, which truncates
					// to 67.
					marginLeft = (int) (currentpageItem
							* (screenWidth / 4) - (1 - positionOffset)
							* (screenWidth / 4));
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line
							.getLayoutParams();
					lp.leftMargin = marginLeft;
					bottom_line.setLayoutParams(lp);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		tv_zz.setOnClickListener(this);
		tv_yy.setOnClickListener(this);
		tv_yishu.setOnClickListener(this);
		tv_wenhua.setOnClickListener(this);
		tv_zhibo.setOnClickListener(this);
		// zhibo_ib is the second broadcast button. Unlike tv_zhibo, it also checks the
		// verification flag.
		findViewById(R.id.zhibo_ib).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every return, so a login made on another screen takes effect here.
		uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
	}

	private void init() {
		vp = (ViewPager) findViewById(R.id.vp);
		zhengzaiFra = new ZhengzaiFra();
		yanyuanFra = new YanyuanFra();
		yishuFra = new YishuFra();
		wenhuaFra = new WenhuaFra();

		fragments = new ArrayList<Fragment>();
		fragments.add(zhengzaiFra);
		fragments.add(yanyuanFra);
		fragments.add(yishuFra);
		fragments.add(wenhuaFra);

		tv_zz = (TextView) findViewById(R.id.tv_zz);
		tv_yy = (TextView) findViewById(R.id.tv_yy);
		tv_yishu = (TextView) findViewById(R.id.tv_yishu);
		tv_wenhua = (TextView) findViewById(R.id.tv_wenhua);
		tv_zhibo = (TextView) findViewById(R.id.tv_zhibo);

		bottom_line = (View) findViewById(R.id.bottom_line);
		findViewById(R.id.zhibo_back).setOnClickListener(this);
		// Selects the first tab at start, to match the ViewPager's default page 0.
		tv_zz.setSelected(true);
	}

	/**
	 * Only the four page tabs are cleared. tv_zhibo is a button, not a page tab, so its state is
	 * left alone.
	 */
	public void clearState() {
		tv_zz.setSelected(false);
		tv_yy.setSelected(false);
		tv_yishu.setSelected(false);
		tv_wenhua.setSelected(false);
	}

	private void initBottomLineWidth() {
		DisplayMetrics me = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(me);
		screenWidth = me.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line.getLayoutParams();
		// Example: a width of 1080 pixels gives an underline 270 pixels wide, one tab's width.
		lp.width = screenWidth / 4;
		bottom_line.setLayoutParams(lp);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zhibo:
			// When logged out, the user sees a prompt and goes to PersonalcenterActivity, and the
			// broadcast check does not run.
			if(TextUtils.isEmpty(uid)){
				Toast.makeText(this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
				// 登录界面
				Intent intent = new Intent(this,
						PersonalcenterActivity.class);
				startActivity(intent);
			}else{
				liveUtils.checkLive(uid);
			}
			break;
		case R.id.zhibo_ib:
			if(TextUtils.isEmpty(uid)){
				Toast.makeText(this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
				// 登录界面
				Intent intent = new Intent(this,
						PersonalcenterActivity.class);
				startActivity(intent);
			}else{
				SharedPreferences sp = getSharedPreferences("user",
						Context.MODE_PRIVATE);
				// A missing flag reads as "", which fails the "1" test, so an unverified user gets
				// the dialog.
				String flag = sp.getString("flag", "");
				if (!flag.equals("1")) {
					// 弹出确认对话框
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("您还未进行实名认证，请先进行实名认证。");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									Intent intent = new Intent(
											ZhiBoActivity.this,
											MyShimingRenzhengActivity.class);
									// This intent carries no extras, while the one built in
									// panduan passes the uid.
									startActivity(intent);
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
									arg0.dismiss();
								}
							});
					builder.create().show();

				} else {
					liveUtils.checkLive(uid);
				}
			}
			break;
		// 返回
		case R.id.zhibo_back:
			finish();
			break;
		// 文艺
		case R.id.tv_yishu:
			vp.setCurrentItem(2);
			break;
		// 文化
		case R.id.tv_wenhua:
			vp.setCurrentItem(3);
			break;
		// 正在
		case R.id.tv_zz:
			vp.setCurrentItem(0);
			break;
		// 演员
		case R.id.tv_yy:
			vp.setCurrentItem(1);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the verification flag, with "0" as the default. It either shows the same verification
	 * dialog, whose confirm button passes the stored uid to MyShimingRenzhengActivity, or goes
	 * straight to liveSetting.
	 */
	private void panduan() {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String flag = sp.getString("flag", "0");
		if (!"1".endsWith(flag)) {
			// 弹出确认对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("您还未进行实名认证，请先进行实名认证。");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							// 跳转到实名认证
							Intent intent = new Intent(ZhiBoActivity.this,
									MyShimingRenzhengActivity.class);
							SharedPreferences sp = getSharedPreferences("user",
									Context.MODE_PRIVATE);
							intent.putExtra("uid", sp.getString("uid", ""));
							startActivity(intent);
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface arg0, int arg1) {
							arg0.dismiss();
						}
					});
			builder.create().show();

		} else {

			liveSetting();
		}
	}

	/**
	 * Posts the stored uid to the live-status endpoint through MyTask, sending the text "null" if
	 * no uid is stored. A non-null reply that parses and has an integer "code" opens
	 * PublishDemo4X264 with the extra code set to 1. A JSON failure only prints a stack trace, and
	 * a null reply or the error callback only logs.
	 */
	public void liveSetting() {
		SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		String uid = sp.getString("uid", "null");
		url = "http://www.live-app.example/phone/web/index.php/Live/Live/status";
		// url and params are fields that doRequest reads when it runs, so a later call to
		// liveSetting replaces what an earlier request sends.
		params = new HashMap<String, String>();
		params.put("userid", uid);
		
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				return Httputil.doPost(url, params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				if(obj!=null){
					try {
						JSONObject root = new JSONObject(obj.toString());
						LogUtil.e("qita="+root.toString());
						int code = root.getInt("code");
						LogUtil.e("aaaacode="+root.toString());

						
						Intent intent = new Intent();
						intent.setClass(getApplicationContext(),PublishDemo4X264.class);
						intent.putExtra("code", 1);
						startActivity(intent);
						
					} catch (JSONException e) {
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

	/**
	 * This Handler is built while the activity is constructed on the main thread. That binds it to
	 * the main looper, so handleMessage may show toasts and start activities.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 100 parses the reply's code and then requests live types with "1". Malformed
			// JSON is only printed, and no request follows.
			case 100:
				try {
					String response = (String) msg.obj;
					JSONObject root = new JSONObject(response);
					int code = root.getInt("code");
					if (code != 1) {
						liveUtils.getLiveType1("1");
					}else{
						liveUtils.getLiveType1("1");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 101:
				liveUtils.getLiveType1("1");
				break;
			// Code 200 carries the live-type JSON. If its code is 1, the raw string goes to
			// LiveSettingActivity as "type" with request code 101. Any other code shows a failure
			// toast.
			case 200:
				try {
					String type = (String) msg.obj;
					JSONObject root = new JSONObject(type);
					int code = root.getInt("code");
					if (code == 1) {
						Intent intent = new Intent(ZhiBoActivity.this,
								LiveSettingActivity.class);
						intent.putExtra("type", type);
						startActivityForResult(intent, 101);
					} else {
						Toast.makeText(ZhiBoActivity.this, "获取数据失败",Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			// Code 404 shows the failure toast and nothing else.
			case 404:
				Toast.makeText(ZhiBoActivity.this, "获取数据失败", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		};
	};

}
