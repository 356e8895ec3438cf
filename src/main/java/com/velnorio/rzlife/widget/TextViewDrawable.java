/*
 * Subclasses AppCompatTextView without adding behaviour; both constructors only forward to the
 * superclass, the attribute one letting layout XML inflate it.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 带图标的文字行（图标由布局的 drawableLeft 等属性给出）。调用方只用 setText 和点击。
 */
public class TextViewDrawable extends AppCompatTextView {

    public TextViewDrawable(Context context) {
        super(context);
    }

    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
