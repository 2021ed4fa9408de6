/*
 * Shows an introduction text that the user can switch between a short and a full version. initView
 * loads the short raw text resource into the wendan view. A tap on zhankai flips the zk flag,
 * loads the matching raw text and changes zhankai's label. After every text change the view is
 * measured with no size limits, and the height is stored in wendanHeight.
 */
package com.example.zrtapp;

import android.view.View;
import android.widget.TextView;

import com.sylelix.utils.FileInfo;
import com.example.zrtapp.person.BaseActivity;

public class XuanXiuJieshaoActivity extends BaseActivity {
    private TextView wendan;
    private TextView zhankai;
    /**
     * False while the short text R.raw.wendan0 is shown and true while the full text R.raw.wendan
     * is shown; it starts false to match the text set in initView.
     */
    private boolean zk = false;
    /**
     * Measured height in pixels of whichever text was set last; it is refreshed after every text
     * change.
     */
    private int wendanHeight;


    @Override
    public int getLayout() {
        return R.layout.activity_xuanxiujieshao;
    }

    @Override
    public void initView() {
        findViewById(R.id.xuanxiujieshao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        wendan = (TextView) findViewById(R.id.wendan);
        // FileInfo.readFromRawTxt supplies the text of the short raw resource, so the page opens
        // in its collapsed state.
        wendan.setText(FileInfo.readFromRawTxt(R.raw.wendan0,this));
        // 获取TextView之前，需要手动触发一下measure过程
        wendan.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View
                .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The measure call above gives both axes UNSPECIFIED, so this value is the height the view
        // asks for with the new text, not a height constrained by its parent.
        wendanHeight = wendan.getMeasuredHeight();

        zhankai = (TextView) findViewById(R.id.zhankai);
        zhankai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the branch, so the branch acts on the new state: the
                // first tap sets zk to true and loads the full text, and the second tap restores
                // the short one.
                zk = !zk;
                if (zk) {
                    wendan.setText(FileInfo.readFromRawTxt(R.raw.wendan,XuanXiuJieshaoActivity.this));
                    // 获取TextView之前，需要手动触发一下measure过程
                    wendan.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View
                            .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    wendanHeight = wendan.getMeasuredHeight();
                    // The label offers the opposite action to the text now shown: collapse after
                    // expanding, expand after collapsing.
                    zhankai.setText("收起");
                } else {
                    wendan.setText(FileInfo.readFromRawTxt(R.raw.wendan0, XuanXiuJieshaoActivity.this));
                    // 获取TextView之前，需要手动触发一下measure过程
                    wendan.measure(View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED), View
                            .MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    wendanHeight = wendan.getMeasuredHeight();
                    zhankai.setText("展开");
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvents() {

    }


}
