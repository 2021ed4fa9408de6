/*
 * Feeds a ViewPager with one ImageView per drawable resource id in the given array, stretched to
 * fill the page. Pages are created when the pager asks for them and removed again when it discards
 * them. Clicks on a page are passed on with that page's position to an optional
 * ImageClickListener.
 */
package com.sylelix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class lunBoViewPagerAdapter extends PagerAdapter {
	
	  ImageClickListener imgClickListener;
	public ImageClickListener getImgClickListener() {
		return imgClickListener;
	}

	public void setImgClickListener(ImageClickListener imgClickListener) {
		this.imgClickListener = imgClickListener;
	}

	private Context mContext;
	
	/**
	 * Drawable resource ids, one per page; the array's length is the page count.
	 */
	int[] imgurls;

	public lunBoViewPagerAdapter(Context context,int[] imgurl){
		mContext = context;
		imgurls=imgurl;
	}
	
	@Override
	public int getCount() {
		  return imgurls.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// The key object for a page is the ImageView itself, as returned by instantiateItem.
		return arg0 == arg1;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
		
	}
	

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		ImageView imageView = new ImageView(mContext);
		
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageResource(imgurls[position]);
		
		((ViewPager)container).addView(imageView);
		
		// The listener field is read at click time, so it can be set or replaced after pages
		// exist. If it is null, the click is ignored.
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (imgClickListener!=null) {
					imgClickListener.imageClick(position);
				}
			}
		});
		
		return imageView;
	}
	
	public interface ImageClickListener {
		public void imageClick(int position);
	}
	
	
	
}
