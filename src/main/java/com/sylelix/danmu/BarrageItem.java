/*
 * Mutable holder for one scrolling text item: its view, text, colour, size, measured width, speed
 * and starting height.
 */
package com.sylelix.danmu;

import android.widget.TextView;

public class BarrageItem {

    public TextView textView;
    public int textColor;
    public int textSize;
    public int textMeasuredWidth;//文字长度
    public int moveSpeed;//移动速度
    public int verticalPos;//高度初始位置
    public String text;

}
