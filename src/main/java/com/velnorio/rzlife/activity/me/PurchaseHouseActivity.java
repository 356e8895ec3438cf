/*
 * A screen with empty setup and empty extras handling; it reports layout id 0 and asks for no
 * toolbar.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;

import com.velnorio.rzlife.base.BaseActivity;

public class PurchaseHouseActivity extends BaseActivity {


    @Override
    protected void initSetting() {

    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getContentViewResId() {
        return 0;
    }

    @Override
    public boolean showToolBar() {
        return false;
    }
}
