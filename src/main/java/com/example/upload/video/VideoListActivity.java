/*
 * Lists the device's local videos in a three-column grid so one can be picked for upload. It reads
 * the uid, interface, jsid and title extras from the launching Intent and hands them to
 * VideoGridViewAdapter, which performs the upload and closes this activity on success. The back
 * button just finishes it.
 */
package com.example.upload.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelix.utils.LogUtil;
import com.example.zrtapp.R;

import java.util.ArrayList;

public class VideoListActivity extends Activity {

    private GridView gv_list;
    private TextView back;
    private String uid,jsid,title;
    String upInterface;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videolist);
        uid = getIntent().getStringExtra("uid");
        // The extra key is "interface". Any missing extra arrives as null, and a null jsid sends
        // the adapter down its direct-upload route.
        upInterface = getIntent().getStringExtra("interface");
        jsid = getIntent().getStringExtra("jsid");
        title = getIntent().getStringExtra("title");
        gv_list = (GridView) findViewById(R.id.gv_list);
        back = (TextView) findViewById(R.id.backButton);
        back.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                VideoListActivity.this.finish();
            }
        });
        LogUtil.i("VideoListActivity接收的uid="+uid);
        initData();
    }

    private void initData() {
        ArrayList<VideoBean> videoBeans = new ArrayList<VideoBean>();

        videoBeans.addAll(LocalVideoUtil.getVideoBeansThumbnail(getApplicationContext(), getContentResolver()));

        // With no videos only a toast is shown, and the grid keeps no adapter and stays empty.
        if (videoBeans.size() < 1) {
            Toast.makeText(VideoListActivity.this, "本地没有视频", Toast.LENGTH_LONG).show();
        } else {
            gv_list.setNumColumns(3);
            // The 3 passed here must match setNumColumns above, because the adapter sizes each
            // thumbnail as screen width divided by it.
            VideoGridViewAdapter gridViewAdapter = new VideoGridViewAdapter(this, uid, videoBeans, 3,upInterface,jsid,title);
            gv_list.setAdapter(gridViewAdapter);
        }

    }

}
