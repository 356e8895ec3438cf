/*
 * A plain AppCompatEditText subclass that only forwards the two standard constructors, so both XML
 * inflation and code can create it.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 表单输入框。调用方只用到 EditText 本身的方法，所以这里不加清除图标。
 */
public class ClearEditText extends AppCompatEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
