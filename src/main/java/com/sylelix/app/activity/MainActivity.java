/*
 * Hosts a four-tab main screen. onCreate chooses the fourth fragment by whether the stored "uid"
 * preference is empty, adds all four fragments to one container with only the first visible, and
 * then switches to the tab given by the "tab" extra. onTabClicked hides the previously shown
 * fragment, shows the tapped one, and restyles the bottom bar, using preTabIndex and
 * currentTabIndex as the shared index into every tab array. The plus button hides itself and opens
 * a dialog. Most dialog entries first check personStateUtil.LoginAndRealName() and then start
 * another activity; the "ruzhu" entry may first query membership status from the server.
 */
package com.sylelix.app.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.app.fragment.IndexFragment;
import com.sylelix.app.fragment.LoginFragment;
import com.sylelix.app.fragment.MassElectionFragment;
import com.sylelix.app.fragment.PersonFragment;
import com.sylelix.app.fragment.StoreFragment;
import com.sylelix.app.util.PersonStateUtil;
import com.sylelix.utils.Contants;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.MyTask.IRequest;
import com.sylelix.utils.MyTask.IRequestCallBack;
import com.sylelix.utils.ToastUtil;
import com.sylelix.view.MyDialog;
import com.example.zrtapp.BaseActivity;
import com.example.zrtapp.FaBuZiHuaHuanWuActivity;
import com.example.zrtapp.JiaRuSymeVanActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.person.GerenCansaiActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {
	// 底部导航的四个tab
	private ImageView[] imageViews;
	private TextView[] textViews;
	/**
	 * Index of the visible tab, from 0 to 3, used for fragments, imageViews, textViews and
	 * topTitles; onTabClicked sets it, and it equals preTabIndex once each click has been handled.
	 */
	private int currentTabIndex;
	/**
	 * Tab that was showing before the click being handled; onTabClicked hides this fragment and
	 * clears its styling before it is overwritten.
	 */
	private int preTabIndex;
	private MyDialog dialog;
	// fragment的集合
	private Fragment[] fragments;
	// 各个fragment
	private IndexFragment indexFragment;
	private StoreFragment storeFragment;
	private MassElectionFragment showFragment;
	private PersonFragment personFragment;
	private LoginFragment loginFragment;
	/**
	 * Must be 0 to 3 because it indexes the four-element tab arrays directly.
	 */
	private int initialTab = 0;
	private PersonStateUtil personStateUtil = new PersonStateUtil(this);
	/**
	 * Holds only the userid read once in onCreate; the membership status request in the "ruzhu"
	 * entry posts this map.
	 */
	private HashMap<String, String> params;
	private TextView topTilte;
	private String[] topTitles;
	private ImageButton setting_ib;// 首页右上方的设置按钮
	private ImageButton dialog_ib;// 中间的加号按钮
	private TextView cansai;// 参赛
	private TextView kaidian;// 开店
	private TextView ruzhu;// 入驻
	private LinearLayout fabu;// 发布
	private ImageButton ib1;// 关闭

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_new);

		// A missing "tab" extra falls back to 0, the first tab.
		initialTab = getIntent().getIntExtra("tab", 0);
		indexFragment = new IndexFragment();
		storeFragment = new StoreFragment();
		showFragment = new MassElectionFragment();
		personFragment = new PersonFragment();
		loginFragment = new LoginFragment();
		// With an empty uid the fourth slot holds loginFragment, so the fourth tab shows login
		// instead of personFragment.
		String uid = getSharedPreferences("user", MODE_PRIVATE).getString("uid", "");
		if (TextUtils.isEmpty(uid)) {
			fragments = new Fragment[] { indexFragment, storeFragment, showFragment, loginFragment };
		} else {
			fragments = new Fragment[] { indexFragment, storeFragment, showFragment, personFragment };
		}
		params = new HashMap<String, String>();
		params.put("userid", uid);
		imageViews = new ImageView[4];
		imageViews[0] = (ImageView) findViewById(R.id.index_iv);
		imageViews[1] = (ImageView) findViewById(R.id.store_iv);
		imageViews[2] = (ImageView) findViewById(R.id.show_iv);
		imageViews[3] = (ImageView) findViewById(R.id.person_iv);
		// Only the starting tab is marked here; onTabClicked later moves the selection.
		imageViews[initialTab].setSelected(true);
		textViews = new TextView[4];
		textViews[0] = (TextView) findViewById(R.id.index_tv);
		textViews[1] = (TextView) findViewById(R.id.store_tv);
		textViews[2] = (TextView) findViewById(R.id.show_tv);
		textViews[3] = (TextView) findViewById(R.id.person_tv);
		textViews[initialTab].setTextColor(getResources().getColor(R.color.anhong));
		topTilte = (TextView) findViewById(R.id.top_title);
		setting_ib = (ImageButton) findViewById(R.id.setting_ib);
		setting_ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Reads the preference again at click time instead of using the uid captured in
				// onCreate, so a login made after onCreate is seen here.
				if (TextUtils.isEmpty(getSharedPreferences("user", MODE_PRIVATE).getString("uid", ""))) {
					Toast.makeText(MainActivity.this, "您还未登录，请登录", 0).show();
				} else {
					startActivity(new Intent(MainActivity.this, SettingActivity.class));
				}

			}
		});
		// Title order matches the fragments array, so topTitles[i] is the heading for
		// fragments[i].
		topTitles = new String[] { "首页", "创宝商城", "演员海选", "个人中心" };
		topTilte.setText(topTitles[initialTab]);
		dialog_ib = (ImageButton) findViewById(R.id.dialog_ib);
		dialog_ib.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The button stays hidden while the dialog is open; each dialog action that
				// dismisses the dialog makes it visible again.
				dialog_ib.setVisibility(View.INVISIBLE);
				createDialog();

			}
		});
		if (TextUtils.isEmpty(uid)) {
			// All four fragments are added in a single transaction, with every fragment except the
			// first hidden, so later tab switches only need hide and show.
			getFragmentManager().beginTransaction().add(R.id.framelayout, indexFragment)
					.add(R.id.framelayout, storeFragment).hide(storeFragment).add(R.id.framelayout, showFragment)
					.hide(showFragment).add(R.id.framelayout, loginFragment).hide(loginFragment).commit();
		} else {
			getFragmentManager().beginTransaction().add(R.id.framelayout, indexFragment)
					.add(R.id.framelayout, storeFragment).hide(storeFragment).add(R.id.framelayout, showFragment)
					.hide(showFragment).add(R.id.framelayout, personFragment).hide(personFragment).commit();
		}
		// A second transaction is needed only when the starting tab is not the first one, which
		// the first transaction left visible; for example, tab 2 hides indexFragment and shows
		// showFragment.
		if (initialTab != 0) {
			getFragmentManager().beginTransaction().hide(indexFragment).show(fragments[initialTab]).commit();
		}
		preTabIndex = initialTab;
		currentTabIndex = initialTab;

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 底部tab的点击事件，切换fragment
	 */
	public void onTabClicked(View v) {
		// An id not listed here leaves currentTabIndex unchanged, so that tap only reapplies the
		// current styling; the settings button is visible only on the fourth tab.
		switch (v.getId()) {
		case R.id.index_rl:
			currentTabIndex = 0;
			setting_ib.setVisibility(View.INVISIBLE);
			break;
		case R.id.show_rl:
			currentTabIndex = 2;
			setting_ib.setVisibility(View.INVISIBLE);
			break;
		case R.id.store_rl:
			currentTabIndex = 1;
			setting_ib.setVisibility(View.INVISIBLE);
			break;
		case R.id.person_rl:
			currentTabIndex = 3;
			setting_ib.setVisibility(View.VISIBLE);
			break;

		}
		// Tapping the tab that is already showing skips the transaction, but the styling below
		// still runs.
		if (currentTabIndex != preTabIndex) {
			FragmentTransaction trx = getFragmentManager().beginTransaction();
			trx.hide(fragments[preTabIndex]);
			// Adds the fragment if it is not already in the container; onCreate normally has added
			// all four.
			if (!fragments[currentTabIndex].isAdded()) {
				trx.add(R.id.framelayout, fragments[currentTabIndex]);
			}
			trx.show(fragments[currentTabIndex]).commit();
		}
		// Example: moving from tab 0 to tab 3 deselects icon 0, sets the title to topTitles[3],
		// selects icon 3, greys text 0, colours text 3, and stores 3 in preTabIndex.
		imageViews[preTabIndex].setSelected(false);
		topTilte.setText(topTitles[currentTabIndex]);
		// 把当前tab设为选中状态
		imageViews[currentTabIndex].setSelected(true);
		textViews[preTabIndex].setTextColor(getResources().getColor(R.color.gray));
		textViews[currentTabIndex].setTextColor(getResources().getColor(R.color.top_color));
		preTabIndex = currentTabIndex;

	}

	/**
	 * 创建加号按钮弹出的对话框
	 */
	private void createDialog() {
		// A new dialog is built on every plus tap. Because it cannot be cancelled, it closes only
		// through the handlers below.
		dialog = new MyDialog(this, R.style.dialog);
		dialog.setContentView(R.layout.dialog_layout);
		dialog.setCancelable(false);
		cansai = (TextView) dialog.findViewById(R.id.cansai);
		kaidian = (TextView) dialog.findViewById(R.id.kaidian);
		ruzhu = (TextView) dialog.findViewById(R.id.ruzhu);
		fabu = (LinearLayout) dialog.findViewById(R.id.fabu);
		ib1 = (ImageButton) dialog.findViewById(R.id.dialog1);
		cansai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// If the check fails, the dialog stays open and the plus button stays hidden.
				if (personStateUtil.LoginAndRealName()) {
					dialog_ib.setVisibility(View.VISIBLE);
					dialog.dismiss();
					Intent intent = new Intent(MainActivity.this, GerenCansaiActivity.class);
					intent.putExtra("URL", Contants.cansaiurl);
					startActivity(intent);
				}
			}
		});
		kaidian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// This entry always closes the dialog and shows a toast, with no login check.
				dialog_ib.setVisibility(View.VISIBLE);
				dialog.dismiss();
				ToastUtil.showShort(MainActivity.this, "敬请期待");
			}
		});
		ruzhu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (personStateUtil.LoginAndRealName()) {
					dialog_ib.setVisibility(View.VISIBLE);
					dialog.dismiss();
					// A cached "member" value of "1" opens the upload screen directly, with no
					// network request.
					if (getSharedPreferences("user", MODE_PRIVATE).getString("member", "").equals("1")) {
						startActivity(new Intent(MainActivity.this, UploadSymevanActivity.class));
					} else {
						IRequest request = new IRequest() {
							@Override
							public Object doRequest() {
								// Posts the userid captured in onCreate.
								return Httputil.doPost("http://www.shop.example/phone/web/index.php/Api/Gether/getherStatus", params);
							}
						};
						IRequestCallBack callBack = new IRequestCallBack() {
							@Override
							public void seccess(Object obj) {
								LogUtil.e("MyjuhuayuanFragment=请求成功");
								try {
									JSONObject root = new JSONObject(obj.toString());
									int code = root.getInt("code");
									// Any code other than 1 gives no feedback. With code 1, the
									// returned "data" is cached as "member", so a later "1" skips
									// this request. A value of "1" opens the upload screen, "0"
									// shows an under-review toast, and any other value opens the
									// join screen.
									if (code == 1) {
										SharedPreferences.Editor editor = getSharedPreferences("user", MODE_PRIVATE).edit();
										editor.putString("member", root.getString("data"));
										editor.commit();
										if (root.getString("data").equals("1")) {
											startActivity(new Intent(MainActivity.this, UploadSymevanActivity.class));
										} else if (root.getString("data").equals("0")) {
											Toast.makeText(MainActivity.this, "审核中...", 0).show();
										} else {
											Intent intent = new Intent(MainActivity.this, JiaRuSymeVanActivity.class);
											startActivity(intent);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(MainActivity.this, "请求网络失败，请稍后重试。", 0).show();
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
				}
			}
		});
		fabu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (personStateUtil.LoginAndRealName()) {
					dialog_ib.setVisibility(View.VISIBLE);
					dialog.dismiss();
					Intent intent = new Intent(MainActivity.this, FaBuZiHuaHuanWuActivity.class);
					startActivity(intent);
				}
			}
		});
		// Close button: dismisses the dialog without any other action and restores the plus
		// button.
		ib1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog_ib.setVisibility(View.VISIBLE);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

}
