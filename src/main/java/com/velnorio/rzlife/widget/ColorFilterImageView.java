/*
 * Darkens the image while pressed: each drawable state change either applies a translucent black
 * filter or clears the filter.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 按下时变暗的 ImageView（回到顶部按钮、头像）。
 */
public class ColorFilterImageView extends AppCompatImageView {

    /**
     * 按下时叠加的半透明黑色
     */
    private static final int PRESSED_COLOR = Color.argb(0x55, 0, 0, 0);

    public ColorFilterImageView(Context context) {
        super(context);
    }

    public ColorFilterImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (isPressed()) {
            // SRC_ATOP tints only where the image has pixels, so transparent areas stay
            // transparent.
            setColorFilter(PRESSED_COLOR, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
