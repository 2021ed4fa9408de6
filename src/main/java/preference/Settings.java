/*
 * Reads the streaming settings from the app's default SharedPreferences, each getter returning its
 * stored value or a fixed default when the key is absent.
 */
package preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 推流设置, 保存在默认 SharedPreferences 中; 未设置时: 竖屏, 640x480, 20 帧/秒, 不记录日志文件
 */
public class Settings {

    public static final String KEY_VIDEO_CAPTURE_ORIENTATION = "video_capture_orientation";
    public static final String KEY_VIDEO_CAPTURE_WIDTH = "video_capture_width";
    public static final String KEY_VIDEO_CAPTURE_HEIGHT = "video_capture_height";
    public static final String KEY_VIDEO_FRAME_RATE = "video_frame_rate";
    /**
     * Read as a boolean; the other four keys are read as ints, so values stored under them must
     * have been saved with putInt.
     */
    public static final String KEY_OPEN_LOG_RECODER = "open_log_recoder";

    private final SharedPreferences mSharedPreferences;

    public Settings(Context context) {
        // The application context keeps the preferences from holding on to the activity that
        // created this object.
        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    /**
     * @return 0 横屏, 1 竖屏
     */
    public int getVideoCaptureOrientation() {
        // The streaming setup maps 0 to landscape and any other value, including this default of
        // 1, to portrait.
        return mSharedPreferences.getInt(KEY_VIDEO_CAPTURE_ORIENTATION, 1);
    }

    public int getVideoCaptureWidth() {
        return mSharedPreferences.getInt(KEY_VIDEO_CAPTURE_WIDTH, 640);
    }

    public int getVideoCaptureHeight() {
        return mSharedPreferences.getInt(KEY_VIDEO_CAPTURE_HEIGHT, 480);
    }

    public int getVideoFrameRate() {
        return mSharedPreferences.getInt(KEY_VIDEO_FRAME_RATE, 20);
    }

    public boolean isOpenLogRecoder() {
        return mSharedPreferences.getBoolean(KEY_OPEN_LOG_RECODER, false);
    }
}
