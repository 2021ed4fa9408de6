package com.example.zrtapp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
