/*
 * Displays the fragment_yanyuanshijing layout and nothing else.
 */
package com.sylelix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.zrtapp.R;

/**
 * 演员视镜
 */
public class YanYuanshijingFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passes container for layout params but false for attach, so the fragment manager adds
        // the view itself.
        return inflater.inflate(R.layout.fragment_yanyuanshijing,container,false);
    }
}
