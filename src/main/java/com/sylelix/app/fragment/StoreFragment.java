/*
 * Shows a store page whose recommended and limited-offer images come from a single GET to
 * Contants.tuijiaUrl. onCreateView inflates the layout, looks up the image views, registers this
 * fragment as their click listener and then starts the request. The response handler parses the
 * JSON with Gson into ImgBean and, when code is 1, loads four image URLs into the views through
 * the ImageLoader singleton and keeps the parsed lists. onClick reads those lists to build a
 * detail URL from an item id; only the banner id starts another activity, and the other ids show a
 * toast.
 */
package com.sylelix.app.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylelix.bean.ImgBean;
import com.sylelix.bean.TuiJianInfo;
import com.sylelix.utils.AsyncHttpUtil;
import com.sylelix.utils.Contants;
import com.example.zrtapp.ChuangBaoJieshaoActivity;
import com.example.zrtapp.R;
import com.example.zrtapp.WebActivity;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

/**
 * Acts as its own click listener, so onClick tells the views apart by their ids.
 */
public class StoreFragment extends Fragment implements OnClickListener{

	/**
	 * cb_tuij1 to cb_tuij3 show the first three remen images and cb_xianshi shows the first
	 * qianggou image; the other views only receive clicks.
	 */
	private ImageView cb_guoxue,cb_keji,cb_shijie,cb_shenghuo,cb_tuij1,cb_tuij2,cb_tuij3,cb_xianshi;
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Both lists start empty and are replaced only by a successful response with code 1, which is
	 * why onClick checks their sizes first.
	 */
	private List<TuiJianInfo> tuijian = new ArrayList<TuiJianInfo>();
	private List<TuiJianInfo> xianshi = new ArrayList<TuiJianInfo>();
	private View v;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent and kept in v, so that initView can look up the children.
		v = inflater.inflate(R.layout.chuangbao_layout, null);
		// initView must run first because setListener dereferences the fields it assigns. The
		// request starts last, so its callback finds the views in place.
		initView();
		setListener();
		getImg();
		return v;
	}
	private void initView(){
		cb_guoxue = (ImageView) v.findViewById(R.id.cb_guoxue);
		cb_keji = (ImageView) v.findViewById(R.id.cb_keji);
		cb_shijie = (ImageView) v.findViewById(R.id.cb_shijie);
		cb_shenghuo = (ImageView) v.findViewById(R.id.cb_shenghuo);
		cb_tuij1 = (ImageView) v.findViewById(R.id.cb_tuij1);
		cb_tuij2 = (ImageView) v.findViewById(R.id.cb_tuij2);
		cb_tuij3 = (ImageView) v.findViewById(R.id.cb_tuij3);
		cb_xianshi = (ImageView) v.findViewById(R.id.cb_xianshi);
		v.findViewById(R.id.chuangbao_banner_iv).setOnClickListener(this);
	}
	private void setListener(){
		cb_guoxue.setOnClickListener(this);
		cb_keji.setOnClickListener(this);
		cb_shijie.setOnClickListener(this);
		cb_shenghuo.setOnClickListener(this);
		cb_tuij1.setOnClickListener(this);
		cb_tuij2.setOnClickListener(this);
		cb_tuij3.setOnClickListener(this);
		cb_xianshi.setOnClickListener(this);
	}
	
	
	private void getImg(){
		AsyncHttpUtil.get(Contants.tuijiaUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				// The response can arrive after the fragment has left its activity; without this
				// check, Toast would get a null context.
				if(getActivity()==null){
					return;
				}
				// Decoded with the platform default charset.
				String res = new String(arg2);
				System.out.println(res);
				try{
					Gson gson = new Gson();
					// Gson returns null for empty input and throws JsonParseException, which is a
					// RuntimeException, for malformed JSON. Both the resulting
					// NullPointerException and that exception end up in the catch below.
					ImgBean bean = gson.fromJson(res, ImgBean.class);
					// Any code other than 1 is treated as a failed request.
					if(bean.getCode()==1){
						
						// The response must hold at least three remen entries and one qianggou
						// entry; fewer throws IndexOutOfBoundsException, which the catch below
						// handles, and the fields keep their previous lists.
						List<TuiJianInfo> remen = bean.getData().getRemen();
						List<TuiJianInfo> qianggou = bean.getData().getQianggou();
						ImageLoader.getInstance().displayImage(remen.get(0).getImgurl(),cb_tuij1);
						ImageLoader.getInstance().displayImage(remen.get(1).getImgurl(),cb_tuij2);
						ImageLoader.getInstance().displayImage(remen.get(2).getImgurl(),cb_tuij3);
						ImageLoader.getInstance().displayImage(qianggou.get(0).getImgurl(),cb_xianshi);
						// The lists are stored only after all four images were requested, so a
						// response with too few entries never replaces earlier data.
						tuijian = remen;
						xianshi = qianggou;
					}else{
						Toast.makeText(getActivity(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
				catch(RuntimeException je){
					Toast.makeText(getActivity(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				if(getActivity()==null){
					return;
				}
				// The status code is 0 when no HTTP response was received, but both branches show
				// the same message.
				if(arg0==0){
					Toast.makeText(getActivity(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getActivity(), "请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	private void initialize(){
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
	}

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// 初始化ImageLoader
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// These calls clear the caches of the process-wide ImageLoader singleton, so images cached
		// for any other screen are dropped as well.
		ImageLoader.getInstance().clearDiscCache();
		ImageLoader.getInstance().clearMemoryCache();
	}
	@Override
	public void onClick(View v) {
		// Created on every click. Only the case branches fill its URL extra, and the banner case
		// uses a separate intent.
		Intent intent = new Intent(getActivity(),WebActivity.class);
		switch (v.getId()) {
		case R.id.chuangbao_banner_iv:
			Intent intent2 = new Intent(getActivity(),ChuangBaoJieshaoActivity.class);
			startActivity(intent2);
			break;
		case R.id.cb_guoxue:
			intent.putExtra("URL", Contants.guoxueUrl);
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_keji:
			intent.putExtra("URL", Contants.kejiUrl);
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_shijie:
			intent.putExtra("URL", Contants.shijieUrl);
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_shenghuo:
			intent.putExtra("URL", Contants.shenghuo);
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_tuij1:
			// Until a successful response replaces it, tuijian is the empty initial list, so these
			// cases check the list size first. The id becomes a query string, for example
			// tjxqUrl + "?id=" + 7.
			if(tuijian.size()>0)
				intent.putExtra("URL", Contants.tjxqUrl +"?id="+tuijian.get(0).getId());
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_tuij2:
			// Each recommended view needs one more list entry than its index: cb_tuij2 reads index
			// 1, so it needs a size of at least 2.
			if(tuijian.size()>1)
				intent.putExtra("URL", Contants.tjxqUrl +"?id="+tuijian.get(1).getId());
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_tuij3:
			if(tuijian.size()>2)
				intent.putExtra("URL", Contants.tjxqUrl +"?id="+tuijian.get(2).getId());
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.cb_xianshi:
			if(xianshi.size()>0)
				intent.putExtra("URL", Contants.tjxqUrl +"?id="+xianshi.get(0).getId());
			Toast.makeText(getActivity(), "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
