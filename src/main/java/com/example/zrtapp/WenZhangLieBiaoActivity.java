/*
 * Shows one user's article list: it reads the nickname, avatar URL and user id from the launching
 * intent, shows the nickname and avatar, then posts the user id to the server and fills a ListView
 * from the JSON reply. The list infos is shared by the adapter, the response callback and the item
 * click handler, so a tapped row's position is looked up in the same list the reply filled.
 * Tapping a row opens SymeVanArlContentActivity with the user id and that article's id.
 */
package com.example.zrtapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.adapter.SymeVanArlListAdapter;
import com.sylelix.bean.Info;
import com.sylelix.utils.Httputil;
import com.sylelix.utils.LogUtil;
import com.sylelix.utils.MyTask;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @功能：艺术家文章页面
 */
public class WenZhangLieBiaoActivity extends Activity {
	// 声明意图对象
	private Intent intent;
	// 昵称
	private String nichen;
	// 图像
	private String touxiang;
	// 用户ID
	String userid;

	// 声明上面控件，并给list定义实现非空
	private ListView lv_symevan;
	/**
	 * Created empty when the activity is constructed, so init can hand it to an adapter before any
	 * data arrives; the response callback appends to this same list.
	 */
	private ArrayList<Info> infos = new ArrayList<Info>();
	// 声明显示昵称、图像控件
	private TextView tv_nichen;
	private ImageView img_touxiang;

	String url;

	HashMap<String, String> params;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wenzhangliebiao);
		intent = getIntent();
		// The extras must be read before init, which puts nichen into the nickname view.
		nichen = intent.getStringExtra("nichen");
		touxiang = intent.getStringExtra("touxiang");
		userid = intent.getStringExtra("id");
		// 调用控件初始化
		init();
		//设置 初始化图像
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.touxiang)/*
													 * 在ImageView加载前显示图片
													 */
				.showImageForEmptyUri(R.drawable.touxiang)/*
													 * image连接地址为空时
													 */
				.cacheInMemory(true)/* 加载图片时会在内存中加载缓存 */
				.cacheOnDisc(true)/* 加载图片时会在磁盘中加载缓存 */
				.build();
		// ImageLoaderConfiguration是图片加载器的配置项
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).threadPriority(3).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// 将配置项加入图片加载器中
		// 初始化
		ImageLoader.getInstance().init(config);
		// displayImage needs img_touxiang, which init assigns, and the loader initialised just
		// above; with a null or empty touxiang the options show the default touxiang drawable
		// instead.
		imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(touxiang, img_touxiang, options);
		// 设置网络连接
		params = new HashMap<String, String>();
		//请求文章列表
		params.put("userid", userid);
		// The request posts the single parameter userid and returns whatever Httputil.doPost
		// returns; the callback below receives that object.
		MyTask.IRequest request = new MyTask.IRequest() {

			@Override
			public Object doRequest() {
				return Httputil
						.doPost(
								"http://www.app.example/phone/web/index.php/Api/Gether/titleList",
								params);
			}
		};
		MyTask.IRequestCallBack callBack = new MyTask.IRequestCallBack() {

			@Override
			public void seccess(Object obj) {
				// 请求成功
				LogUtil.e("请求成功");
				// 解析JSON数据
				// 判断是否为空
				if (obj != null) {
					try {

						// Expected reply shape:
						// {"code":1,"data":{"info":[{"Title_CN","browse","dateandtime","id","media"},
						// ...]}}; any other code skips the loop and leaves infos as it was.
						JSONObject jo = new JSONObject(obj.toString());
						//请求返回码 1 成功
						int code = jo.getInt("code");
						LogUtil.e("aaaacode=" + code);
						if (code == 1) {
							JSONObject jo1 = jo.getJSONObject("data");
							JSONArray info = jo1.getJSONArray("info");
							// A missing field makes getString throw; the catch then shows a toast,
							// and rows appended before the failing entry stay in infos.
							for (int i = 0; i < info.length(); i++) {
								JSONObject jo2 = (JSONObject) info.get(i);
								// 文章标题
								String title = jo2.getString("Title_CN");
								// 浏览量
								String browse = jo2.getString("browse");
								// 时间
								String date = jo2.getString("dateandtime");
								// id
								String id = jo2.getString("id");
								Info infos1 = new Info();
								infos1.setTv_title(title);
								infos1.setTv_info(date);
								infos1.setShuangliang(browse);
								// 把ID传给infos对象
								infos1.setId(id);
								String imgurl = jo2.getString("media");
								infos1.setImgurl(imgurl);
								//存入list，显示在列表中，等待用户选择
								infos.add(infos1);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(WenZhangLieBiaoActivity.this,
								"数据解析失败，请稍后重试。", Toast.LENGTH_SHORT).show();
					}
					// 设置适配器的数据源
					SymeVanArlListAdapter adapter = new SymeVanArlListAdapter(
							infos, WenZhangLieBiaoActivity.this);
					// The adapter is rebuilt outside the try, so it is also set after a parse
					// failure or a non-1 code, showing whatever infos holds; a null response skips
					// this whole block.
					lv_symevan.setAdapter(adapter);

				}
			}

			// A network failure is only logged, and the list stays as init left it, empty.
			@Override
			public void error(String msg) {
				// 请求网络失败
					LogUtil.e("请求网络失败，请稍后重试。");

			}
		};
		// One request is made each time the activity is created.
		MyTask myTask = new MyTask(request, callBack);
		myTask.execute();
	}

	/**
	 * 控件初始化
	 */
	private void init() {
		// The back control just finishes this activity.
		this.findViewById(R.id.back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();

					}
				});
		tv_nichen = (TextView) findViewById(R.id.tv_nichen);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		tv_nichen.setText(nichen);
		lv_symevan = (ListView) findViewById(R.id.lv_symevan);
		// 设置适配器
		SymeVanArlListAdapter adapter = new SymeVanArlListAdapter(infos, this);
		// Setting an adapter over the still-empty list here lets the ListView and its click
		// listener work before the response replaces the adapter.
		lv_symevan.setAdapter(adapter);

		// 给listview设置条目点击事件
		lv_symevan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes infos directly, the same list passed to the adapter.
				Info info = infos.get(position);
				//跳转到文章详情activity
				Intent intent = new Intent(WenZhangLieBiaoActivity.this,
						SymeVanArlContentActivity.class);
				// The detail activity receives this activity's user id under userid and the
				// clicked article's id under id.
				intent.putExtra("userid", userid);
				//把用户id和被点击的文章id传至内容界面
				intent.putExtra("id", info.getId());
				startActivity(intent);
			}
		});
	}
}
