/*
 * An empty screen that adds nothing to its inherited behavior.
 */
package com.example.zrtapp;

public class DialogActivity extends BaseActivity {
}
