// Stand-in for the PullToRefresh library's PullToRefreshBase (com.handmark.pulltorefresh.library).
// A vertical layout around one refreshable view. When that view is at its top and the user drags down
// past a threshold and lets go, the OnRefreshListener hears onRefresh. The pull is observed, not
// consumed, so the inner view keeps its own touch handling.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T refreshableView;
	private Mode mode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> onRefreshListener;
	private final float threshold;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		threshold = 60 * context.getResources().getDisplayMetrics().density;
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	/** 内部视图是否已滚到顶部 */
	protected abstract boolean isReadyForPull();

	/** 下拉距离变化时更新提示（over 为是否已超过刷新阈值） */
	protected abstract void onPullChanged(boolean over);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pulling = mode == Mode.PULL_FROM_START && isReadyForPull();
			break;
		case MotionEvent.ACTION_MOVE:
			if (pulling) {
				onPullChanged(ev.getY() - downY > threshold);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (pulling) {
				onPullChanged(false);
				if (ev.getY() - downY > threshold && onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			}
			pulling = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				onPullChanged(false);
			}
			pulling = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
