/*
 * Sets each of CartActivity's six @BindView fields by finding its id in a root view, and clears
 * them all again in unbind. The one-argument constructor uses the activity window's decor view as
 * that root. findRequiredViewAsType fails at bind time if an id is missing or has another type.
 * unbind works once, since a second call finds target null and throws. After unbind the activity's
 * fields are null, and its network callbacks test for that.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

public class CartActivity_ViewBinding implements Unbinder {
    private CartActivity target;

    @UiThread
    public CartActivity_ViewBinding(CartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CartActivity_ViewBinding(CartActivity target, View source) {
        this.target = target;

        // The quoted field names go into the error message thrown when a view cannot be found.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        target.mNum = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'mNum'", TextView.class);
        target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
        target.mShopAction = Utils.findRequiredViewAsType(source, R.id.confirm_action, "field 'mShopAction'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.mCheckBox = null;
        target.mNum = null;
        target.mMoney = null;
        target.mShopAction = null;
    }
}
