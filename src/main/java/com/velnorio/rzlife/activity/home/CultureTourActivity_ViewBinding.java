/*
 * Fills CultureTourActivity's RecyclerView and SmartRefreshLayout fields from its view tree by id,
 * and empties them again in unbind.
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
 * Binds the scenic-spot list (common_list) of CultureTourActivity; unbind() clears it.
 */
public class CultureTourActivity_ViewBinding implements Unbinder {
  private CultureTourActivity target;

  @UiThread
  public CultureTourActivity_ViewBinding(CultureTourActivity target) {
    // Binds against the whole window, starting at its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CultureTourActivity_ViewBinding(CultureTourActivity target, View source) {
    this.target = target;

    // Each call throws at once if its id is absent or the view is not of the requested class.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CultureTourActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Once target is null, a further unbind call throws instead of repeating the cleanup.
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
