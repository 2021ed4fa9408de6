/*
 * Shows a static screen from its layout whose only behavior is closing itself when the back
 * control is tapped; the data and event hooks are left empty.
 */
package com.example.zrtapp;

import android.view.View;

import com.example.zrtapp.person.BaseActivity;

public class ChuangBaoJieshaoActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_chuangbaojieshao;
    }

    @Override
    public void initView() {
        findViewById(R.id.chuangbaojieshao_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
