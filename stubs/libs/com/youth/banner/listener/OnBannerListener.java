package com.youth.banner.listener;

/**
 * Stand-in for the Banner library's listener.OnBannerListener: a tap on the image at position.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
