/*
 * Shows three message pages in a swipeable pager under a row of three tab labels and a sliding
 * underline. onCreate first looks up the views and sizes the underline, then wires the listeners,
 * then builds the page list and adapter. Swipes and tab taps both end in onPageSelected, which
 * moves the tab highlight and records the page in currentpageItem; the scroll callback positions
 * the underline from that page.
 */
package com.example.zrtapp.person;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelix.adapter.MainAdapter;
import com.sylelix.fragment.MsgJBFragment;
import com.sylelix.fragment.MsgXXFragment;
import com.sylelix.fragment.MsgYCFragment;
import com.sylelix.utils.LiveUtils;
import com.example.zrtapp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**消息列表activity
 */
public class MyMessageActivity extends FragmentActivity implements View.OnClickListener {
    private ViewPager vp;
    private TextView tv_yc;//避雷对象
    private TextView tv_xx;//信息
    private TextView tv_jb;//举报
    private LiveUtils liveUtils;
    private String uid;
    private String url;
    private HashMap<String, String> params;
    private MsgXXFragment msgXXFragment;
    private MsgYCFragment msgYCFragment;
    private MsgJBFragment msgJBFragment;
    private  ArrayList<Fragment> fragments;
    private View bottom_line;
    private int screenWidth; //屏幕宽度
    /**
     * Starts at 0, matching the tab highlighted at the end of initEvents, and changes only in
     * onPageSelected.
     */
    private int currentpageItem;//viewpager显示的Fragment
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mymessage);
        initView();
        initEvents();
        initData();
    }



    public void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        tv_yc = ((TextView) findViewById(R.id.tv_yc));
        tv_xx = ((TextView) findViewById(R.id.tv_xx));
        tv_jb = ((TextView) findViewById(R.id.tv_jb));
        bottom_line = findViewById(R.id.bottom_line);
        // Must run after bottom_line is looked up, since it resizes that view.
        initBottomLineWidth();
    }

    public void initData() {
        msgXXFragment = new MsgXXFragment();
        msgYCFragment = new MsgYCFragment();
        msgJBFragment = new MsgJBFragment();
        fragments = new ArrayList<>();
        // The list order fixes the page indexes, and 0, 1 and 2 must match the tab indexes used in
        // onClick and onPageSelected.
        fragments.add(msgYCFragment);
        fragments.add(msgXXFragment);
        fragments.add(msgJBFragment);
        MainAdapter mAdapter = new MainAdapter(getSupportFragmentManager(),fragments);
        vp.setAdapter(mAdapter);
    }
    public void initEvents() {
        findViewById(R.id.tv_back).setOnClickListener(this);
        tv_yc.setOnClickListener(this);
        tv_xx.setOnClickListener(this);
        tv_jb.setOnClickListener(this);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The cast requires bottom_line's parent to be a LinearLayout.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line.getLayoutParams();
                // position equals the current page when dragging toward the next page, and is the
                // previous page otherwise. With screenWidth 1080 each third is 360. Dragging from
                // page 0 at offset 0.5 gives a margin of 0*360+180=180. Dragging back from page 1
                // with position 0 and offset 0.25 gives 360-0.75*360=90.
                if (currentpageItem == position){//向右滑
                    lp.leftMargin = (int)(currentpageItem * (screenWidth/3) +(screenWidth/3 * positionOffset));
                    bottom_line.setLayoutParams(lp);
                }else {
                    lp.leftMargin = (int)(currentpageItem * (screenWidth/3) -((1.0f-positionOffset) * (screenWidth/3)));
                    bottom_line.setLayoutParams(lp);
                }
            }
            @Override
            public void onPageSelected(int position) {
                clearState();
                switch (position) {
                    case 0:
                        tv_yc.setSelected(true);
                        break;
                    case 1:
                        tv_xx.setSelected(true);
                        break;
                    case 2:
                        tv_jb.setSelected(true);
                        break;
                }
                // Read back from the pager and used as the base for later underline margins.
                currentpageItem = vp.getCurrentItem();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // No selection callback fires for the initial page, so the first tab is highlighted here.
        tv_yc.setSelected(true);
    }

    public void clearState() {
        tv_yc.setSelected(false);
        tv_xx.setSelected(false);
        tv_jb.setSelected(false);
    }
    /**
     * Integer division gives each tab a third of the screen width and drops any leftover pixels,
     * so 1081 becomes 360.
     */
    private void initBottomLineWidth() {
        DisplayMetrics me = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(me);
        screenWidth = me.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottom_line.getLayoutParams();
        lp.width = screenWidth / 3;
        bottom_line.setLayoutParams(lp);
    }

    /**
     * Tab taps only change the pager page, and the highlight and currentpageItem follow through
     * onPageSelected.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_yc:
                vp.setCurrentItem(0);
                break;
            case R.id.tv_xx:
                vp.setCurrentItem(1);
                break;
            case R.id.tv_jb:
                vp.setCurrentItem(2);
                break;
        }
    }
}
