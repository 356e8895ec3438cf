/*
 * Sets up a detail screen with a styled toolbar titled 物业详情. It keeps the family_id passed in its
 * extras, which is 0 when the key is absent.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;

import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseActivity;

/**
 * 物业详情
 */
public class PropertyDetailActivity extends BaseActivity {
    private int family_id;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_property_detail;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void initSetting() {

        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        setTitle("物业详情");
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getInt with a default of 0 means a missing key gives 0 instead of failing.
        family_id = extras.getInt("family_id",0);
    }

}
