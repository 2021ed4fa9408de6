// Stand-in for the CycleViewPager library (cn.androiddevelop.cycleviewpager.lib): a (framework) Fragment
// showing banner ImageViews in a support ViewPager with a row of indicator dots, built in code.
// When cycling, the list of views carries one extra copy at each end (the last item first, the first item
// last) around the real items, which pair with the ADInfo list; reaching a copy jumps to the item it copies,
// so paging never ends. With the wheel on, it moves to the next page every few seconds.
// A tap on a banner tells the ImageCycleViewListener.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.stevenhu.android.phone.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	/**
	 * The wheel delay is fixed at 4 seconds. The library's CycleViewPager has setTime to change
	 * it, but this class has no such method.
	 */
	private static final int WHEEL_DELAY = 4000;

	private final List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private ImageCycleViewListener listener;
	private boolean cycle;
	private boolean wheel;
	private boolean indicatorCenter;
	private ViewPager viewPager;
	private LinearLayout indicator;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable wheelTask = new Runnable() {
		@Override
		public void run() {
			if (wheel && viewPager != null && views.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % views.size());
			}
			handler.postDelayed(this, WHEEL_DELAY);
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(getActivity());
		int pad = dp(6);
		indicator.setPadding(pad, pad, pad, pad);
		root.addView(indicator, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | (indicatorCenter ? Gravity.CENTER_HORIZONTAL : Gravity.RIGHT)));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// 停在首尾的副本上时跳到它所复制的那一页
				if (state == ViewPager.SCROLL_STATE_IDLE && cycle && views.size() > 2) {
					int current = viewPager.getCurrentItem();
					if (current == 0) {
						viewPager.setCurrentItem(views.size() - 2, false);
					} else if (current == views.size() - 1) {
						viewPager.setCurrentItem(1, false);
					}
				}
			}
		});
		bind();
		return root;
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(wheelTask);
		super.onDestroyView();
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public boolean isCycle() {
		return cycle;
	}

	public void setData(List<ImageView> views, List<ADInfo> infos, ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;
		bind();
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(wheelTask);
		if (wheel) {
			handler.postDelayed(wheelTask, WHEEL_DELAY);
		}
	}

	public void setIndicatorCenter() {
		indicatorCenter = true;
		if (indicator != null) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) indicator.getLayoutParams();
			lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			indicator.setLayoutParams(lp);
		}
	}

	/** 真实条目在 views 中的位置 -> infos 中的下标 */
	private int infoIndex(int position) {
		if (cycle && views.size() > 2) {
			int n = views.size() - 2;
			return (position - 1 + n) % n;
		}
		return position;
	}

	private void bind() {
		if (viewPager == null) {
			return;
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = infoIndex(position);
					if (listener != null && index < infos.size()) {
						listener.onImageClick(infos.get(index), index, v);
					}
				}
			});
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View v = views.get(position);
				container.addView(v);
				return v;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		indicator.removeAllViews();
		int dots = cycle && views.size() > 2 ? views.size() - 2 : views.size();
		for (int i = 0; i < dots; i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(8), dp(8));
			lp.leftMargin = dp(3);
			lp.rightMargin = dp(3);
			indicator.addView(dot, lp);
		}
		int first = cycle && views.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(first, false);
		showIndicator(first);
	}

	private void showIndicator(int position) {
		int selected = infoIndex(position);
		for (int i = 0; i < indicator.getChildCount(); i++) {
			GradientDrawable d = new GradientDrawable();
			d.setShape(GradientDrawable.OVAL);
			d.setColor(i == selected ? Color.WHITE : Color.GRAY);
			indicator.getChildAt(i).setBackground(d);
		}
	}

	private int dp(int value) {
		return (int) (value * getActivity().getResources().getDisplayMetrics().density);
	}
}
