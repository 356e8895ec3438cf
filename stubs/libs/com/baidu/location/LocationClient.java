package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient: start() posts one fix to the listeners on
 * the main thread, taken from the platform LocationManager's last known location (GPS, then
 * network), or 0,0 with the failure type when there is none or permission is missing.
 */
public class LocationClient {

    /** 定位类型: GPS 结果 / 网络结果 / 定位失败 */
    private static final int TYPE_GPS = 61;
    private static final int TYPE_NETWORK = 161;
    private static final int TYPE_FAILED = 62;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> mListeners = new ArrayList<>();
    private LocationClientOption mOption = new LocationClientOption();

    private final Runnable mDeliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastKnown();
            for (BDAbstractLocationListener l : new ArrayList<>(mListeners)) {
                l.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mHandler.removeCallbacks(mDeliver);
        mHandler.post(mDeliver);
    }

    public void stop() {
        mHandler.removeCallbacks(mDeliver);
    }

    private BDLocation lastKnown() {
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm != null) {
            try {
                Location gps = mOption.openGps ? lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
                if (gps != null) return new BDLocation(TYPE_GPS, gps.getLatitude(), gps.getLongitude());
                Location net = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (net != null) return new BDLocation(TYPE_NETWORK, net.getLatitude(), net.getLongitude());
            } catch (SecurityException | IllegalArgumentException e) {
                // 没有定位权限或没有该 provider
            }
        }
        return new BDLocation(TYPE_FAILED, 0, 0);
    }
}
