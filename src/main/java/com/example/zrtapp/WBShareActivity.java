/*
 * Subclass of Umeng's WBShareCallBackActivity with no added code, so all behavior comes from that
 * base class.
 */
package com.example.zrtapp;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
