/*
 * Holds at most one pending request in a singleton. request answers at once when nothing is
 * denied; otherwise it stores the denied list and listener and launches AcpActivity. AcpActivity
 * later calls onRequestResult, which takes and clears that pair and rechecks. A second request
 * before the first answer overwrites the stored pair, so only the latest listener is answered.
 */
package com.velnorio.rzlife.util.acp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: answers at once when all are granted, otherwise asks the user through
 * AcpActivity and answers with its result.
 */
public class Acp {
    private static Acp mInstance;

    private final Context mContext;
    // 等待结果的请求
    private String[] mPermissions;
    private AcpListener mListener;

    private Acp(Context context) {
        mContext = context;
    }

    public static synchronized Acp getInstance(Context context) {
        // 应用换了（如每个 Robolectric 测试一个新的 Application）就换新的
        if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
            // Only the application context is stored, so the singleton never holds on to an
            // activity.
            mInstance = new Acp(context.getApplicationContext());
        }
        return mInstance;
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = getDenied(options.getPermissions());
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        // Only the permissions still denied are asked for; already granted ones are left out of
        // the dialog.
        mPermissions = denied.toArray(new String[0]);
        mListener = listener;
        Intent intent = new Intent(mContext, AcpActivity.class);
        intent.putExtra(AcpActivity.EXTRA_PERMISSIONS, mPermissions);
        // mContext is the application context, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Called by AcpActivity when the user has answered: reports the permissions still denied.
     */
    void onRequestResult() {
        // The pending pair is read and cleared before calling the listener, so a listener that
        // starts a new request keeps that new request's state.
        AcpListener listener = mListener;
        String[] permissions = mPermissions;
        mListener = null;
        mPermissions = null;
        // Null when no request is pending, for example when a result arrives a second time.
        if (listener == null) {
            return;
        }
        // Rechecks the live permission state instead of reading the activity's grant results.
        List<String> denied = getDenied(permissions);
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied);
        }
    }

    private List<String> getDenied(String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
