/*
 * Adds nothing to AppCompatTextView: the plain and attribute constructors just forward, so the
 * view works from code and from inflated layouts.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 地区选择行的文字。调用方只用 setText / getText。
 */
public class TextViewVector extends AppCompatTextView {

    public TextViewVector(Context context) {
        super(context);
    }

    public TextViewVector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
