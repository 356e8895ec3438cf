package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the ChinaUMS unify pay SDK's UnifyPayPlugin: no payment app is reached here, so
 * every request is answered "unpaid" on the main thread, with resultMsg as JSON carrying "resultMsg".
 */
public class UnifyPayPlugin {

    /** 未支付 (替身不会真正付款) */
    private static final String CODE_UNPAID = "1000";

    private static UnifyPayPlugin sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private UnifyPayListener mListener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (sInstance == null) sInstance = new UnifyPayPlugin();
        return sInstance;
    }

    public void setListener(UnifyPayListener listener) {
        mListener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener listener = mListener;
        if (listener == null) return;
        final String msg = "{\"resultCode\":\"" + CODE_UNPAID + "\",\"resultMsg\":\"未支付: 支付服务不可用\"}";
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(CODE_UNPAID, msg);
            }
        });
    }
}
