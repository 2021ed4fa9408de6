/*
 * Lets the user pick a video stored on the device from a three-column grid of thumbnails. onCreate
 * reads uid, interface, jsid and title from the launching Intent and then builds the grid in
 * initData, which passes those values on to VideoGridViewAdapter. Picking a cell ends this
 * activity with result code 100. The back button finishes without setting a result.
 */
package com.sylelix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.LogUtil;
import com.example.upload.video.LocalVideoUtil;
import com.example.upload.video.VideoBean;
import com.example.zrtapp.R;

import java.util.ArrayList;

public class VideoListActivity extends Activity {
	private GridView gv_list;
	private TextView back;
	private String uid;
	String upInterface;
	private String jsid;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_videolist);
		uid=getIntent().getStringExtra("uid");
		upInterface=getIntent().getStringExtra("interface");
		 jsid=getIntent().getStringExtra("jsid");
		 title=getIntent().getStringExtra("title");

		gv_list=(GridView)findViewById(R.id.gv_list);
		back=(TextView)findViewById(R.id.backButton);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		LogUtil.i("VideoListActivity接收的uid="+uid);
		initData();
	}
	
	private void initData(){
		ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();
		videoBeans.addAll(LocalVideoUtil.getVideoBeansThumbnail(getApplicationContext(),getContentResolver()));
		// With no local videos the user gets a toast and no adapter is set, so the grid stays
		// empty.
		if(videoBeans.size()<1){
			Toast.makeText(this, "本地没有视频", 1).show();
		}else{
			// The same count goes to the GridView and the adapter so that each cell's width
			// matches one column.
			int columnsNum = 3;/*设置每行3个图片*/
			gv_list.setNumColumns(columnsNum);
			VideoGridViewAdapter gridViewAdapter = new VideoGridViewAdapter(this, uid, videoBeans, columnsNum, upInterface, jsid, title);
			gv_list.setAdapter(gridViewAdapter);
			
		}
	}

}
