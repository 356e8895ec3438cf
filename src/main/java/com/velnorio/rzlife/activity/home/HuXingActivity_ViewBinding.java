/*
 * Assigns HuXingActivity's RecyclerView and SmartRefreshLayout fields by looking up their ids, and
 * nulls both fields in unbind.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

/**
 * Binds the house-type list (common_list) of HuXingActivity; unbind() clears it.
 */
public class HuXingActivity_ViewBinding implements Unbinder {
  private HuXingActivity target;

  @UiThread
  public HuXingActivity_ViewBinding(HuXingActivity target) {
    // The decor view of the activity's window is the root searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuXingActivity_ViewBinding(HuXingActivity target, View source) {
    this.target = target;

    // The required lookups throw when an id is missing or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuXingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails with an exception.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
