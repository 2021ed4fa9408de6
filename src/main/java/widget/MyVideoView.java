/*
 * A VideoView that reports each start() and pause() call to an optional listener, so other code
 * can track play state.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 在 start() / pause() 时通知监听者的 VideoView
 */
public class MyVideoView extends VideoView {

	private PlayPauseListener mListener;

	public MyVideoView(Context context) {
		super(context);
	}

	public MyVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Passing null stops the notifications; only one listener is kept.
	 */
	public void setPlayPauseListener(PlayPauseListener listener) {
		mListener = listener;
	}

	@Override
	public void start() {
		// The listener runs after the player has started, so it sees the new state.
		super.start();
		if (mListener != null) {
			mListener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (mListener != null) {
			mListener.onPause();
		}
	}

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}
}
