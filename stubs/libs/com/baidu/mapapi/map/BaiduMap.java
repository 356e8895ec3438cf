package com.baidu.mapapi.map;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (what MapView.getMap() returns): records the map
 * status; an info window is shown in the middle of the MapView, where the centre point is drawn.
 */
public class BaiduMap {

    private final MapView mMapView;
    private boolean mMyLocationEnabled;
    private LatLng mCenter;
    private float mZoom = 12f;
    private InfoWindow mInfoWindow;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) mCenter = update.target;
        if (!Float.isNaN(update.zoom)) mZoom = update.zoom;
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        if (mInfoWindow != null) mMapView.removeView(mInfoWindow.view);
        mInfoWindow = infoWindow;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        lp.topMargin = infoWindow.yOffset;
        mMapView.addView(infoWindow.view, lp);
    }
}
