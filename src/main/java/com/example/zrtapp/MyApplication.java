/*
 * Runs once per process before any screen: x.Ext.init readies xUtils3, then the ImageLoader
 * singleton gets its default configuration for displayImage calls.
 */
package com.example.zrtapp;

import org.xutils.x;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 应用入口：初始化图片加载（UIL）和 xUtils3，各页面都要用到
 */
public class MyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
