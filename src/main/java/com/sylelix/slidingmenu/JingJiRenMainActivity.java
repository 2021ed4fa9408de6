/*
 * Shows a grid of brokers fetched from the broker list endpoint, with a left sliding menu of
 * broker types supplied by the launching screen. onCreate reads the serialized type list from the
 * intent extra "data" and turns each entry's "name" into a menu label. It then builds the menu and
 * views and loads the grid; onResume loads the grid again, so the list is refetched every time the
 * screen returns. The apply button reads the "flag" preference. It then either opens the
 * application screen with the same type list or offers identity verification first. Picking a type
 * in the menu only logs it and closes the menu.
 */
package com.sylelix.slidingmenu;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;

import com.sylelix.bean.JingjirenBean;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.example.zrtapp.JingjirenApplyActivity;
import com.example.zrtapp.JingjirenGirdItem;
import com.example.zrtapp.R;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.lxh.slidingmenu.lib.SlidingMenu;
import com.lxh.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 经济人-列表页
 */
@SuppressLint("NewApi")
public class JingJiRenMainActivity extends SlidingFragmentActivity implements
		View.OnClickListener, MenuLeftFragment.OnTypeSelectedListener {

	private Button jingjiren_feilei;
	private GridLayout jingjiren_gl;
	private SlidingMenu menu;

	private HashMap<String, String> params;

	/**
	 * Each type is a map read by the key "name" here and passed whole to the application screen.
	 */
	private List<Map<String, String>> jingjirenTypes;
	/**
	 * Menu labels, one per type in the same order, handed to MenuLeftFragment through its
	 * arguments.
	 */
	private ArrayList<CharSequence> mDatas;

	@Override
	protected void onResume() {
		super.onResume();
		// On first start onCreate has already called initData, so two requests run; the success
		// callback clears the grid before adding, which keeps the results from stacking.
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_jingjirenmain);

		// The launching intent must carry a SerializableList under "data"; with no extras, the
		// call on bundle throws.
		Bundle bundle = getIntent().getExtras();
		SerializableList serializableList = (SerializableList) bundle
				.getSerializable("data");
		jingjirenTypes = serializableList.getList();

		mDatas = new ArrayList<CharSequence>();
		for (int i = 0; i < jingjirenTypes.size(); i++) {
			mDatas.add(jingjirenTypes.get(i).get("name"));
		}
		// Labels must be built before initMenu, and initView must run before initData because
		// initData uses the grid view.
		initMenu();
		initView();
		initData();
	}

	private void initData() {

		// Cleared at once so stale cards disappear while the new request is pending.
		jingjiren_gl.removeAllViews();
		params = new HashMap<String, String>();
		params.put("", "");
		// The request supplies the fetch and the callback consumes its result; MyTask, started at
		// the end of this method, links the two.
		MyTask.IRequest request = new MyTask.IRequest() {
			@Override
			public Object doRequest() {
				// 发请求
				String result = Httputil
						.doGet("http://www.server.example/phone/web/index.php/Api/Script/brokerList");
				return result;
			}
		};

		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {
			@Override
			public void seccess(Object result) {
				LogUtil.e("经纪人列表请求成功");
				// A null result, a code other than 1 or a parse failure adds nothing, leaving the
				// grid empty after the earlier clear.
				if (result != null) {
					try {
						JSONObject jsObject = new JSONObject(result.toString());
						int code = jsObject.getInt("code");
						LogUtil.e("code=" + jsObject.toString());
						if (code == 1) {
							JSONArray array = jsObject.getJSONArray("data");
							// 清除之前请求已添加的条目，避免重复
							jingjiren_gl.removeAllViews();
							for (int i = 0; i < array.length(); i++) {
								LogUtil.e("i=" + i + "&ary=" + array.length());
								JSONObject object = array.getJSONObject(i);
								// Every element must carry all seven string fields; a missing one
								// throws JSONException, which stops the loop but keeps cards
								// already added.
								JingjirenBean bean = new JingjirenBean(
										object.getString("userid"),
										object.getString("imgurl"),
										object.getString("nickname"),
										object.getString("uname"),
										object.getString("tencent"),
										object.getString("tel"),
										object.getString("intro"));
								JingjirenGirdItem girdItem = new JingjirenGirdItem(
										JingJiRenMainActivity.this, bean, "");
								jingjiren_gl.addView(girdItem);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void error(String errorMsg) {
				// Failure is only logged, so the user sees an empty grid.
				LogUtil.e("请求网络失败，请稍后重试。");
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		jingjiren_feilei = (Button) findViewById(R.id.jingjiren_feilei);
		jingjiren_feilei.setOnClickListener(this);
		jingjiren_gl = (GridLayout) findViewById(R.id.jingjiren_gl);

		findViewById(R.id.jingjiren_back).setOnClickListener(this);
		findViewById(R.id.apply_ib).setOnClickListener(this);
	}

	private void initMenu() {
		// MenuLeftFragment reads these labels from the arguments key "data" in onCreateView.
		Fragment mContent = new MenuLeftFragment();
		Bundle bundle = new Bundle();
		bundle.putCharSequenceArrayList("data", mDatas);
		mContent.setArguments(bundle);
		// 设置左侧滑动菜单
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.id_left_menu_frame, mContent).commit();

		// 实例化滑动菜单对象
		menu = getSlidingMenu();
		// 设置菜单在左侧
		menu.setMode(SlidingMenu.LEFT);
		// 设置滑动的屏幕范围，该设置为全屏区域都可以滑动
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

		// 设置阴影图片的宽度
		menu.setShadowWidthRes(R.dimen.shadow_width);
		// 设置阴影图片
		menu.setShadowDrawable(R.drawable.shadow);

		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);

		menu.setSecondaryShadowDrawable(R.drawable.shadow);

	}

	@SuppressLint("NewApi")
	public void showLeftMenu(View v) {
		getSlidingMenu().showMenu();
	}

	public void showRightMenu(View v) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.jingjiren_back:
			finish();
			break;
		case R.id.jingjiren_feilei:// 分类按钮，打开侧滑菜单
			showLeftMenu(v);
			break;
		case R.id.apply_ib:
			// 去申请页面
			// 检查是否已实名认证
			SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
			// A missing preference yields the empty string and is treated as not verified; only
			// the exact value "1" opens the application screen.
			String flag = sp.getString("flag", "");
			if (flag.equals("1")) {
				Intent intent = new Intent(this, JingjirenApplyActivity.class);
				Bundle bundle = new Bundle();
				// Forwards the same type list under the same "data" key that this activity itself
				// expects.
				SerializableList serializableList = new SerializableList();
				serializableList.setList(jingjirenTypes);
				bundle.putSerializable("data", serializableList);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				AlertDialog.Builder build = new AlertDialog.Builder(this);
				build.setMessage("您还未进行实名认证，请先进行实名认证。");
				build.setTitle("提示");
				build.setPositiveButton("确认", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(JingJiRenMainActivity.this, MyShimingRenzhengActivity.class);
						startActivity(intent);
					}
				});
				build.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				build.create().show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void OnTypeSelected(String typeid) {
		Log.e("main", typeid);
		getSlidingMenu().toggle();
	}

}
