/*
 * Runs a screen that shows a server-fed banner slider above a pull-to-refresh list of XuanXiuInfo
 * rows, with a search box, links to other screens and a dialog of four sign-up choices. Data flows
 * from loopj HTTP callbacks into the static mList, which the row click handler also reads, and
 * every successful load rebuilds the adapter over mList and resizes the list to its full content
 * height. getXuanXiuList either replaces mList (on the first load, when the search box is emptied,
 * or on an UpdateManager notice) or appends to it (on a footer refresh), while askNet replaces it
 * with search results. onCreate must look up the views in initUi before initEvent attaches the
 * search watcher, and the UpdateManager registration made there is undone in onDestroy.
 */
package com.example.zrtapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.view.View.MeasureSpec;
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
import com.sylelix.view.ImageData;
import com.sylelix.view.PointSlideView;
import com.sylelix.view.PointSlideView.PointSlideViewClickListener;
import com.sylelix.view.PullToRefreshView;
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
 * Implements the header and footer callbacks of PullToRefreshView, handles clicks on several
 * header views itself, and receives reload notices from UpdateManager through UpdateListener.
 */
public class XuanXiuListActivity extends Activity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, OnClickListener,
		UpdateListener {

	protected static final String TAG = "XuanXiuListActivity";
	/**
	 * Static, so every instance of this activity shares it and it outlives each one; it holds
	 * exactly the rows the current adapter shows, and onItemClick indexes into it.
	 */
	private static List<XuanXiuInfo> mList = new ArrayList<XuanXiuInfo>(); // 下拉刷新list
	private PullToRefreshListView refreshList;
	private List<ImageView> views = new ArrayList<ImageView>();
	private ListView actualListView;
	private BaseAdapter adapter;
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private EditText search;
	/**
	 * Each response reassigns this field to the rows just parsed, so it only ever refers to the
	 * latest page or search result, while mList collects the rows that are shown.
	 */
	private List<XuanXiuInfo> list = new ArrayList<XuanXiuInfo>(); // 不管是搜索还是
																	// 单纯请求
																	// 都是这个
																	// list放进去
	private PersonStateUtil personStateUtil = new PersonStateUtil(this);
	private PullToRefreshView mPullToRefreshView;
	private ImageView cansai;
	private ImageButton fab;
	private int screenWidth;
	private int screenHeight;
	private boolean zk;
	private int wendanHeight;
	private CharSequence temp;
	private LiveUtils liveUtils;
	private JSONObject tuanstate; // 保存团队状态得的json

	/**
	 * Runs on the main thread; liveUtils is handed this handler in onCreate, and panduan posts
	 * codes 1 and 2 to it.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				liveUtils.CheckTuanState();
				break;
			case 2:
				// Asks the user to complete real-name verification; confirming opens
				// MyShimingRenzhengActivity with the uid read in onCreate.
				AlertDialog.Builder builder = new AlertDialog.Builder(
						XuanXiuListActivity.this);
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(
										XuanXiuListActivity.this,
										MyShimingRenzhengActivity.class);
								intent.putExtra("uid", uid);
								startActivity(intent);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
				break;
			// Code 99 carries a JSON string. Any code other than 1 shows a long toast (duration 1
			// is Toast.LENGTH_LONG) and stops there; otherwise the sign-up dialog opens and the
			// data object is kept in tuanstate. A malformed string only prints a stack trace.
			case 99:
				try {
					JSONObject json = new JSONObject((String) msg.obj);
					if (json.getInt("code") != 1) {
						Toast.makeText(XuanXiuListActivity.this, "网络异常", 1)
								.show();
						return;
					}
					showDialog();
					tuanstate = json.getJSONObject("data");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		};

	};
	private PointSlideView pointSlideView;
	/**
	 * Rebuilt from scratch on each getJingjirenType call, with one map holding id and name per
	 * server entry.
	 */
	private List<Map<String, String>> jingjirenTypes; // 经纪人类型
	/**
	 * Banner entries from the last successful getBanner response, read by initSlideViewData.
	 */
	private JSONArray imgarray;
	private TextView wendan;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuanxiu_list_activity_new);
		// Built before any request starts, because case 1 of the handler calls into it.
		liveUtils = new LiveUtils(this, handler);
		findViewById(R.id.jingjiren).setOnClickListener(this);
		findViewById(R.id.zhuanqu).setOnClickListener(this);
		findViewById(R.id.xuanxiu_banner).setOnClickListener(this);

		// The screen size is cached here because showDialog sizes the dialog from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = getWindowManager().getDefaultDisplay().getHeight();

		getBanner();

		// Paired with unRegisterListener in onDestroy; while registered, notifyUpdate reloads the
		// first page.
		UpdateManager.getInstance().registerListtener(XuanXiuListActivity.this);
		// initUi must run before initEvent, which attaches its watcher to the search field that
		// initUi looks up.
		initUi(); // 首先实例化然后初始化界面
		initEvent();
		// Loads the first page with offset 0, which replaces whatever the static mList still held
		// from an earlier instance.
		getXuanXiuList(0, false);

		// uid is read only here, once per creation; the login checks in onClick and the extras
		// sent from the dialogs use this value.
		uid = getSharedPreferences("user", 0).getString("uid", "");
		zk = false;
	}

	/**
	 * 监听搜索框输入 有内容时搜索 清空时重新加载列表
	 */
	private void initEvent() {
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				// A non-empty box searches, an empty one reloads the first page.
				if (s.toString().trim().length() != 0) {
					// Every edit that leaves text fires a new search request, so typing a
					// five-letter word one letter at a time sends five requests.
					askNet(s.toString().trim());
				} else {
					getXuanXiuList(0, false);
				}
			}
		});
	}

	/**
	 * Fetches the banner image list. On code 1 it fills imgarray and starts the slider; any other
	 * code, or a parse failure, only shows a toast.
	 */
	private void getBanner() {
		AsyncHttpUtil
				.get("http://www.app-server.example/phone/web/index.php/Api/XxPerson/banner",
						new AsyncHttpResponseHandler() {

							@Override
							public void onFailure(int arg0, Header[] arg1,
									byte[] arg2, Throwable arg3) {
								// loopj reports status 0 when no HTTP response arrived, which is
								// shown as a local network problem; any other status means the
								// server answered with an error.
								if (arg0 == 0) {
									Toast.makeText(XuanXiuListActivity.this,
											"网络连接失败，请检查网络", Toast.LENGTH_SHORT)
											.show();
								} else {
									Toast.makeText(XuanXiuListActivity.this,
											"连接服务器失败，请稍后再试",
											Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onSuccess(int arg0, Header[] arg1,
									byte[] arg2) {
								String data = new String(arg2);
								System.out.println(data);
								// The broad catch also covers anything thrown inside
								// initSlideViewData, which then shows the same parse toast.
								try {
									JSONObject j = new JSONObject(data);
									if (j.getInt("code") == 1) {
										imgarray = j.getJSONArray("data");
										Log.e("slide",
												imgarray.length() + "");
										initSlideViewData();
									} else {// 数据请求失败 给出提示
										Toast.makeText(XuanXiuListActivity.this,
												"请求失败，请稍后再试",
												Toast.LENGTH_SHORT).show();
									}
								} catch (Exception e) {
									Toast.makeText(XuanXiuListActivity.this,
											"数据解析异常", Toast.LENGTH_SHORT)
											.show();
								}
							}
						});
	}

	private void initialize() {

	}

	/**
	 * 获取选秀列表数据
	 */
	private void getXuanXiuList(int index, final boolean isLaodMore) {
		// index is sent as cur_num, the number of rows already held. For example, onFooterRefresh
		// with 20 rows in mList asks for cur_num 20.
		RequestParams params = new RequestParams();
		params.put("cur_num", index);
		AsyncHttpUtil.post(Contants.xuanXiuListUrl, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int arg0, Header[] arg1,
							byte[] arg2, Throwable arg3) {
						if (arg0 == 0) {
							Toast.makeText(XuanXiuListActivity.this, "网络连接失败，请检查网络",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(XuanXiuListActivity.this, "连接服务器失败，请稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						// 获取数据
						String data = new String(arg2);
						try {
							Gson gson = new Gson();
							XuanXiuBean bean = gson.fromJson(data,
									XuanXiuBean.class);
							// A first-page load (isLaodMore false) replaces the shown rows; a
							// load-more keeps them and appends the new ones.
							if (!isLaodMore) {
								mList.clear();
							}
							// Clearing the previous list object does not touch mList, which holds
							// its own references to the rows through addAll.
							list.clear();

							if (bean.getCode() == 1) {// 数据请求成功
								list = bean.getData() != null ? bean.getData()
										: new ArrayList<XuanXiuInfo>();
								if (list != null) {
									mList.addAll(list);
									// The adapter is rebuilt over the whole mList on each
									// successful load, so appended pages show together with the
									// earlier rows.
									adapter = new MyListViewAdapter(
											XuanXiuListActivity.this, mList,
											false);
								}
								Log.d(XuanXiuListActivity.TAG, "list:" + list);
								refreshList.setAdapter(adapter);
								// Called after setAdapter because it measures the rows through the
								// list's current adapter.
								getTotalHeightofListView(refreshList);
							} else { // 数据请求失败 给出提示
								Toast.makeText(XuanXiuListActivity.this,
										"请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
							}
						} catch (JsonParseException e) {
							Toast.makeText(XuanXiuListActivity.this, "数据解析异常",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UpdateManager.getInstance().unRegisterListener(this);
		// Both image caches are cleared when this screen is destroyed, so banner images are
		// downloaded again the next time.
		ImageLoader.getInstance().clearDiscCache(); // 清除磁盘文件缓存
		ImageLoader.getInstance().clearMemoryCache(); // 清除内存缓存
	}

	private void initSlideViewData() {
		// Each string in imgarray becomes one ImageData. An entry that cannot be read as a string
		// is logged and skipped, so the slider may show fewer images than the array holds.
		ArrayList<ImageData> imageDatas = new ArrayList<ImageData>();

		for (int i = 0; i < imgarray.length(); i++) {
			try {
				Log.e("slide", imgarray.getString(i));
				imageDatas.add(new ImageData(imgarray.getString(i)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		pointSlideView.setDatas(imageDatas);
		pointSlideView.play();
	}

	private void initUi() {
		pointSlideView = (PointSlideView) findViewById(R.id.point_slide_view);
		// Every banner slide, whatever its position, opens the same XuanXiuJieshaoActivity.
		pointSlideView
				.setOnPointSlideViewClickListener(new PointSlideViewClickListener() {
					@Override
					public void slideViewClick(int position) {
						startActivity(new Intent(XuanXiuListActivity.this,
								XuanXiuJieshaoActivity.class));
					}
				});
		findViewById(R.id.xuanxiu_back).setOnClickListener(this);
		cansai = (ImageView) findViewById(R.id.cansai);
		fab = (ImageButton) findViewById(R.id.fab);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		// Both cansai and the floating fab open the sign-up dialog, and only when
		// personStateUtil.LoginAndRealName() returns true.
		cansai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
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
		search = (EditText) this.findViewById(R.id.search);
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		refreshList = (PullToRefreshListView) this.findViewById(R.id.listView);
		// Only pulling from the top is enabled on this list; loading more goes through the footer
		// of the outer PullToRefreshView instead.
		refreshList.setMode(Mode.PULL_FROM_START);

		// 获取ListView对象，接下来对ListView进行填充
		actualListView = refreshList.getRefreshableView();
		// 注册监听事件
		refreshList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(XuanXiuListActivity.this,
						QitaActivity.class);
				SharedPreferences prefrences = getSharedPreferences("user",
						MODE_PRIVATE);
				// position is one ahead of the mList index, so the row at position 1 maps to index
				// 0. That row's user id is passed on as a string extra named userid.
				int i = mList.get(position - 1).getUser_id();
				LogUtil.e("iiiiiiiiiiiiiiiiii=" + i);
				prefrences.getString("uid", "null");
				prefrences.getString("name", "null");
				intent.putExtra("userid", i + "");
				startActivity(intent);
			}
		});

	}

	/**
	 * 显示大赛的弹框
	 */
	private void showDialog() {
		// A new dialog is created on every call, so isShowing is false here and show always runs.
		// The dialog is shown before its content is set because an AlertDialog builds its own
		// layout when first shown, which would replace a layout set earlier.
		final AlertDialog dlg = new AlertDialog.Builder(XuanXiuListActivity.this).create();
		if (!dlg.isShowing()) {
			dlg.show();
		}
		Window window = dlg.getWindow();
		// Back presses and outside touches cannot close it, so only tv_close or one of the four
		// choices dismisses it.
		dlg.setCancelable(false);
		window.setContentView(R.layout.cansaidialog_layout);
		WindowManager.LayoutParams lp = window.getAttributes();
		// 设置居中
		window.setGravity(Gravity.CENTER);
		// With centre gravity, x and y shift the window 50 and 60 pixels from the centre. The
		// width is half the screen and the height is half plus 20, so a 1080 by 1920 screen gives
		// 540 by 980.
		lp.x = 50;
		lp.y = 60;
		// 设置宽高
		lp.width = screenWidth / 2;
		lp.height = screenHeight / 2 + 20;
		window.setAttributes(lp);

		TextView caiyixuanxiu = (TextView) window.findViewById(R.id.caiyixuanxiu); // 才艺选秀
		TextView gerencansai = (TextView) window.findViewById(R.id.gerencansai); // 个人参赛
		TextView tuanticansai = (TextView) window.findViewById(R.id.tuanticansai); // 团队参赛
		TextView woyaozutuan = (TextView) window.findViewById(R.id.woyaozutuan); // 我要组团
		TextView close = (TextView) window.findViewById(R.id.tv_close);
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tuanticansai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each choice dismisses the dialog first, so it is closed even when the state
				// check below blocks the next screen.
				dlg.dismiss();
				if (personStateUtil.JoinGroupGameState()) {
					Intent intent = new Intent(XuanXiuListActivity.this,TuanduiCansaiActivity.class);
					intent.putExtra("uid", uid);
					// The URL extra carries the uid from Const.info, while the uid extra carries
					// the value read in onCreate.
					intent.putExtra("URL","http://www.app-server.example/mb/xxedittuanvideo.php?uid="
										+ Const.info.getUid());
					startActivity(intent);
				}
			}
		});

		woyaozutuan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// Building a team needs BuildGroupGameState to pass, while the two choices below
				// open their screens without any check.
				if (personStateUtil.BuildGroupGameState()) {
					Intent intent = new Intent(XuanXiuListActivity.this,MashangZutuanActivity.class);
					startActivity(intent);
				}
			}
		});

		gerencansai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(XuanXiuListActivity.this,GerenCansaiActivity.class);
				startActivity(intent);
			}
		});

		caiyixuanxiu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(XuanXiuListActivity.this,CaiyixuanxiuActivity.class);
				startActivity(intent);
			}
		});

	}

	int index = 5;

	/**
	 * 修改listview高度使他和scrollview适配
	 * 
	 * @param freshview
	 */
	public void getTotalHeightofListView(PullToRefreshListView freshview) {
		ListView listView = freshview.getRefreshableView();
		ListAdapter mAdapter = listView.getAdapter();
		if (mAdapter == null) {
			// when adapter is null
			return;
		}
		// Each row is measured with an unspecified spec so it reports its natural height. The list
		// height is then set to the sum plus one divider between each pair of rows; for example,
		// three rows of 120 pixels with a 2-pixel divider give 360 + 2 * 2 = 364.
		int totalHeight = 0;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// A fresh row view is requested for each position with no recycled view, only for
			// measuring.
			View mView = mAdapter.getView(i, null, listView);
			mView.measure(MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED));

			totalHeight += mView.getMeasuredHeight();
			Log.w("HEIGHT" + i, String.valueOf(totalHeight));

		}

		// The height is set on the pull-to-refresh wrapper rather than on the inner ListView, and
		// requestLayout applies it.
		ViewGroup.LayoutParams params = freshview.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		freshview.setLayoutParams(params);
		freshview.requestLayout();
	}

	/**
	 * 获取网络数据
	 * 
	 * @param text
	 */
	public void askNet(String text) {
		// Searches by key. On a parsed response the rows replace mList and a MyListViewAdapter_one
		// is set, while an empty body, a parse error or a failed request leave the shown rows as
		// they were.
		String url = "http://www.app-server.example/mobile_api/xxindex.php";
		RequestParams params = new RequestParams();
		params.put("key", text);
		AsyncHttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int code, Header[] headers, byte[] response) {
				if (response != null) {
					String data = new String(response);
					if (data != null && data.length() != 0) {
						list.clear();
						Gson gson = new Gson();
						XuanXiuBean bean;
						try {
							bean = gson.fromJson(data, XuanXiuBean.class);
						} catch (JsonParseException e) {
							return;
						}
						list = bean.getData() != null ? bean.getData()
								: new ArrayList<XuanXiuInfo>();
						// mList holds its own copy of the search rows, so a later
						// list.clear() in getXuanXiuList does not empty mList.
						mList.clear();
						mList.addAll(list);
						// Search results use a different adapter class from the paged list, and
						// the list is resized the same way.
						adapter = new MyListViewAdapter_one(XuanXiuListActivity.this,mList);
						refreshList.setAdapter(adapter);
						getTotalHeightofListView(refreshList);
						System.out.println("搜索成功");
					}
					System.out.println("data" + data);
				}

			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {

			}

		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The offset is the current size of mList, whether a page load or a search filled it last,
		// and the new rows are appended to it.
		int size = mList.size();
		getXuanXiuList(size, true);
		// The footer spinner is closed after a fixed 3 seconds, whenever or whether the response
		// arrives.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 3000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A header pull only shows the refresh animation for half a second; it does not request
		// any data.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 500);
	}

	/**
	 * Reads the stored flag and posts message 2 (the verification prompt) unless the check passes;
	 * otherwise it posts message 1, which calls liveUtils.CheckTuanState.
	 */
	private void panduan() {
		// 检查是否成功进行实名制认证
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE); // 读取登陆的参数
		String flag = preferences.getString("flag", "");
		if (!"1".endsWith(flag)) {
			handler.sendEmptyMessage(2);
		} else {
			handler.sendEmptyMessage(1);
		}
	}

	String uid;

	@Override
	public void onClick(View view) {
		// The jingjiren and zhuanqu entries need a non-empty uid; without one the user gets a
		// login toast and is sent to PersonalcenterActivity.
		switch (view.getId()) {
		case R.id.xuanxiu_banner:
			startActivity(new Intent(XuanXiuListActivity.this, XuanXiuJieshaoActivity.class));
			break;
		case R.id.jingjiren: // 经纪人列表
			if(TextUtils.isEmpty(uid)){
				Toast.makeText(XuanXiuListActivity.this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(XuanXiuListActivity.this, PersonalcenterActivity.class));
				return;
			}else{
				getJingjirenType();
			}
			break;
		case R.id.zhuanqu: // 专区
			if(TextUtils.isEmpty(uid)){
				Toast.makeText(XuanXiuListActivity.this, "您还未登录，请登录", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(XuanXiuListActivity.this, PersonalcenterActivity.class));
				return;
			}else{
				startActivity(new Intent(XuanXiuListActivity.this,JuBengZhuangQuActivity.class));
			}
			break;
		case R.id.xuanxiu_back:
			finish();
			break;
		default:
			break;
		}

	}


	/**
	 * Shared with the request object below, which reads it when doRequest runs.
	 */
	private HashMap<String, String> params;
	
	private void getJingjirenType() {
		// The loading dialog is dismissed in both callbacks. In seccess it is dismissed before
		// parsing, so a null result just closes it with no message.
		final LoadingDialog loadingDialog = new LoadingDialog(this, "加载中");
		loadingDialog.show();
		LogUtil.e("请求");
		jingjirenTypes = new ArrayList<Map<String, String>>();
		
		params = new HashMap<String, String>();
		params.put("userid", "");

		IRequest request = new IRequest() {

			@Override
			public Object doRequest() {
				String url = "http://www.app-server.example/phone/web/index.php/Api/Script/type";// 经纪人类型请求地址
				return Httputil.doPost(url, params);
			}
		};

		IRequestCallBack callBack = new IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				loadingDialog.dismiss();
				if (obj != null) {
					try {
						JSONObject root = new JSONObject(obj.toString());
						LogUtil.e("经纪人类型=" + root.toString());
						if (root.getInt("code") == 1) {
							// The id and type fields of each data entry become a map with the keys
							// id and name. The maps are wrapped in a SerializableList under the
							// bundle key data for JingJiRenMainActivity.
							JSONArray array = root.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("id", array.getJSONObject(i).getString("id"));
								map.put("name", array.getJSONObject(i).getString("type"));
								jingjirenTypes.add(map);
							}
							Intent intent = new Intent(XuanXiuListActivity.this,JingJiRenMainActivity.class);

							Bundle bundle = new Bundle();
							SerializableList list = new SerializableList();
							list.setList(jingjirenTypes);
							bundle.putSerializable("data", list);
							intent.putExtras(bundle);

							startActivity(intent);
						} else {
							Toast.makeText(XuanXiuListActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(XuanXiuListActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
					}

				}
			}

			@Override
			public void error(String msg) {
				LogUtil.e("请求网络失败，请稍后重试。");
				Toast.makeText(XuanXiuListActivity.this, "获取数据失败",Toast.LENGTH_SHORT).show();
				loadingDialog.dismiss();
			}
		};

		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	@Override
	public void notifyUpdate() {
		// An update notice reloads the first page, which replaces both search results and appended
		// pages in mList.
		getXuanXiuList(0, false);
		Log.e("通知刷新", "showfragment");
	}
}
