/*
 * Runs lazyLoad each time the user-visible hint becomes true, and keeps the latest hint in
 * isVisible.
 */
package com.sylelix.base;

import android.support.v4.app.Fragment;

/**
 * 懒加载 Fragment：对用户可见时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {

	/** 当前是否对用户可见 */
	protected boolean isVisible;
	/** 视图是否已初始化（由子类设置） */
	protected boolean isPrepared;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isVisible = isVisibleToUser;
		if (isVisibleToUser) {
			// The hint can arrive before the view is created, so isPrepared is how a subclass can
			// tell whether its views exist yet.
			lazyLoad();
		}
	}

	protected abstract void lazyLoad();
}
