/*
 * Shows the activity_barrage layout; onCreate only calls super and sets that content view, with no
 * other setup.
 */
package com.sylelix.danmu;

import android.app.Activity;
import android.os.Bundle;

import com.example.zrtapp.R;

/**
 * Barrage实现
 *
 */
public class BarrageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barrage);


    }




}
