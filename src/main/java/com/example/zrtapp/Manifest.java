/*
 * Holds the app's custom receive-message permission name as a constant.
 */
package com.example.zrtapp;

public final class Manifest {
    public static final class permission {
        public static final String RECEIVE_MSG="com.example.zrtapp.permission.RECEIVE_MSG";
    }
}
