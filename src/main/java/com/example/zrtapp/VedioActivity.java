/*
 * Lists the videos known to Android's MediaStore. On creation it queries name, size, duration and
 * file path, from external storage when it is mounted and from internal storage otherwise. Each
 * row becomes a VideoInfoBean with a thumbnail, and the list reaches JieVideoListViewAdapter
 * through the handler. The query and the thumbnail decoding both run on the main thread inside
 * onCreate.
 */
package com.example.zrtapp;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.ListView;

import com.sylelix.adapter.JieVideoListViewAdapter;
import com.sylelix.bean.VideoInfoBean;

import java.util.ArrayList;
import java.util.List;

public class VedioActivity extends BaseActivity {
	private ContentResolver cr;
	/**
	 * The column order here fixes the indexes GetSCARDViedio reads: 0 name, 1 size, 2 duration, 3
	 * path.
	 */
	String[] progress = new String[] { MediaStore.Video.Media.DISPLAY_NAME, // 视频名称，
			MediaStore.Video.Media.SIZE, // 视频大小
			MediaStore.Video.Media.DURATION, // 视频时长
			MediaStore.Video.Media.DATA // 视频的路径
	};
	private Cursor cursor;
	private List<VideoInfoBean> mList;
	private JieVideoListViewAdapter adapter;
	private ListView lv;

	/**
	 * Message 0 appends mList to the adapter; by the time the message is handled, initData has set
	 * both fields.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				adapter.appendToList(mList);
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.vedio_layout);
		lv = (ListView) findViewById(R.id.lv);
	}

	private void initData() {
		cr = getContentResolver();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// SD卡已装入
			cursor = cr.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					progress, null, null, null);
		} else {
			cursor = cr.query(MediaStore.Video.Media.INTERNAL_CONTENT_URI,
					progress, null, null, null);
		}
		// Rows are copied into beans before the cursor is closed.
		mList = GetSCARDViedio(cursor);
		if (cursor != null) {
			cursor.close();
		}

		adapter = new JieVideoListViewAdapter(VedioActivity.this);

		// Queued, so the append runs on a later pass of the main loop, after setAdapter below.
		handler.sendEmptyMessage(0);
		lv.setAdapter(adapter);
	}

	private void initEvent() {

	}

	/**
	 * Reads every row from the start of the cursor; a null cursor yields an empty list.
	 */
	private List<VideoInfoBean> GetSCARDViedio(Cursor cursor) {
		List<VideoInfoBean> temp = new ArrayList<VideoInfoBean>();

		if (cursor != null) {
			// 查询结果不为空
			int length = cursor.getCount();
			System.out.println("length" + length);
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				long size = cursor.getLong(1);
				long durantion = cursor.getLong(2);
				String data = cursor.getString(3);
				System.out.println("name=" + name + ",size=" + size
						+ ",durantion=" + durantion + ",data" + data);
				// Kind 1 is MediaStore.Images.Thumbnails.MINI_KIND; the bitmap can be null when no
				// frame can be decoded.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(data, 1);
				VideoInfoBean videoInfo = new VideoInfoBean();
				videoInfo.setVedioName(name);
				videoInfo.setData(data);
				// Duration is stored as a decimal string of the milliseconds MediaStore reports.
				videoInfo.setTime(durantion + "");
				videoInfo.setImage(bitmap);
				temp.add(videoInfo);

			}
			return temp;
		}
		return temp;
	}

}
