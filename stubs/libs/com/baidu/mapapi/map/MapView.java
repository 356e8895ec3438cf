package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu map SDK's MapView: a plain FrameLayout (no tiles are drawn) holding the
 * BaiduMap that records status and shows info windows.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xE8));
        mMap = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return mMap;
    }
}
