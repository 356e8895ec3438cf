/*
 * Static helpers that hand a URL to Glide for an ImageView: plain, with a placeholder, or cropped
 * to a circle.
 */
package com.velnorio.rzlife.common;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads network images into ImageViews with Glide.
 */
public class ImageLoader {

    public static void load(String url, ImageView imageView) {
        // Glide.with(view) ties the request to the lifecycle of the view's host, so it is cleared
        // when that screen is destroyed.
        Glide.with(imageView).load(url).into(imageView);
    }

    // 加载时显示占位图
    public static void load(String url, ImageView imageView, Drawable placeholder) {
        Glide.with(imageView)
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(imageView);
    }

    // 圆形图片
    public static void loadCircle(String url, ImageView imageView) {
        Glide.with(imageView)
                .load(url)
                .apply(RequestOptions.circleCropTransform())
                .into(imageView);
    }
}
