/*
 * Shows a landing screen with four fixed category tiles, three recommendation images, one
 * limited-time image and a banner. onCreate configures the global ImageLoader, binds views and
 * click listeners, then fetches recommendation data asynchronously. On success the remen and
 * qianggou lists replace the empty initial lists and their images are loaded into the tiles.
 * onClick opens WebActivity with a URL extra, using ids from those lists for the recommendation
 * tiles, and opens an introduction screen for the banner. The image caches are cleared when the
 * activity is destroyed.
 */
package com.example.zrtapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.bean.ImgBean;
import com.sylelix.bean.TuiJianInfo;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.stevenhu.android.phone.bean.ADInfo;
import com.stevenhu.android.phone.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ChuangBaoActivity extends BaseActivity implements View.OnClickListener {
	private ImageView cb_guoxue, cb_keji, cb_shijie, cb_shenghuo, cb_tuij1,
			cb_tuij2, cb_tuij3, cb_xianshi;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Both start empty so the size guards in onClick skip taps on the recommendation tiles until
	 * the response arrives.
	 */
	private List<TuiJianInfo> tuijian = new ArrayList<TuiJianInfo>();
	private List<TuiJianInfo> xianshi = new ArrayList<TuiJianInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chuangbao_layout);
		// Must come before getImg, because the ImageLoader singleton throws on displayImage until
		// it has been initialised with a configuration.
		configImageLoader();
		initView();
		setListener();
		getImg();
	}

	private void initView() {
		cb_guoxue = (ImageView) findViewById(R.id.cb_guoxue);
		cb_keji = (ImageView) findViewById(R.id.cb_keji);
		cb_shijie = (ImageView) findViewById(R.id.cb_shijie);
		cb_shenghuo = (ImageView) findViewById(R.id.cb_shenghuo);

		cb_tuij1 = (ImageView) findViewById(R.id.cb_tuij1);
		cb_tuij2 = (ImageView) findViewById(R.id.cb_tuij2);
		cb_tuij3 = (ImageView) findViewById(R.id.cb_tuij3);
		cb_xianshi = (ImageView) findViewById(R.id.cb_xianshi);
		findViewById(R.id.chuangbao_banner_iv).setOnClickListener(this);
	}

	private void setListener() {
		cb_guoxue.setOnClickListener(this);
		cb_keji.setOnClickListener(this);
		cb_shijie.setOnClickListener(this);
		cb_shenghuo.setOnClickListener(this);
		cb_tuij1.setOnClickListener(this);
		cb_tuij2.setOnClickListener(this);
		cb_tuij3.setOnClickListener(this);
		cb_xianshi.setOnClickListener(this);
	}

	private void getImg() {
		AsyncHttpUtil.get(Contants.tuijiaUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] data) {
				// Decodes the body with the platform default charset.
				String str = new String(data);
				System.out.println(str);

				try {
					Gson gson = new Gson();
					ImgBean bean = gson.fromJson(str, ImgBean.class);
					// Expects at least three remen entries and one qianggou entry; a shorter
					// or empty answer is caught below.
					if (bean.getCode() == 1) {
						// The response lists replace the initial empty ones, and onClick later
						// reads them by the same indexes used here.
						tuijian = bean.getData().getRemen();
						xianshi = bean.getData().getQianggou();
						ImageLoader.getInstance().displayImage(
								tuijian.get(0).getImgurl(), cb_tuij1);
						ImageLoader.getInstance().displayImage(
								tuijian.get(1).getImgurl(), cb_tuij2);
						ImageLoader.getInstance().displayImage(
								tuijian.get(2).getImgurl(), cb_tuij3);
						ImageLoader.getInstance().displayImage(
								xianshi.get(0).getImgurl(), cb_xianshi);
					} else {
						Toast.makeText(ChuangBaoActivity.this, "请求失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				} catch (RuntimeException js) {
					Toast.makeText(ChuangBaoActivity.this, "请求失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				// Whatever the status code, including 0, the user sees the same retry message.
				if (arg0 == 0) {
					Toast.makeText(ChuangBaoActivity.this, "请求失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
				} else
					Toast.makeText(ChuangBaoActivity.this, "请求失败，请稍后再试",
							Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initialize() {

		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

	}

	/**
	 * imageLoader配置
	 */
	private void configImageLoader() {

		// UNIVERAL IMAGE LOADER SETUP
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub)
				.showImageForEmptyUri(R.drawable.icon_empty)
				.showImageOnFail(R.drawable.icon_error).cacheInMemory(true)
				.cacheOnDisc(true).build();

		// Stub, empty-URI and error placeholders with memory and disk caching become the defaults
		// for every displayImage call. Loading threads run below normal priority, disk files are
		// named by an MD5 of the URL, and LIFO order loads the most recently requested images
		// first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 退出时清除图片缓存
		ImageLoader.getInstance().clearDiscCache();
		// Both caches belong to the ImageLoader singleton, so clearing them here also discards
		// images that other screens cached.
		ImageLoader.getInstance().clearMemoryCache();
	}

	@Override
	public void onClick(View v) {
		// One WebActivity intent is prepared for every case; the banner case ignores it and starts
		// a different screen.
		Intent intent = new Intent(ChuangBaoActivity.this, WebActivity.class);
		switch (v.getId()) {
		case R.id.chuangbao_banner_iv:
			Intent intent1 = new Intent(ChuangBaoActivity.this,
					ChuangBaoJieshaoActivity.class);
			startActivity(intent1);
			break;
		case R.id.cb_guoxue:
			// 国学馆
			intent.putExtra("URL", Contants.guoxueUrl);
			startActivity(intent);
			break;
		case R.id.cb_keji:
			// 科技馆
			intent.putExtra("URL", Contants.kejiUrl);
			startActivity(intent);
			break;
		case R.id.cb_shijie:
			// 世界馆
			intent.putExtra("URL", Contants.shijieUrl);
			startActivity(intent);
			break;
		case R.id.cb_shenghuo:
			// 生活馆
			intent.putExtra("URL", Contants.shenghuo);
			startActivity(intent);
			break;
		// Each size check makes a tap do nothing until the response has filled enough entries,
		// instead of throwing on get.
		case R.id.cb_tuij1:
			// 推荐1
			if (tuijian.size() < 1) break;
			// The detail URL is built from the item id: an id of 42 gives tjxqUrl followed by
			// "?id=42".
			intent.putExtra("URL", Contants.tjxqUrl + "?id="
					+ tuijian.get(0).getId());
			startActivity(intent);
			break;
		case R.id.cb_tuij2:
			// 推荐2
			if (tuijian.size() < 2) break;
			intent.putExtra("URL", Contants.tjxqUrl + "?id="
					+ tuijian.get(1).getId());
			startActivity(intent);
			break;
		case R.id.cb_tuij3:
			// 推荐3
			if (tuijian.size() < 3) break;
			intent.putExtra("URL", Contants.tjxqUrl + "?id="
					+ tuijian.get(2).getId());
			startActivity(intent);
			break;
		case R.id.cb_xianshi:
			// 限时
			if (xianshi.size() < 1) break;
			intent.putExtra("URL", Contants.tjxqUrl + "?id="
					+ xianshi.get(0).getId());
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
