/*
 * A coupon tab that hides the base toolbar and inflates the shared common_list layout, the same
 * layout the list tabs bind their refresh layout and recycler view from.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.os.Bundle;
import android.view.View;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseFragment;

public class Coupon1Fragment extends BaseFragment {
    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.common_list;
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void immersionInit() {

    }

    @Override
    protected void initSetting() {

    }
}
