/*
 * A minus, count and plus stepper that keeps the count as a float but shows it truncated to an
 * int. Every change goes through changeQuantity, which redraws the text and tells the listener
 * whether it came from setQuantity (true) or a button (false). Only the minus button checks the
 * lower limit; setQuantity stores whatever it is given.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 购买数量：「-」数量「+」。数量最小为 1；在 1 时再减会调用 onLimitReached。
 */
public class CartView extends LinearLayout {

    private static final float MIN_QUANTITY = 1;

    private float quantity = MIN_QUANTITY;
    private OnQuantityChangeListener onQuantityChangeListener;

    private final TextView quantityText;

    public CartView(Context context) {
        this(context, null);
    }

    public CartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        float density = getResources().getDisplayMetrics().density;
        // Both buttons are 32dp squares; the count cell is 48dp wide at the same height.
        int size = (int) (32 * density);

        TextView dec = makeCell(context, "-");
        quantityText = makeCell(context, "");
        TextView add = makeCell(context, "+");
        addView(dec, new LayoutParams(size, size));
        addView(quantityText, new LayoutParams((int) (48 * density), size));
        addView(add, new LayoutParams(size, size));
        // Shows the starting "1" before any listener exists, so nothing is notified.
        showQuantity();

        dec.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1, 1 - 1 = 0 is below the minimum, so onLimitReached fires and the count
                // stays; at 2 it drops to 1.
                if (quantity - 1 < MIN_QUANTITY) {
                    if (onQuantityChangeListener != null) {
                        onQuantityChangeListener.onLimitReached();
                    }
                    return;
                }
                changeQuantity(quantity - 1, false);
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plus button has no upper bound.
                changeQuantity(quantity + 1, false);
            }
        });
    }

    private TextView makeCell(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setText(text);
        textView.setTextSize(14);
        textView.setTextColor(Color.parseColor("#333333"));
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        // A 1-pixel light border draws the cell outline.
        border.setStroke(1, Color.parseColor("#DDDDDD"));
        textView.setBackground(border);
        return textView;
    }

    public void setQuantity(float quantity) {
        // Programmatic changes still notify the listener, flagged true so callers can tell them
        // from taps.
        changeQuantity(quantity, true);
    }

    public void setOnQuantityChangeListener(OnQuantityChangeListener listener) {
        this.onQuantityChangeListener = listener;
    }

    private void changeQuantity(float newQuantity, boolean programmatically) {
        quantity = newQuantity;
        showQuantity();
        if (onQuantityChangeListener != null) {
            onQuantityChangeListener.onQuantityChanged(quantity, programmatically);
        }
    }

    private void showQuantity() {
        // The cast truncates: a quantity of 2.9 shows as "2".
        quantityText.setText(String.valueOf((int) quantity));
    }

    public interface OnQuantityChangeListener {
        void onQuantityChanged(float newQuantity, boolean programmatically);

        void onLimitReached();
    }
}
