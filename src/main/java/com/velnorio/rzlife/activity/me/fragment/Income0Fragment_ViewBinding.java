/*
 * Fills Income0Fragment's refresh layout and list fields from views found inside a given view, and
 * empties them in unbind, which may run only once.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

/**
 * Binds Income0Fragment's refresh layout and record list; unbind() clears them again.
 */
public class Income0Fragment_ViewBinding implements Unbinder {
  private Income0Fragment target;

  /**
   * source must be the fragment's inflated layout; each lookup throws if its id is missing there.
   */
  @UiThread
  public Income0Fragment_ViewBinding(Income0Fragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Income0Fragment target = this.target;
    // A second unbind throws, since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
