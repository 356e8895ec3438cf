/*
 * Runs the system permission dialog for Acp. The request is issued only on a fresh start; the
 * savedInstanceState check keeps a recreated activity from asking again while the first dialog is
 * still open. When the answer for REQUEST_CODE arrives it notifies Acp and closes itself.
 */
package com.velnorio.rzlife.util.acp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

/**
 * Transparent helper activity: asks the system for the permissions, hands the answer to Acp and
 * finishes.
 */
public class AcpActivity extends Activity {
    static final String EXTRA_PERMISSIONS = "acp_permissions";
    private static final int REQUEST_CODE = 0x51;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE) {
            // getInstance returns the same Acp that stored the pending request while the
            // application context is unchanged.
            Acp.getInstance(this).onRequestResult();
            finish();
        }
    }
}
