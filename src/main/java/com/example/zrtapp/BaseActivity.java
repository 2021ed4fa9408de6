package com.example.zrtapp;

import android.support.v4.app.FragmentActivity;

/**
 * Common base of the older screens in this package. It is a support FragmentActivity so that
 * subclasses such as ArtCirclesActivity can use getSupportFragmentManager(); each subclass calls
 * setContentView in its own onCreate.
 */
public class BaseActivity extends FragmentActivity {
}
