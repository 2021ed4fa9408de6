/*
 * Shows a banner slideshow, a list of entries fetched page by page from a server, and a search box
 * that swaps the list for keyword results. onCreateView finds the views, sets up the shared
 * ImageLoader, registers with UpdateManager and starts the banner and first-page requests. Every
 * reply arrives asynchronously and writes into the fields behind the list. The static mList holds
 * the rows on screen: getXuanXiuList clears it or appends a page, and askNet replaces it with
 * search results. Pulling the footer requests the next page, using mList.size() as the offset. The
 * join buttons first check login and real-name state through PersonStateUtil, then open a dialog
 * with four ways to join.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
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
import com.sylelix.view.ImageData;
import com.sylelix.view.PointSlideView;
import com.sylelix.view.PullToRefreshView;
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
 * 群众海选
 */
public class MassElectionFragment extends Fragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, UpdateListener {
	protected static final String TAG = "XuanXiuListActivity";

	/***************** Person State *****************/
	private PersonStateUtil personStateUtil;
	/**
	 * Built in onCreateView with this fragment's handler, so its messages come back through
	 * handleMessage; handler case 1 calls its CheckTuanState.
	 */
	private LiveUtils liveUtils;
	/**
	 * Filled by handler case 99 from the data object of a reply whose code is 1.
	 */
	private JSONObject tuanstate;

	/**************** Activity Big Picture ***************/
	private JSONArray imgarray;
	/**
	 * Banner slideshow; initSlideViewData gives it its images once getBanner has filled imgarray.
	 */
	private PointSlideView pointSlideView;
	/**
	 * Root view inflated in onCreateView; initUi and the click wiring look up children through it,
	 * so they must run after the inflate.
	 */
	private View v;
	/**
	 * Body of the broker-type request, rebuilt on each getJingjirenType call and read later by the
	 * background request.
	 */
	private HashMap<String, String> params;
	/**
	 * One map per broker type, with keys id and name, handed to JingJiRenMainActivity inside a
	 * SerializableList.
	 */
	private List<Map<String, String>> jingjirenTypes;

	/**************** Titile ***********/
	private ImageView cansai;

	/******************* Search Module **************/
	private EditText search;
	/**
	 * Holds the box's text as it was just before each edit, set in beforeTextChanged.
	 */
	private CharSequence temp;

	/******************* ListView ***********************/
	private ListView actualListView;
	/**
	 * Entry list whose height is set by hand after each load: rows times 125dp on the paging path,
	 * or the sum of the measured rows on the search path.
	 */
	private ListView refreshList;
	private PullToRefreshView mPullToRefreshView;

	/*************** FabButton ***********************/
	private ImageButton fab;

	/*************** User ***************************/
	private String uid;

	/*************** Dialog ***************************/
	private int screenWidth;
	/**
	 * Read once in onCreateView; showDialog uses it with screenWidth to size the join dialog.
	 */
	private int screenHeight;
	/**
	 * Replaced on every load: MyListViewAdapter over mList for pages, MyListViewAdapter_one over
	 * the results for a search.
	 */
	private BaseAdapter adapter;

	/*************** View + List ***********************/
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Rows from the latest reply, page or search; cleared before each new reply is applied.
	 */
	private List<XuanXiuInfo> list = new ArrayList<XuanXiuInfo>();
	/**
	 * Static, so every instance of this fragment shares it and it outlives any one view. Pages are
	 * appended here, item clicks index into it, and the footer sends its size as the next page
	 * offset.
	 */
	private static List<XuanXiuInfo> mList = new ArrayList<XuanXiuInfo>();
	private boolean zk;
	private int wendanHeight;
	private TextView wendan;

	/**
	 * Clearing the search box runs the watcher's empty-text branch, which reloads page zero. On
	 * first show this comes after onCreateView's own page-zero request.
	 */
	@Override
	public void onResume() {
		super.onResume();
		search.setText("");
	}

	/**
	 * Builds one ImageData per string in imgarray, then starts the slideshow. A string that fails
	 * to read is logged and skipped while the rest still show. This needs imgarray, so it runs
	 * only from getBanner's success path.
	 */
	private void initSlideViewData() {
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

	/**
	 * Order matters: initUi assigns search and refreshList before initEvent attaches the watcher
	 * and before getXuanXiuList's reply uses the list. uid is read from preferences only here, so
	 * a login made later is seen only when the view is created again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_masselection, null);
		personStateUtil = new PersonStateUtil(getActivity());
		liveUtils = new LiveUtils(getActivity(), handler);
		v.findViewById(R.id.jingjiren).setOnClickListener(this);
		v.findViewById(R.id.zhuanqu).setOnClickListener(this);
		v.findViewById(R.id.xuanxiu_banner).setOnClickListener(this);
		pointSlideView = (PointSlideView) v
				.findViewById(R.id.point_slide_view);
		// Screen size is read once here and not updated on rotation.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();
		screenHeight = getActivity().getWindowManager().getDefaultDisplay()
				.getHeight();
		configImageLoader();
		// Paired with unRegisterListener in onDestroy; while registered, notifyUpdate reloads page
		// zero.
		UpdateManager.getInstance().registerListtener(this);
		getBanner();
		initUi();
		initEvent();
		// Index 0 with isLaodMore false, so the reply replaces whatever mList held.
		getXuanXiuList(0, false);
		uid = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE)
				.getString("uid", "");
		zk = false;
		return v;
	}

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
				// A non-empty box searches for its text; an emptied box reloads the first page.
				if (s.length() != 0) {
					// Each edit that leaves text sends a new search for the trimmed text.
					askNet(s.toString().trim());
				} else {
					getXuanXiuList(0, false);
				}

			}
		});
	}

	/**
	 * Expects JSON with a code and a data array of image strings. Code 1 feeds the slideshow; any
	 * other code, or a parse failure, shows a toast and leaves the banner empty.
	 */
	private void getBanner() {
		AsyncHttpUtil.get(
				"http://www.server.example/phone/web/index.php/Api/XxPerson/banner",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// The fragment may be detached when the reply arrives; returning early
						// keeps the code from using a null context.
						if (getActivity() == null) {
							return;
						}
						String data = new String(responseBody);
						System.out.println(data);
						Log.e("slide", data + "");
						try {

							JSONObject j = new JSONObject(data);
							if (j.getInt("code") == 1) {
								imgarray = j.getJSONArray("data");

								Log.e("slide", imgarray.length() + "");
								initSlideViewData();

							} else {
								Toast.makeText(getActivity(), "请求失败，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), "数据解析异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (getActivity() == null) {
							return;
						}
						// Status 0 means no HTTP response was received, so the toast points to the
						// device's network rather than the server.
						if (statusCode == 0) {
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
	 * Sends index as cur_num: 0 for the first page, or mList.size() for the next one, so with 20
	 * rows shown the footer sends cur_num 20. The reply is parsed twice: as a JSONObject to check
	 * code, then by Gson into XuanXiuBean.
	 */
	private void getXuanXiuList(final int index, final boolean isLaodMore) {
		RequestParams params = new RequestParams();
		params.put("cur_num", index);
		AsyncHttpUtil.post(Contants.xuanXiuListUrl, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (getActivity() == null) {
							return;
						}
						String data = new String(responseBody);
						try {
							JSONObject j = new JSONObject(data);
							if (j.getInt("code") == 1) {
								Gson gson = new Gson();
								XuanXiuBean bean = gson.fromJson(data,
										XuanXiuBean.class);

								// A fresh load drops the old rows, while load-more keeps them so
								// the new page appends.
								if (!isLaodMore) {
									mList.clear();
								}
								if (list != null) {
									list.clear();
								}
								if (bean.getCode() == 1) {

									list = bean.getData();

									if (list != null) {
										mList.addAll(list);

										// The adapter is rebuilt over the whole of mList on every
										// page, not just the new rows.
										adapter = new MyListViewAdapter(
												getActivity(), mList, false);

									}
									// If the reply has no data, the old adapter is set again and
									// the height still follows mList.
									Log.d(TAG, "list:" + String.valueOf(list));
									Log.e("mass++size", mList.size() + "个");
									// The height is set to rows times 125dp so the list lays out
									// at full height. For example, 8 rows at density 2.0 give 8 ×
									// 250 = 2000 px.
									ViewGroup.LayoutParams params = refreshList
											.getLayoutParams();
									params.height = mList.size()
											* dip2px(getActivity(), 125);
									refreshList.setAdapter(adapter);
									refreshList.setLayoutParams(params);
								}
							} else {
								Toast.makeText(getActivity(), "请求失败，请稍后再试",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(getActivity(), "数据解析异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						if (getActivity() == null) {
							return;
						}
						if (statusCode == 0) {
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
	 * Converts dp to pixels by multiplying by the screen density and adding 0.5 so the int cast
	 * rounds. For example, 125dp at density 1.5 gives 187.5 + 0.5, which truncates to 188.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Sets up the app-wide ImageLoader singleton each time the view is created. Loading runs at
	 * two below normal thread priority and takes the newest request first (LIFO). Disk files are
	 * named by MD5.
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
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity().getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Unregisters so UpdateManager stops calling notifyUpdate here. It also empties the shared
	 * loader's disk and memory caches, which every user of that singleton shares.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		UpdateManager.getInstance().unRegisterListener(this);
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();

	}

	/**
	 * Tapping a banner slide opens the same intro screen as the banner view. The cansai icon and
	 * the floating button both open the join dialog, but only when LoginAndRealName passes.
	 */
	private void initUi() {
		pointSlideView
				.setOnPointSlideViewClickListener(new PointSlideView.PointSlideViewClickListener() {

					@Override
					public void slideViewClick(int position) {
						startActivity(new Intent(getActivity(),
								XuanXiuJieshaoActivity.class));
					}
				});
		cansai = (ImageView) v.findViewById(R.id.cansai);

		fab = (ImageButton) v.findViewById(R.id.fab);

		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		cansai.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (personStateUtil.LoginAndRealName()) {
					showDialog();
				}
			}
		});

		fab.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (personStateUtil.LoginAndRealName()) {
					showDialog();
				}
			}
		});

		search = (EditText) v.findViewById(R.id.search);
		search.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		/**
		 * 实例化refreshlist
		 */
		refreshList = (ListView) v.findViewById(R.id.listView);

		refreshList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), QitaActivity.class);
				SharedPreferences p = getActivity().getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				// position indexes mList, which after a search holds the search results, so the
				// opened profile matches the tapped row.
				int userId = mList.get(position).getUser_id();
				LogUtil.e("userId=" + userId);
				String fromuid = p.getString("uid", "null");
				String touid = p.getString("name", "null");
				// The user id is passed as a string extra under the key userid.
				intent.putExtra("userid", userId + "");
				startActivity(intent);
			}
		});

	}

	/* 参赛方式选择弹出框 */
	private void showDialog() {
		// The dialog is shown before setContentView, and the layout replaces its window content
		// afterwards; the size is set after that. Each option dismisses the dialog first, and the
		// team options also check state before opening a screen.
		final AlertDialog dlg = new AlertDialog.Builder(getActivity())
				.create();
		if (!dlg.isShowing()) {
			dlg.show();
		}
		Window window = dlg.getWindow();
		dlg.setCancelable(false);
		window.setContentView(R.layout.cansaidialog_layout);

		WindowManager.LayoutParams lp = window.getAttributes();
		// With centre gravity, x and y shift the dialog from the centre. On a 1080 × 1920 screen
		// it is 540 wide and 980 high.
		window.setGravity(Gravity.CENTER); // 此处可以设置dialog显示的位置
		lp.x = 50; // 新位置X坐标
		lp.y = 60; // 新位置Y坐标
		lp.width = screenWidth / 2; // 宽度
		lp.height = screenHeight / 2 + 20; // 高度
		window.setAttributes(lp);

		TextView caiyixuanxiu = (TextView) window
				.findViewById(R.id.caiyixuanxiu);
		TextView gerencansai = (TextView) window.findViewById(R.id.gerencansai);
		TextView tuanticansai = (TextView) window
				.findViewById(R.id.tuanticansai);
		TextView woyaozutuan = (TextView) window.findViewById(R.id.woyaozutuan);
		TextView close = (TextView) window.findViewById(R.id.tv_close);

		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		tuanticansai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				if (personStateUtil.JoinGroupGameState()) {
					Intent intent = new Intent(getActivity(),
							TuanduiCansaiActivity.class);
					intent.putExtra("uid", uid);
					// The page URL takes its uid from Const.info, while the uid extra comes from
					// this fragment's preferences value.
					intent.putExtra("URL",
							"http://www.server.example/mb/xxedittuanvideo.php?uid="
									+ Const.info.getUid());
					startActivity(intent);

				}
			}
		});
		woyaozutuan.setOnClickListener(new View.OnClickListener() {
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
		gerencansai.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				Intent intent = new Intent(getActivity(),
						GerenCansaiActivity.class);
				startActivity(intent);
			}
		});
		caiyixuanxiu.setOnClickListener(new View.OnClickListener() {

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
	 * Messages arrive from LiveUtils, which was given this handler. Code 99 carries a JSON reply
	 * string; code 1 starts a team-state check; code 2 asks the user to complete real-name
	 * verification. Other codes are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				try {
					JSONObject j = new JSONObject((String) msg.obj);
					if (j.getInt("code") != 1) {
						// A duration of 1 equals Toast.LENGTH_LONG.
						Toast.makeText(getActivity(), "网络异常", 1).show();

					} else {
						// A successful team-state reply opens the join dialog, then stores its
						// data object.
						showDialog();
						tuanstate = j.getJSONObject("data");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				break;
			case 1:
				liveUtils.CheckTuanState();
				break;
			case 2:
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("您还未进行实名认证，请先进行实名认证。");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 跳转到实名认证页面
								Intent intent = new Intent(getActivity(),
										MyShimingRenzhengActivity.class);
								// The verification screen gets the uid read from preferences in
								// onCreateView.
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
			default:
				break;
			}
		}
	};
	int index = 5;

	/** listview嵌套时解决冲突的办法：获取总的高度，然后告知layoutparams */
	public void getTotalHeightofListView(ListView listView) {

		// Measures every row with no size limit, adds their heights plus one divider between each
		// pair of rows, and sets the sum as the list height. For example, 3 rows of 200 px with 2
		// px dividers give 600 + 2 × 2 = 604. Without an adapter it returns and leaves the height
		// unchanged.
		ListAdapter mAdapter = listView.getAdapter();

		if (mAdapter == null) {
			return;
		}

		int totalHeight = 0;

		for (int i = 0; i < mAdapter.getCount(); i++) {

			View mView = mAdapter.getView(i, null, listView);

			mView.measure(View.MeasureSpec.makeMeasureSpec(0,

			View.MeasureSpec.UNSPECIFIED),

			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

			// measure(0, 0) passes the same unconstrained specs as the call above, because
			// UNSPECIFIED is mode 0.
			mView.measure(0, 0);

			totalHeight += mView.getMeasuredHeight();

			Log.w("HEIGHT" + i, String.valueOf(totalHeight));

		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();

		params.height = totalHeight
				+ (listView.getDividerHeight() * (mAdapter.getCount() - 1));
		listView.requestLayout();

		listView.setLayoutParams(params);
		listView.requestLayout();

	}

	/*
	 * 调用接口，根据关键词搜索
	 */
	public void askNet(String x) {
		// Posts the keyword as key. A reply with code 1 replaces the list with its results, or
		// with an empty list when data is missing. Other codes, parse errors and network failures
		// change nothing and show no message.
		String url = "http://www.server.example/mobile_api/xxindex.php";
		RequestParams params = new RequestParams();
		params.put("key", x);
		AsyncHttpUtil.post(url, params, new AsyncHttpResponseHandler() {

			@SuppressLint("NewApi")
			@Override
			public void onSuccess(int code, Header[] headers, byte[] response) {
				if (response != null) {
					String data = new String(response);
					try {
						JSONObject j = new JSONObject(data);
						if (j.getInt("code") == 1) {
							if (data != null || data.length() != 0) {
								Gson gson = new Gson();
								if (list != null) {
									list.clear();
								}
								XuanXiuBean bean = gson.fromJson(data,
										XuanXiuBean.class);
								list = bean.getData();
								if (list == null) {
									list = new ArrayList<XuanXiuInfo>();
								}
								// After this line, list and mList are the same object, so clearing
								// either one empties both. Item clicks now use the search results,
								// and the footer does not page while the search box has text.
								mList = list;
								adapter = new MyListViewAdapter_one(
										getActivity(), list);
								refreshList.setAdapter(adapter);
								// Search rows are measured one by one instead of using the fixed
								// 125dp per row of the paging path.
								getTotalHeightofListView(refreshList);
								System.out.println("搜索成功");
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					System.out.println("data" + data);

				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Pages only while the search box is empty, so search results are not mixed with page
		// rows. The indicator hides after a fixed 3 seconds, whether or not the reply has arrived.
		if (search.getText().length() == 0) {
			getXuanXiuList(mList.size(), true);
		}
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}, 3000);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling the header fetches nothing; it only hides the indicator after 500 ms.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPullToRefreshView.onHeaderRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void onClick(View v) {
		// Handles the three views wired in onCreateView. The two login-gated entries treat an
		// empty uid as logged out and open the personal centre instead.
		switch (v.getId()) {
		case R.id.xuanxiu_banner:
			startActivity(new Intent(getActivity(), XuanXiuJieshaoActivity.class));
			break;
		case R.id.jingjiren:
			if (TextUtils.isEmpty(uid)) {
				Toast.makeText(getActivity(), "您还未登录，请登录",
				Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), PersonalcenterActivity.class));
			} else {
				getJingjirenType();
			}
			break;
		case R.id.zhuanqu:
			if (TextUtils.isEmpty(uid)) {
				Toast.makeText(getActivity(), "您还未登录，请登录",
						Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(), PersonalcenterActivity.class));
			} else {
				startActivity(new Intent(getActivity(), JuBengZhuangQuActivity.class));
			}
			
			break;
		default:
			break;
		}
	}

	private void getJingjirenType() {
		// Shows a loading dialog, fetches the broker types on MyTask's background request, then
		// opens JingJiRenMainActivity with them. Each data item becomes a map of its id and its
		// type, stored under name. Both callbacks dismiss the dialog; a null reply dismisses it
		// and does nothing more.
		final LoadingDialog loadingDialog = new LoadingDialog(getActivity(),
				"加载中");
		loadingDialog.show();
		LogUtil.e("请求");
		// A new list on each call, so types from an earlier tap are not carried over.
		jingjirenTypes = new ArrayList<Map<String, String>>();
		params = new HashMap<String, String>();
		// The request always sends userid as an empty value.
		params.put("userid", "");
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil
						.doPost(
								"http://www.server.example/phone/web/index.php/Api/Script/type",
								params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				LogUtil.e("请求成功");
				loadingDialog.dismiss();
				if (obj != null) {
					JSONObject root = null;
					try {
						root = new JSONObject(obj.toString());
						LogUtil.e("经纪人类型=" + root.toString());
						if (root.getInt("code") == 1) {
							JSONArray array = root.getJSONArray("data");
							for (int i = 0; i < array.length(); i++) {
								Map<String, String> map = new HashMap<String, String>();
								map.put("id", array.getJSONObject(i)
										.getString("id"));
								map.put("name", array.getJSONObject(i)
										.getString("type"));
								jingjirenTypes.add(map);
							}
							Intent intent = new Intent(getActivity(),
									JingJiRenMainActivity.class);
							Bundle bundle = new Bundle();
							SerializableList list = new SerializableList();
							list.setList(jingjirenTypes);
							bundle.putSerializable("data", list);
							intent.putExtras(bundle);
							startActivity(intent);
							
						}else {
							Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
							.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_SHORT)
								.show();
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
		getXuanXiuList(0, false);
		Log.e("通知刷新", "showfragment");
	}
}
