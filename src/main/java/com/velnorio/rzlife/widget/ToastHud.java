/*
 * Builds a custom toast that shows text and an optional image, centered on screen. The four public
 * factory methods fix the duration (long or short) and whether a drawable is passed, then all go
 * through make. make inflates widget_toast_layout, fills its text and image views, and gives the
 * container a translucent rounded background. A single static Toast is reused across calls, and
 * nothing here calls show(), so the caller must show the returned toast.
 */
package com.velnorio.rzlife.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnorio.rzlife.R;

public class ToastHud {

    /**
     * The one toast that make reuses; it stays null until the first call and is never reset
     * afterwards.
     */
    private static Toast currentToast;

    @NonNull
    public static Toast makeTextLong(@NonNull Context context,
                                     @NonNull CharSequence txt,
                                     Drawable image) {
        return make(image, context, txt, Toast.LENGTH_LONG);
    }

    @NonNull
    public static Toast makeTextShort(@NonNull Context context,
                                      @NonNull CharSequence txt,
                                      Drawable image) {
        return make(image, context, txt, Toast.LENGTH_SHORT);
    }

    @NonNull
    public static Toast makeTextLong(@NonNull Context context,
                                     @NonNull CharSequence txt) {
        return make(null, context, txt, Toast.LENGTH_LONG);
    }

    @NonNull
    public static Toast makeTextShort(@NonNull Context context,
                                      @NonNull CharSequence txt) {
        return make(null, context, txt, Toast.LENGTH_SHORT);
    }

    private static Toast makeText(@NonNull Context context,
                                  @NonNull CharSequence txt,
                                  int duration,
                                  Drawable image) {
        return make(image, context, txt, duration);
    }

    private static Toast makeText(@NonNull Context context,
                                  @NonNull CharSequence txt,
                                  int duration) {
        return make(null, context, txt, duration);
    }

    @NonNull
    private static Toast make(Drawable image,
                              @NonNull Context context,
                              @NonNull CharSequence txt,
                              int duration) {
        // One Toast is shared by every call and is built with the application context, so it
        // keeps no Activity alive; later calls reuse it, so each call changes the toast returned
        // earlier too.
        if (currentToast == null) {
            currentToast = new Toast(context.getApplicationContext());
        }
        //获得LayoutInflater对象
        LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //由layout文件widget_toast_layout定义的视图
        final View layout = inflater.inflate(R.layout.widget_toast_layout, null);
        //从布局中获得对应的控件
        TextView text = layout.findViewById(R.id.text);
        ImageView imageView = layout.findViewById(R.id.image);
        LinearLayout notification_background = layout.findViewById(R.id.notification_background);
        //把视图绑定到Toast的视图中
        currentToast.setView(layout);

        // A fresh layout is inflated on each call, so the image view only needs hiding when there
        // is no drawable; GONE also removes its space, leaving the text alone.
        if (image == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageDrawable(image);
        }
        text.setTextColor(Color.parseColor("#FFFFFF"));
        // The background has 2dp rounded corners and a black fill with alpha 0x88 (136 of 255,
        // about 53% opaque). Its stroke is zero width and transparent, so no border shows.
        GradientDrawable gd = new GradientDrawable();//创建drawable
        //设置圆角半径
        gd.setCornerRadius(dip2px(context, 2f));
        //设置背景颜色
        gd.setColor(Color.parseColor("#88000000"));
        //设置整个图片背景边框
        gd.setStroke(dip2px(context, 0), Color.parseColor("#00000000"));
        //给通知背景设置drawable
        notification_background.setBackgroundDrawable(gd);
        //将获取的Message，放到了TextView中
        text.setText(txt);
        //设置toast的显示时间
        currentToast.setDuration(duration);
        // Centers the toast with no offset, so it does not appear in the default bottom position.
        currentToast.setGravity(Gravity.CENTER, 0, 0);

        return currentToast;
    }

    private static int dip2px(Context context, float dpValue) {
        // Converts dp to pixels by multiplying by the screen density and adding 0.5 before
        // truncating, which rounds to the nearest pixel. For example, 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6.0, so 6 px; 0dp gives 0.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
