/*
 * Stand-in for the live SDK's preview container: a FrameLayout that measures itself to the aspect
 * ratio (width / height) it is given, fitting inside the space its parent offers. The preview view it
 * hosts is not put on top of other windows (both z-order answers are false).
 */
package com.selvalio.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UAspectFrameLayout extends FrameLayout {

    /** 宽高比 width / height, 0 表示不限制 */
    private float aspectRatio = 0f;

    public UAspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAspectRatio(float ratio) {
        if (ratio != aspectRatio) {
            aspectRatio = ratio;
            requestLayout();
        }
    }

    public boolean isZOrderOnTop() {
        return false;
    }

    public boolean isZOrderMediaOverlay() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (aspectRatio > 0 && width > 0 && height > 0) {
            if (width > height * aspectRatio) {
                width = (int) (height * aspectRatio);
            } else {
                height = (int) (width / aspectRatio);
            }
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
