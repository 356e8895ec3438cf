/*
 * Activity with every BaseActivity hook left empty: it returns 0 as its layout resource id, reads
 * no extras, does no setup and shows no toolbar.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;

import com.velnorio.rzlife.base.BaseActivity;

public class CartActivity extends BaseActivity {

    @Override
    public int getContentViewResId() {
        return 0;
    }

    @Override
    protected void initSetting() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public boolean showToolBar() {
        return false;
    }
}
