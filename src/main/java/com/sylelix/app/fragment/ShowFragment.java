/*
 * Shows a pull-to-refresh list of entries loaded from a server, along with a search box and a
 * dialog of ways to take part. getXuanXiuList posts a page offset and parses the reply with Gson
 * into XuanXiuBean. It adds the rows to the static mList, builds a new adapter and then stretches
 * the list to fit every row. Typing in the search box calls askNet, and clearing it loads page
 * zero again. A footer pull asks for the next page using the size of mList as the offset, and an
 * UpdateManager broadcast reloads from zero; the fragment registers for it in onCreateView and
 * unregisters in onDestroy. Header clicks read uid from the "user" preferences and send a
 * logged-out user to the personal centre.
 */
package com.sylelix.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.MyListViewAdapter;
import com.sylelix.adapter.MyListViewAdapter_one;
import com.sylelix.app.util.PersonStateUtil;
import com.sylelix.bean.ADBean;
import com.sylelix.bean.XuanXiuBean;
import com.sylelix.bean.XuanXiuInfo;
import com.sylelix.broadcast.UpdateListener;
import com.sylelix.broadcast.UpdateManager;
import com.sylelix.slidingmenu.JingJiRenMainActivity;
import com.sylelix.slidingmenu.SerializableList;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LiveUtils;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.sylelix.utils.MyTask.IRequest;
import com.sylelix.utils.MyTask.IRequestCallBack;
import com.sylelix.view.PullToRefreshView;
import com.sylelix.view.PullToRefreshView.OnFooterRefreshListener;
import com.sylelix.view.PullToRefreshView.OnHeaderRefreshListener;
import com.example.zrtapp.JuBengZhuangQuActivity;
import com.example.zrtapp.PersonalcenterActivity;
import com.example.zrtapp.QitaActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.XuanXiuJieshaoActivity;
import com.example.zrtapp.person.CaiyixuanxiuActivity;
import com.example.zrtapp.person.Const;
import com.example.zrtapp.person.GerenCansaiActivity;
import com.example.zrtapp.person.MashangZutuanActivity;
import com.example.zrtapp.person.MyShimingRenzhengActivity;
import com.example.zrtapp.person.TuanduiCansaiActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.stevenhu.android.phone.bean.ADInfo;

import dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 悬秀列表
 */
public class ShowFragment extends Fragment implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener, UpdateListener {

	protected static final String TAG = "XuanXiuListActivity";
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private EditText search;
	private PullToRefreshListView refreshList;
	private ListView actualListView;
	private ImageButton fab;
	private ImageView cansai;
	private LiveUtils liveUtils;
	private PullToRefreshView mPullToRefreshView;
	private List<XuanXiuInfo> list = new ArrayList<XuanXiuInfo>();
	private int screenWidth;
	private int screenHeight;
	private boolean zk;
	private int wendanHeight;

	/**
	 * User id read from the "user" preferences. It is read again on every onClick and passed as
	 * the uid extra to the real-name and team-entry screens.
	 */
	String uid;
	private TextView wendan;
	private PersonStateUtil personStateUtil;
	private View v;
	/**
	 * Created together with the fragment, so it handles messages on that thread's Looper. The same
	 * instance is given to LiveUtils. Code 1 runs the team-state check, code 2 prompts for
	 * real-name verification, and code 99 expects a JSON string in msg.obj.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				liveUtils.CheckTuanState();
				break;
			case 2:

				android.app.AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(getActivity(),
										MyShimingRenzhengActivity.class);
								intent.putExtra("uid", uid);
								startActivity(intent);

							}
						});

				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			case 99:
				try {

					// msg.obj must be a String here; the catch below only handles JSONException.
					JSONObject json = new JSONObject((String) msg.obj);
					int code = json.getInt("code");
					// Only reply code 1 opens the join dialog and keeps the data object in
					// tuanstate. Any other code only shows a network-error toast.
					if (code != 1) {
						Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_LONG)
								.show();
					} else {

						showDialog();
						tuanstate = json.getJSONObject("data");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};
	/**
	 * A new adapter is attached on every successful load or search, rather than the old one being
	 * notified of changes.
	 */
	private BaseAdapter adapter;
	private List<Map<String, String>> jingjirenTypes;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent, so the root view's layout attributes are not resolved against
		// container.
		v = inflater.inflate(R.layout.xuanxiu_list_activity, null);
		personStateUtil = new PersonStateUtil(getActivity());
		
		// The handler passed here is the one whose message 1 later calls liveUtils.CheckTuanState.
		liveUtils = new LiveUtils(getActivity(), handler);
		v.findViewById(R.id.jingjiren).setOnClickListener(this);
		v.findViewById(R.id.zhuanqu).setOnClickListener(this);
		v.findViewById(R.id.xuanxiu_banner).setOnClickListener(this);
		// Screen size in pixels is kept only to size the join dialog, which takes roughly half of
		// each dimension.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		// Sets up the process-wide ImageLoader each time the view is created; onDestroy clears its
		// caches.
		configImageLoader();
		// 注册刷新监听
		UpdateManager.getInstance().registerListtener(this);
		// The order matters: initUi assigns search, refreshList and mPullToRefreshView. initEvent
		// and the load callback both use them, so they must be set first.
		initUi();
		initEvent();
		getXuanXiuList(0, false);
		// uid is read after the first load is sent; that request does not use it.
		uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("uid", "");
		zk = false;
		return v;

	}
	private void initEvent() {
		search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// Keeps the text as it was before the edit.
				temp = arg0;
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Text made only of whitespace counts as empty. For example, "  " trims to length
				// 0 and reloads page zero instead of searching.
				if (arg0.toString().trim().length() != 0) {
					askNet(arg0.toString().trim());
				} else {
					getXuanXiuList(0, false);
				}
			}
		});
	}

	/**
	 * 获取Banner数据
	 */
	private void getBanner() {
		// Fetches banner data. A reply with code 1 replaces infos and then calls initialize; any
		// other code, or a parse failure, only shows a toast.
		AsyncHttpUtil.get(Contants.bannerUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				String data = new String(arg2);
				System.out.println(data);
				try {
					Gson gson = new Gson();
					ADBean bean = gson.fromJson(data, ADBean.class);
					int code = bean.getCode();
					if (code == 1) {
						infos = bean.getData();
						initialize();
					} else {
						Toast.makeText(getActivity(), "请求失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (JsonParseException e) {
					Toast.makeText(getActivity(), "数据解析异常",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Status 0 means no HTTP response arrived, so it is reported as a connection
				// problem. Any other status is reported as a server failure.
				if (arg0 == 0) {
					Toast.makeText(getActivity(), "网络连接失败，请检查网络",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "连接服务器失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initialize() {
		
	}

	/**
	 * 加载悬秀列表
	 */
	private void getXuanXiuList(int index, final boolean isLaodMore) {
		// index is sent as cur_num: 0 for a fresh load, or mList.size() for the next page.
		// isLaodMore decides whether mList is emptied before the new rows are added.
		RequestParams params = new RequestParams();
		params.put("cur_num", index);
		AsyncHttpUtil.post(Contants.xuanXiuListUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						String data = new String(arg2);
						try {
							Gson gson = new Gson();
							XuanXiuBean bean = gson.fromJson(data,
									XuanXiuBean.class);
							// A fresh load empties mList only once a reply has parsed. The old
							// rows stay in place while the request is pending, and a failed
							// request or bad JSON keeps them.
							if(!isLaodMore){
								mList.clear();
								
							}
							// Clears the previous result list before it is replaced. mList keeps
							// its rows, because addAll copied the references into mList's own
							// storage.
							if (list != null) {
								list.clear();
							}
							int code = bean.getCode();
							if (code == 1) {
								// Paging example: with 10 rows already in mList and a page of 10
								// returned, mList grows to 20 and the next footer pull sends
								// cur_num 20.
								list = bean.getData();
								if (list != null) {
									mList.addAll(list);
									// The adapter wraps mList itself. If data is null, no new
									// adapter is built and the previous one is attached again
									// below.
									adapter = new MyListViewAdapter(
											getActivity(), mList, false);

								}
								Log.d("XuanXiuListActivity", "list:" + list);
								refreshList.setAdapter(adapter);
							    // Runs after setAdapter because it reads the adapter back from the
							    // inner list view to measure the rows.
							    getTotalHeightofListView(refreshList);
							}else{
								Toast.makeText(getActivity(), "请求失败，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (JsonParseException e) {
							Toast.makeText(getActivity(), "数据解析异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						if (arg0 == 0) {
							Toast.makeText(getActivity(), "网络连接失败，请检查网络",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(getActivity(), "连接服务器失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Static, so one list is shared by every instance of this fragment and outlives it. Footer
	 * paging uses its size as the next offset, and item clicks index into it.
	 */
	private static List<XuanXiuInfo> mList = new ArrayList<XuanXiuInfo>();

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 构建完成

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity().getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2) // 降低线程的优先级保证主UI线程不受太大影响
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()) // 将保存的时候的URI名称用MD5 加密
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();

		// ImageLoader is a singleton, so these options become the defaults for every image it
		// loads in the process.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering stops UpdateManager from calling notifyUpdate on a destroyed fragment.
		// Both ImageLoader caches are then wiped for every user of the singleton.
		UpdateManager.getInstance().unRegisterListener(this);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}

	/**
	 * 初始化控件
	 */
	private void initUi() {
		cansai = (ImageView) v.findViewById(R.id.cansai);
		fab = (ImageButton) v.findViewById(R.id.fab);
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// cansai and fab behave the same way: the join dialog opens only when PersonStateUtil
		// reports the user as logged in and real-name verified.
		cansai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (personStateUtil.LoginAndRealName()) {
					showDialog();
				}
			}
		});

		fab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (personStateUtil.LoginAndRealName()) {
					showDialog();
				}
			}
		});
		search = (EditText) v.findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		refreshList = (PullToRefreshListView) v.findViewById(R.id.listView);
		// Only pull-from-start is enabled on the list. Loading more pages comes from the footer of
		// the surrounding PullToRefreshView.
		refreshList.setMode(Mode.PULL_FROM_START);
		actualListView = refreshList.getRefreshableView();
		refreshList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Intent intent = new Intent(getActivity(), QitaActivity.class);
				SharedPreferences prefrences = getActivity()
						.getSharedPreferences("user", Context.MODE_PRIVATE);
				// The click position is shifted down by one before it indexes mList: position 1
				// reads mList index 0. After a search, mList holds a copy of the results, so the
				// index follows the rows shown.
				int i = mList.get(position - 1).getUser_id();
				LogUtil.e("iiiiiiiiiiiiiiiiii=" + i);
				String uid = prefrences.getString("uid", "null");
				prefrences.getString("name", "null");
				// A missing uid returns the default "null" string here, whereas onClick treats an
				// empty uid as logged out.
				if (uid.equals("null")) {
					Toast.makeText(getActivity(), "您还未登录，请登录",
							Toast.LENGTH_SHORT).show();
					startActivity(new Intent(getActivity(),
							PersonalcenterActivity.class));

				} else {
					// The clicked row's user id is sent as a string extra, for example 42 becomes
					// "42".
					intent.putExtra("userid", i + "");
					startActivity(intent);
				}
			}
		});
		
	}
	
	/****
	 * 弹出参赛选项
	 * */
	private void showDialog() {
		// A fresh dialog is built on every call, so each open has its own listeners bound to this
		// dlg.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		if (!dlg.isShowing()) {
			dlg.show();
		}
		Window window = dlg.getWindow();
		// Not cancelable, so the back key does nothing; only tv_close or one of the options closes
		// it.
		dlg.setCancelable(false);

		// 设置窗口的内容页面,cansaidialog_layout.xml文件中定义view内容

		window.setContentView(R.layout.cansaidialog_layout);
		WindowManager.LayoutParams lp = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// With centre gravity, x and y shift the window from the centre. On a 1080x1920 screen the
		// window is 540 wide and 960 + 20 = 980 tall.
		lp.x = 50;
		lp.y = 60;
		lp.width = screenWidth / 2;
		lp.height = (screenHeight / 2) + 20;
		window.setAttributes(lp);

		TextView caiyixuanxiu = (TextView) window
				.findViewById(R.id.caiyixuanxiu);
		TextView gerencansai = (TextView) window.findViewById(R.id.gerencansai);
		TextView tuanticansai = (TextView) window
				.findViewById(R.id.tuanticansai);
		TextView woyaozutuan = (TextView) window.findViewById(R.id.woyaozutuan);
		TextView close = (TextView) window.findViewById(R.id.tv_close);
		close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// Each option dismisses the dialog first. The team-entry and build-team options then open
		// their screens only if the matching PersonStateUtil check passes.
		tuanticansai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (personStateUtil.JoinGroupGameState()) {
					Intent intent = new Intent(getActivity(),
							TuanduiCansaiActivity.class);
					intent.putExtra("uid", uid);
					// The URL extra takes its uid from Const.info, while the uid extra comes from
					// the preferences field.
					intent.putExtra("URL",
							"http://www.showapp.example/mb/xxedittuanvideo.php?uid="
									+ Const.info.getUid());
					startActivity(intent);
				}
			}
		});

		woyaozutuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (personStateUtil.BuildGroupGameState()) {
				Intent intent = new Intent(getActivity(),
						MashangZutuanActivity.class);
				startActivity(intent);
				}
			}
		});
		gerencansai.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(getActivity(),
						GerenCansaiActivity.class);
				startActivity(intent);
			}
		});
		caiyixuanxiu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(getActivity(),
						CaiyixuanxiuActivity.class);
				startActivity(intent);
			}
		});

	}

	/**
	 * 获取listview的总高度，并设置LayoutParams
	 * */
	public void getTotalHeightofListView(PullToRefreshListView freshview) {

		// Sums the measured height of every row and adds one divider per gap. For example, 3 rows
		// of 100 px with 2 px dividers give 300 + 2 × 2 = 304.
		ListView listView = freshview.getRefreshableView();
		ListAdapter mAdapter = listView.getAdapter();
		// If the inner list has no adapter, the view keeps its current size.
		if (mAdapter != null) {
			int totalHeight = 0;
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// Passing null for convertView makes the adapter create a new view for every row,
				// so the cost grows with the number of rows.
				View mView = mAdapter.getView(i, null, listView);

				mView.measure(
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0,
								View.MeasureSpec.UNSPECIFIED));

				totalHeight += mView.getMeasuredHeight();

				Log.w("HEIGHT" + i, String.valueOf(totalHeight));

			}

			// The height is set on the pull-to-refresh wrapper, not on the inner ListView.
			ViewGroup.LayoutParams params = freshview.getLayoutParams();

			// With zero rows the divider term is negative: the height becomes 0 + dividerHeight ×
			// -1.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));

			freshview.setLayoutParams(params);
			freshview.requestLayout();
		}
	}

	private CharSequence temp;

	/**
	 * Posts the search key and shows the results through MyListViewAdapter_one over list. mList
	 * gets a separate copy of the results, so paging and item clicks follow the search.
	 */
	public void askNet(String text) {
		String url = "http://www.showapp.example/mobile_api/xxindex.php";
		RequestParams params = new RequestParams();
		params.put("key", text);
		AsyncHttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int code, Header[] arg1, byte[] arg2) {
				// A null or empty body leaves the current rows untouched.
				if (arg2 != null) {

					String data = new String(arg2);
					if (data != null && data.length() != 0) {
						try {
							if (list != null) {
								list.clear();
							}
							Gson gson = new Gson();
							XuanXiuBean bean = gson.fromJson(data, XuanXiuBean.class);
							// A null data field becomes an empty list, so a search with no matches
							// shows no rows.
							list = bean.getData();
							if (list == null) {
								list = new ArrayList<XuanXiuInfo>();
							}
							// mList holds its own copy of the results, so a later list.clear() in
							// getXuanXiuList leaves mList as it is.
							mList = new ArrayList<XuanXiuInfo>(list);
							adapter = new MyListViewAdapter_one(getActivity(), list);
							refreshList.setAdapter(adapter);
							getTotalHeightofListView(refreshList);
							System.out.println("搜索成功");
						} catch (JsonParseException e) {
							Toast.makeText(getActivity(), "数据解析异常",
									Toast.LENGTH_SHORT).show();
						}
					}
					System.out.println("data" + data);
				}

			}

			// Failures are ignored: the previous rows stay and no message is shown.
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The next page's offset is the number of rows already held. With 20 in mList, cur_num 20
		// is requested and the reply is added to the end.
		int size = mList.size();

		final int index;
		index = size;
		getXuanXiuList(index, true);
		// The footer indicator closes after a fixed 3 s, whether or not the reply has arrived.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 3000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull sends no request; the indicator only closes after 0.5 s.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 500);

	}

	private void panduan() {
		SharedPreferences search_sp = getActivity().getSharedPreferences(
				"user", Context.MODE_PRIVATE);
		String flag = search_sp.getString("flag", "");

		// The test is whether "1" ends with flag. Both "" and "1" pass and send message 1. Any
		// other value, such as "0", sends message 2, which prompts for verification.
		if (!"1".endsWith(flag)) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}

	}

	private JSONObject tuanstate;
	int index = 5;
	/**
	 * Request body for getJingjirenType. It is assigned before the request object is created, and
	 * doRequest reads this field.
	 */
	private HashMap<String, String> params;

	@Override
	public void onClick(View v) {
		uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("uid", "");
		switch (v.getId()) {
		// The banner screen opens for anyone; only the jingjiren and zhuanqu branches need a
		// logged-in uid.
		case R.id.xuanxiu_banner:
			startActivity(new Intent(getActivity(),
					XuanXiuJieshaoActivity.class));
			break;
		case R.id.jingjiren:
			// The login check uses the uid read again at the start of each click.
			if (TextUtils.isEmpty(uid)) {
				Toast.makeText(getActivity(), "您还未登录，请登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),
						PersonalcenterActivity.class));
			} else {
				getJingjirenType();
			}
			break;
		case R.id.zhuanqu:
			if (TextUtils.isEmpty(uid)) {
				Toast.makeText(getActivity(), "您还未登录，请登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),
						PersonalcenterActivity.class));
			} else {
				startActivity(new Intent(getActivity(),
						JuBengZhuangQuActivity.class));
			}
			break;
		
		}

	}

	/**
	 * 获取经纪人类型
	 */
	private void getJingjirenType() {
		// The loading dialog is dismissed in both the success and error callbacks before any toast
		// or screen change.
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity(),
				"加载中");
		loadingDialog.show();
		LogUtil.e("请求");
		// A new list is made on every call, so repeated taps do not pile up types from earlier
		// replies.
		jingjirenTypes = new ArrayList<Map<String, String>>();
		params = new HashMap<String, String>();
		params.put("userid", "");

		IRequest request = new IRequest() {
			@Override
			public Object doRequest() {
				return Httputil
						.doPost(
								"http://www.showapp.example/phone/web/index.php/Api/Script/type",
								params);
			}
		};

		IRequestCallBack callBack = new IRequestCallBack() {
			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				loadingDialog.dismiss();
				// A null reply only dismisses the dialog; nothing else happens.
				if (obj != null) {
					try {
						// code 1 成功
						JSONObject root = new JSONObject(obj.toString());
						LogUtil.e("经纪人类型=" + root.toString());
						int code = root.getInt("code");
						if (code == 1) {

							JSONArray array = root.getJSONArray("data");
							// Each entry's id is kept under "id" and its type under "name". For
							// example, id "3" with type "A" becomes {id=3, name=A}.
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("id",
										array.getJSONObject(i).getString("id"));
								map.put("name",
										array.getJSONObject(i).getString("type"));
								jingjirenTypes.add(map);

							}
							Intent intent = new Intent(getActivity(),
									JingJiRenMainActivity.class);
							Bundle bundle = new Bundle();
							// The list is wrapped in SerializableList and stored in the bundle
							// under the key "data" for JingJiRenMainActivity to read.
							SerializableList list = new SerializableList();
							list.setList(jingjirenTypes);
							bundle.putSerializable("data", list);
							intent.putExtras(bundle);
							startActivity(intent);

						} else {
							Toast.makeText(getActivity(), "获取数据失败",
									Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "获取数据失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
						.show();
				loadingDialog.dismiss();
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	@Override
	public void notifyUpdate() {
		// Called through UpdateManager. It reloads page zero, which replaces any loaded pages and
		// search results once the reply parses.
		getXuanXiuList(0, false);
		Log.e("通知刷新", "showfragment");
	}
}
