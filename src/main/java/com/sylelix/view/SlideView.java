/*
 * Shows a list of ImageData as an auto-advancing image pager whose pages load pictures through the
 * Universal Image Loader singleton. setImageDatas fills the inner adapter, which rebuilds every
 * page on each data change. play starts a Timer whose background task posts message 0 to a
 * Handler, and the Handler advances the current item, wrapping after the last page. stop discards
 * the timer so a later play builds a new one.
 */
package com.sylelix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class SlideView extends ViewPager implements View.OnClickListener {
	private Handler handler;
	private Timer timer;
	private TimerTask timerTask;
	private RKPagerAdapter adapter;
	/**
	 * Set by play and cleared by stop; it keeps play from scheduling the same TimerTask twice.
	 */
	private boolean isPlaying;
	/**
	 * 广告栏图片滚动时间
	 */
	public static final int SLIDE_INTERVAL = 5000;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	@SuppressLint("HandlerLeak")
	private void init(Context context) {
		setOverScrollMode(OVER_SCROLL_NEVER);
		adapter = new RKPagerAdapter(context);
		setAdapter(adapter);
		// Built in init, so it runs on the thread that created the view, which lets the timer
		// thread change the page through it.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 0) {
					int index = getCurrentItem();
					// Skips the tick when there are no pages, which also keeps the modulo below
					// from dividing by zero.
					if(adapter.getCount()==0){
						return;
					}
					// With 3 pages, item 2 becomes (2+1)%3 = 0, so the pager wraps back to the
					// first image.
					index = (index + 1) % adapter.getCount();
					setCurrentItem(index);
				}
			}

		};

	}

	public void setImageDatas(ArrayList<ImageData> tmp) {
		// The limit is the page count, so all pages stay alive and none are rebuilt while swiping.
		this.setOffscreenPageLimit(tmp.size());
		if (!tmp.isEmpty()) {
			Log.e("slideview", tmp.get(0).getImgUrl());
		}
		adapter.setDatas(tmp);
	}

	public void play() {
		if (!isPlaying) {
			if (timer == null) {
				timer = new Timer();
			}
			if (timerTask == null) {
				timerTask = new TimerTask() {

					@Override
					public void run() {
						handler.sendEmptyMessage(0);
					}

				};
			}
			timer.schedule(timerTask, SLIDE_INTERVAL, SLIDE_INTERVAL);
			isPlaying = true;
		}
	}

	public void stop() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so both fields are nulled and play creates
			// fresh ones.
			timer.cancel();
		}
		timer = null;
		timerTask = null;
		isPlaying = false;
	}

	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
		
	}
	
	private float x,y;
	// Keeps horizontal drags for the pager and hands mainly vertical drags back to the parent
	public boolean onInterceptTouchEvent(MotionEvent ev){
		
		switch(ev.getAction()){
		case MotionEvent.ACTION_DOWN:
			x = ev.getX();
			y = ev.getY();
			// Claims the gesture at touch-down so a scrolling parent cannot take it before its
			// direction is known.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		case MotionEvent.ACTION_MOVE:
			float tmpX = ev.getX();
			float tmpY = ev.getY();
			// Hands the gesture back on a downward drag from the first page, or when vertical
			// travel beats horizontal by over 10 px; dx=5, dy=20 gives 20 > 15, so the parent may
			// take it.
			if((getCurrentItem()==0 && (tmpY-y)>0) || Math.abs(tmpY-y)>Math.abs(tmpX-x)+10){
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			getParent().requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	

	private class RKPagerAdapter extends PagerAdapter {

		public RKPagerAdapter(Context context) {
			this.context = context;
			imageDatas = new ArrayList<ImageData>();
		}

		private ArrayList<ImageData> imageDatas;
		private Context context;

		/**
		 * 数据源设定
		 * */
		public void setDatas(ArrayList<ImageData> imageData) {
			imageDatas.clear();
			imageDatas.addAll(imageData);
			if (!imageData.isEmpty()) {
				Log.e("pointslideview", imageData.get(0).getImgUrl());
			}
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return imageDatas.size();
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged destroy and recreate every page, so new
			// data always replaces the old views.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout fl = new LinearLayout(context);
			fl.setOrientation(LinearLayout.VERTICAL);
			fl.setGravity(Gravity.CENTER);
			final AdjustImageView iv = new AdjustImageView(context);
			fl.setLayoutParams(new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			fl.addView(iv, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			fl.setClickable(true);
			// Every page sends clicks to SlideView.onClick, which reports the current item rather
			// than a stored position.
			fl.setOnClickListener(SlideView.this);
			final ImageData imgData = imageDatas.get(position);
			int height = imgData.getImgHeight();
			int width = imgData.getImgWidth();
			// A fit mode is set only when both sizes are known: 800x400 picks WIDTH, and square or
			// portrait images pick HEIGHT.
			if(height>0 && width>0){
				if(height < width){
					iv.setType(AdjustImageView.AdjustImageViewType.WIDTH);
					iv.imgW_H(width, height);
				}else{
					iv.setType(AdjustImageView.AdjustImageViewType.HEIGHT);
					iv.imgW_H(width, height);
				}
			}
			ImageLoader.getInstance().displayImage(imgData.getImgUrl(), iv);
			container.addView(fl);
			return fl;
		}

	}

	public interface SlideViewItemClickListener {
		public void itemClick(int pos);
	}

	private SlideViewItemClickListener lsitener;

	@Override
	public void onClick(View v) {
		// Nothing happens when no listener has been registered.
		if (lsitener != null)
			lsitener.itemClick(getCurrentItem());
	}

	public void setOnSlideViewItemClick(SlideViewItemClickListener l) {
		this.lsitener = l;
	}

}
